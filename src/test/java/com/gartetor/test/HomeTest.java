/*
 * Tests for the two home activities, the Jilin MainActivity and the wenhuatong MainActivity. They
 * cover the menu tabs and the pages behind them, the library footer saved in the footerLibraries
 * preferences, pull-to-reload, client registration on first start, and exiting on back. The static
 * helpers are also imported by ArticleGridTest. home launches an activity and waits until its wait
 * panel is hidden, which is the point at which the menus are shown.
 */
package com.gartetor.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.host.PortalServer;
import com.gartetor.jilinwenhuatong.R;
import com.gartetor.jilinyuntu.ui.MainActivity;
import com.gartetor.school.LoginService;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.school.dao.SqliteAreaDao;
import com.gartetor.school.dao.SqliteSchoolsDao;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.wenhuatong.ui.SelectLibraryActivity;
import com.gartetor.wenhuatong.ui.WHTSlidingMenuActivity;
import com.gartetor.wenhuatong.widget.HomeFragment;
import com.gartetor.wenhuatong.widget.SelectBar4Menu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestSupport {

	static ViewGroup tabBar(Activity a) {
		// The tab views are the children of the SelectBar4Menu's container, in the order they are
		// shown.
		return ((SelectBar4Menu) a.findViewById(R.id.topMenu)).getContainer();
	}

	/** The labels of the children of g (tabs or footer buttons). */
	static List<String> texts(ViewGroup g) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < g.getChildCount(); i++)
			l.add(((TextView) g.getChildAt(i)).getText() + "");
		return l;
	}

	static int color(int res) {
		return RuntimeEnvironment.getApplication().getResources().getColor(res);
	}

	static int textColor(View v) {
		return ((TextView) v).getCurrentTextColor();
	}

	static void drag(View v, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		// Ten evenly spaced moves, 10 ms apart, are followed by an up at 120 ms. For example,
		// drag(v, 300, 300, 20, 300) moves x by -28 on each step.
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	static ViewPager pager(Activity a) {
		return (ViewPager) a.findViewById(R.id.myContentContainer);
	}

	/** The fragment the home pager already holds at page p. */
	static Fragment page(Activity a, int p) {
		return (Fragment) pager(a).getAdapter().instantiateItem(pager(a), p);
	}

	/** Starts a home screen by intent and waits until its wait panel has gone. */
	static <T extends Activity> ActivityController<T> home(Class<T> type) throws Exception {
		ActivityController<T> c = launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
		final View wait = c.get().findViewById(R.id.rlPbWait);
		// The wait panel is hidden only once the menus have loaded, so callers can read tabs and
		// pages right away.
		waitFor(() -> wait.getVisibility() == View.GONE);
		return c;
	}

	@Test
	public void jilinHomeShowsMenusPagesAndFooter() throws Exception {
		ActivityController<MainActivity> c = home(MainActivity.class);
		MainActivity home = c.get();
		assertEquals("吉林文化云", ((TextView) home.findViewById(R.id.tvTitle)).getText().toString());
		ViewGroup tabs = tabBar(home);
		assertEquals(Arrays.asList("首页", "阅读", "活动预告", "展览展示", "文化资讯", "公益讲座"), texts(tabs));
		ViewPager vp = pager(home);
		assertTrue(page(home, 0) instanceof HomeFragment);

		// Tab 3 shows page 2, because tab 1 (阅读) opens another activity instead of a page.
		tabs.getChildAt(3).performClick();
		idle();
		assertEquals(2, vp.getCurrentItem());
		assertEquals(color(R.color.light_blue), textColor(tabs.getChildAt(3)));
		final GridView grid = (GridView) page(home, 2).getView().findViewById(R.id.gridview);
		waitFor(() -> grid.getChildCount() == 4);
		assertEquals("吉林省历史文物陈列", ((TextView) grid.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
		// A horizontal swipe on this home's pager does not change the page.
		drag(vp, 300, 300, 20, 300);
		idle();
		assertEquals(2, vp.getCurrentItem());

		tabs.getChildAt(1).performClick();
		assertEquals(WHTSlidingMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(2, vp.getCurrentItem());

		ViewGroup footer = (ViewGroup) home.findViewById(R.id.rgLibraries);
		assertEquals(Arrays.asList("博物馆", "图书馆", "文化馆"), texts(footer));
		SharedPreferences saved = app.getSharedPreferences("footerLibraries", 0);
		// The footer is saved one entry per position, using keys built from that position; the
		// second entry has id 2.
		assertEquals(2, saved.getInt("第2个元素id", -1));
		assertEquals("图书馆", saved.getString("第2个元素名称", null));
		footer.getChildAt(1).performClick();
		Intent select = nextStarted();
		assertEquals(SelectLibraryActivity.class.getName(), select.getComponent().getClassName());
		assertEquals(2, select.getIntExtra("corpType", 0));
		assertEquals("图书馆", select.getStringExtra("corpName"));
		assertEquals(color(R.color.light_blue), textColor(footer.getChildAt(1)));
		// After pause and resume the footer's highlight returns to the plain colour, and the page
		// stays where it was.
		c.pause().resume();
		assertEquals(color(R.color.list_content_text), textColor(footer.getChildAt(1)));
		assertEquals(2, vp.getCurrentItem());
	}

	@Test
	public void jilinFailedLoadsFallBackAndAPullReloads() throws Exception {
		SharedPreferences saved = app.getSharedPreferences("footerLibraries", 0);
		// When the portal is down, a saved footer is shown as saved, here as a single 文化馆 entry.
		saved.edit().putInt("第1个元素id", 3).putString("第1个元素名称", "文化馆").commit();
		portalDown();
		MainActivity first = launch(MainActivity.class, new Intent(app, MainActivity.class)).get();
		final View footer1 = first.findViewById(R.id.rgLibraries);
		waitFor(() -> footer1.getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("文化馆"), texts((ViewGroup) footer1));

		// With nothing saved and the portal down, the default three entries are shown and saved.
		// The wait panel stays visible and there are no tabs.
		saved.edit().clear().commit();
		MainActivity home = launch(MainActivity.class, new Intent(app, MainActivity.class)).get();
		final View footer = home.findViewById(R.id.rgLibraries);
		final TextView tvLoad = (TextView) home.findViewById(R.id.tvLoad);
		waitFor(() -> footer.getVisibility() == View.VISIBLE && tvLoad.getText().toString().equals("暂无信息"));
		assertEquals(Arrays.asList("博物馆", "图书馆", "文化馆"), texts((ViewGroup) footer));
		assertEquals("文化馆", saved.getString("第3个元素名称", null));
		View wait = home.findViewById(R.id.rlPbWait);
		assertEquals(View.VISIBLE, wait.getVisibility());
		assertEquals(0, tabBar(home).getChildCount());

		portalUp();
		// Dragging down 350 px on the pull view reloads once the portal is back up, and then the
		// six tabs appear.
		drag(home.findViewById(R.id.pullToRefreshScrollView), 180, 50, 180, 400);
		waitFor(() -> wait.getVisibility() == View.GONE);
		assertEquals(6, tabBar(home).getChildCount());
	}

	@Test
	public void aPullWhileTheMenusAreShownReloadsThemOnBothHomes() throws Exception {
		// Picture news never loads, so the wait panel and its pull stay over the menu pages.
		watch("pictureNewsInfo.jspx", true);
		for (Class<? extends Activity> type : Arrays.asList(MainActivity.class, com.gartetor.wenhuatong.ui.MainActivity.class)) {
			Activity home = launch(type, new Intent(app, type)).get();
			waitFor(() -> tabBar(home).getChildCount() == 6 && pager(home).getAdapter().getCount() == 5);
			View pull = home.findViewById(R.id.pullToRefreshScrollView);
			assertEquals(View.VISIBLE, pull.getVisibility());
			List<Runnable> held = new ArrayList<Runnable>();
			// Held so that the reload has not yet returned when the pager is laid out.
			ShadowPausedAsyncTask.overrideExecutor(held::add);
			drag(pull, 180, 50, 180, 400);
			// A layout of the pages (a cover arriving, say) measures the pager before the menus return.
			pager(home).requestLayout();
			idle();
			// The normal executor is restored before the held reload runs, so any tasks that
			// reload starts run as usual.
			ShadowPausedAsyncTask.overrideExecutor(null);
			assertEquals(1, held.size());
			held.get(0).run();
			waitFor(() -> tabBar(home).getChildCount() == 6 && pager(home).getAdapter().getCount() == 5);
			// After the reload, page 0 is still the home fragment.
			assertTrue(page(home, 0) instanceof HomeFragment);
		}
	}

	@Test
	public void homePageRebuildsItsViewWithOnePictureNewsAndOneGrid() throws Exception {
		MainActivity home = home(MainActivity.class).get();
		Fragment top = page(home, 0);
		// Detaching and then attaching destroys the page's view and builds it again. The checks
		// after the rebuild show that each container holds exactly one child, with nothing left
		// over from the first view.
		home.getSupportFragmentManager().beginTransaction().detach(top).commit();
		idle();
		home.getSupportFragmentManager().beginTransaction().attach(top).commit();
		idle();
		final ViewPager images = (ViewPager) top.getView().findViewById(R.id.vpImages);
		waitFor(() -> images.getAdapter().getCount() == 3 && images.getCurrentItem() == 1);
		assertEquals(1, ((ViewGroup) top.getView().findViewById(R.id.fragmentImage)).getChildCount());
		assertEquals(1, ((ViewGroup) top.getView().findViewById(R.id.fragmentList)).getChildCount());
	}

	@Test
	public void statementIsRegisteredAsNewOnlyOnTheFirstStart() throws Exception {
		final List<String> sent = watch("registClient.jspx", false);
		final SharedPreferences statement = app.getSharedPreferences("jl_statement", 0);
		launch(MainActivity.class, new Intent(app, MainActivity.class));
		// The first launch sets isFirstOpen; its registration carries registtype=1, and the second
		// launch's carries registtype=2.
		waitFor(() -> statement.getBoolean("isFirstOpen", false));
		launch(MainActivity.class, new Intent(app, MainActivity.class));
		waitFor(() -> sent.size() == 2);
		assertTrue(sent.get(0).endsWith("&registtype=1"));
		assertTrue(sent.get(1).endsWith("&registtype=2"));
	}

	@Test
	public void jilinBackReturnsHomeThenExitsOnASecondBackWithinTwoSeconds() throws Exception {
		MainActivity home = home(MainActivity.class).get();
		ViewGroup tabs = tabBar(home);
		tabs.getChildAt(4).performClick();
		// A back press from page 3 returns to page 0 and highlights tab 0 without showing a toast.
		home.onBackPressed();
		idle();
		assertEquals(0, pager(home).getCurrentItem());
		assertEquals(color(R.color.light_blue), textColor(tabs.getChildAt(0)));
		assertNull(ShadowToast.getLatestToast());

		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Sleeping 3 s lets the two-second window pass, so the next back only shows the toast
		// again, which makes the count 2. A back within the window finishes the activity and stops
		// LoginService.
		Thread.sleep(3000);
		home.onBackPressed();
		assertFalse(home.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertEquals(LoginService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void wenHuaTongHomeSwipesBetweenItsMenus() throws Exception {
		// In offline mode the login button shows the unlogin drawable.
		SaveLoginInfo.saveMode(app, SaveLoginInfo.LOGIN_OFFLINE);
		// A portal that serves the menus in another order than their norder: 2, 0, 1, 3.
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty(PortalServer.DATA_PROPERTY))), "UTF-8"));
		JSONObject region = data.getJSONObject("regions").getJSONObject("220000000000");
		JSONArray menus = region.getJSONArray("menus");
		// The menus are rebuilt as entries 1, 3, 0 and 2 of the served list. The tabs still follow
		// norder, and on this home 阅读 comes last.
		region.put("menus", new JSONArray().put(menus.get(1)).put(menus.get(3)).put(menus.get(0)).put(menus.get(2)));
		File file = File.createTempFile("portal", ".json");
		Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
		// This server runs on a free port of its own, and the proxy port is switched to it for
		// this test.
		PortalServer reordered = new PortalServer(file);
		reordered.listen(0);
		System.setProperty("http.proxyPort", String.valueOf(reordered.getPort()));
		com.gartetor.wenhuatong.ui.MainActivity home = home(com.gartetor.wenhuatong.ui.MainActivity.class).get();
		assertEquals("浙江文化通", ((TextView) home.findViewById(R.id.tvTitle)).getText().toString());
		ViewGroup tabs = tabBar(home);
		assertEquals(Arrays.asList("首页", "活动预告", "展览展示", "文化资讯", "公益讲座", "阅读"), texts(tabs));
		assertEquals(R.drawable.unlogin, shadowOf(((ImageView) home.findViewById(R.id.btnDone)).getDrawable()).getCreatedFromResId());
		// Starting this home seeds school 607 with the home's name and records the area.
		assertEquals("浙江文化通", SqliteSchoolsDao.getInstance(app).get(607).getName());
		assertTrue(SqliteAreaDao.getInstance(app).exist(com.gartetor.wenhuatong.ui.MainActivity.areaId));

		// On this home a left swipe moves to page 1, which highlights tab 1 and turns tab 0 black.
		drag(pager(home), 300, 400, 20, 400);
		idle();
		assertEquals(1, pager(home).getCurrentItem());
		assertEquals(color(R.color.light_blue), textColor(tabs.getChildAt(1)));
		assertEquals(Color.BLACK, textColor(tabs.getChildAt(0)));
		for (int i = 1; i < 5; i++) {
			tabs.getChildAt(i).performClick();
			idle();
			// Here every tab from 1 to 4 maps to the page with the same index, and that page's
			// menuName argument matches the tab's label.
			assertEquals(texts(tabs).get(i), page(home, i).getArguments().getString("menuName"));
		}
		reordered.stop();
	}

	@Test
	public void wenHuaTongHomeSeedsOnceKeepsTheLoginAndAsksBeforeExiting() throws Exception {
		Activity earlier = launch(com.gartetor.wenhuatong.ui.MainActivity.class,
				new Intent(app, com.gartetor.wenhuatong.ui.MainActivity.class)).get();
		SchoolInfo school = SqliteSchoolsDao.getInstance(app).get(607);
		school.setName("旧名");
		// The school is renamed before the second launch, so the kept name shows that seeding
		// happens only once.
		SqliteSchoolsDao.getInstance(app).insert(school);
		SaveLoginInfo.saveUserInfo(app, "reader", "secret");
		com.gartetor.wenhuatong.ui.MainActivity home = launch(com.gartetor.wenhuatong.ui.MainActivity.class,
				new Intent(app, com.gartetor.wenhuatong.ui.MainActivity.class)).get();
		assertEquals("旧名", SqliteSchoolsDao.getInstance(app).get(607).getName());
		// Saved user info switches the button's drawable to login.
		assertEquals(R.drawable.login, shadowOf(((ImageView) home.findViewById(R.id.btnDone)).getDrawable()).getCreatedFromResId());

		home.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定要退出吗？", shadowOf(ask).getMessage().toString());
		// The negative button closes the dialog and keeps the activity open. The positive button
		// finishes both this home and the earlier instance.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ask.isShowing());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(home.isFinishing());
		assertTrue(earlier.isFinishing());
	}
}
