package com.gartetor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.gartetor.jilinwenhuatong.R;
import com.gartetor.school.LoginService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host: runs the app under Robolectric against the portal stand-in.
 * mvn -q -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false [-Dapp.activity=com.gartetor.wenhuatong.ui.MainActivity]
 * Starts the launcher activity (or app.activity), follows the activities it opens while it finishes,
 * runs the main looper until the home screen has loaded, prints what it shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.gartetor.jilinyuntu.JilinWenHuaTongApplication.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	private static final long TIMEOUT_MS = 30000;

	@Test
	public void run() throws Exception {
		PortalServer portal = PortalServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(portal.getPort()));
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent bindIntent = new Intent(app, LoginService.class);
			IBinder binder = Robolectric.buildService(LoginService.class, bindIntent).create().get().onBind(bindIntent);
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LoginService.class), binder);

			Intent intent;
			String name = System.getProperty("app.activity", "");
			if (name.length() == 0 || name.startsWith("${")) {
				intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
				if (intent == null)
					intent = new Intent(Intent.ACTION_MAIN).setClassName(app, "com.gartetor.jilinyuntu.ui.JLLogoActivity");
			} else {
				intent = new Intent(Intent.ACTION_MAIN).setClassName(app, name);
			}
			ActivityController<? extends Activity> controller = start(intent);
			long end = System.currentTimeMillis() + TIMEOUT_MS;
			boolean loaded = false;
			while (!loaded && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
				Thread.sleep(20);
				Activity current = controller.get();
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next != null && current.isFinishing() && next.getComponent() != null) {
					controller.pause().stop().destroy();
					controller = start(next);
				} else if (next != null) {
					System.out.println("(started, not followed: " + next + ")");
				}
				loaded = loaded(controller.get());
			}
			// A little more time for covers and pictures.
			for (int i = 0; i < 10; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
				Thread.sleep(50);
			}
			print(controller.get(), loaded);
			screenshot(controller.get(), new File("target", "screen.png"));
		} finally {
			portal.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("start " + type.getName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The home has loaded when its top menu, footer bar and shown grid have content. */
	private static boolean loaded(Activity activity) {
		View menu = activity.findViewById(R.id.topMenu);
		View footer = activity.findViewById(R.id.rgLibraries);
		GridView grid = shownGrid(activity.getWindow().getDecorView());
		return menu != null && texts(menu).size() > 0 && footer != null && texts(footer).size() > 0
			&& grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
	}

	private static void print(Activity activity, boolean loaded) {
		System.out.println("activity: " + activity.getClass().getName() + (loaded ? "" : " (not fully loaded)"));
		System.out.println("title: " + texts(activity.findViewById(R.id.tvTitle)));
		System.out.println("top menu: " + texts(activity.findViewById(R.id.topMenu)));
		System.out.println("footer: " + texts(activity.findViewById(R.id.rgLibraries)));
		System.out.println("picture news: " + texts(activity.findViewById(R.id.tvPictureNewsTitle)));
		GridView grid = shownGrid(activity.getWindow().getDecorView());
		Adapter adapter = grid == null ? null : grid.getAdapter();
		System.out.println("grid: " + (adapter == null ? 0 : adapter.getCount()) + " items");
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			System.out.println("  " + (i + 1) + ". " + join(texts(adapter.getView(i, null, grid))));
	}

	/** The GridView the user sees: the first one with a visible area, else the first one. */
	private static GridView shownGrid(View root) {
		List<GridView> grids = new ArrayList<GridView>();
		collectGrids(root, grids);
		for (GridView g : grids)
			if (g.isShown() && g.getGlobalVisibleRect(new Rect()))
				return g;
		return grids.isEmpty() ? null : grids.get(0);
	}

	private static void collectGrids(View v, List<GridView> grids) {
		if (v instanceof GridView)
			grids.add((GridView) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectGrids(((ViewGroup) v).getChildAt(i), grids);
	}

	/** The non-empty texts of the visible TextViews in a view and its children. */
	private static List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		if (v == null || v.getVisibility() != View.VISIBLE)
			return texts;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return texts;
	}

	private static String join(List<String> parts) {
		StringBuilder sb = new StringBuilder();
		for (String s : parts)
			sb.append(sb.length() > 0 ? " | " : "").append(s);
		return sb.toString();
	}

	private static void screenshot(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
