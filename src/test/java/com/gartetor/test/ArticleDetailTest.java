/*
 * Robolectric tests for the article detail screen, its sharing, the share links that reopen it
 * through the home screen, and the article list fragment that starts it. Most tests start the
 * detail with the extras the grid passes, read the shown views by id, and check the intents it
 * starts through nextStarted. Responses come from the portal that the support class provides, or
 * from serve, which returns one fixed JSON body for every request. hold sends AsyncTask work into
 * held, so a test can check the screen while a load is still pending and then run that load
 * itself.
 */
package com.gartetor.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.share.Constants;
import com.chaoxing.share.document.ShareBean;
import com.gartetor.jilinyuntu.ui.MainActivity;
import com.gartetor.wenhuatong.R;
import com.gartetor.wenhuatong.document.CorpInfo;
import com.gartetor.wenhuatong.ui.ArticleDetailActivity;
import com.gartetor.wenhuatong.ui.LibraryActivity;
import com.gartetor.wenhuatong.ui.LibraryMapActivity;
import com.gartetor.wenhuatong.widget.ArticleListFragment;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class ArticleDetailTest extends AppTestSupport {

	/** Background tasks held back (after hold()) until the test runs them. */
	private final List<Runnable> held = new ArrayList<>();

	/**
	 * From here on, each AsyncTask execute appends its runnable to held and does not run it, so
	 * held.get(0) is the first load started after this call.
	 */
	private void hold() {
		ShadowPausedAsyncTask.overrideExecutor(held::add);
	}

	/** Starts the detail as the grid does, without waiting for the article. */
	private ArticleDetailActivity start(String id, boolean fromHome) {
		// get() returns the activity as soon as it is launched, so the article request may still
		// be pending when start returns.
		return launch(ArticleDetailActivity.class, new Intent(app, ArticleDetailActivity.class).putExtra("artcleId", id)
				.putExtra("backName", "活动预告").putExtra("isFromHome", fromHome)).get();
	}

	private ArticleDetailActivity open(String id, boolean fromHome) throws Exception {
		ArticleDetailActivity a = start(id, fromHome);
		// The wait panel is hidden only after a successful load; a failed load leaves it visible
		// (see the navigation test), so use open only for ids that load.
		waitFor(() -> a.findViewById(R.id.rlPbWait).getVisibility() == View.GONE);
		return a;
	}

	private static String text(ArticleDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts under v, each in brackets; hidden ones marked. */
	private static String texts(View v) {
		// A leaf TextView becomes "[text]", or "[text gone]" when it is not VISIBLE, so INVISIBLE
		// views are also marked gone; for example, a hidden empty TextView gives "[ gone]".
		if (v instanceof TextView) {
			return "[" + ((TextView) v).getText() + (v.getVisibility() == View.VISIBLE ? "]" : " gone]");
		}
		StringBuilder b = new StringBuilder();
		// A view that is neither a TextView nor a ViewGroup fails this condition at once and adds
		// "", so images and spacers leave no trace.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	private static String rows(ArticleDetailActivity a) {
		return texts(a.findViewById(R.id.detailLayout));
	}

	private static TextView organizer(ArticleDetailActivity a, int index) {
		return (TextView) ((ViewGroup) a.findViewById(R.id.mLibraryContainer)).getChildAt(index);
	}

	/** The cover fragment's picture (inside the fragment manager's wrapper) has its image. */
	private static boolean coverShown(ArticleDetailActivity a) {
		ViewGroup cover = (ViewGroup) a.findViewById(R.id.flPicture);
		// Assumes flPicture holds exactly one wrapper whose first child is the ImageView; a null
		// drawable means the cover has not arrived yet.
		return cover.getChildCount() == 1 && ((ImageView) ((ViewGroup) cover.getChildAt(0)).getChildAt(0)).getDrawable() != null;
	}

	private int color(int res) {
		return app.getResources().getColor(res);
	}

	/** Taps the navigation button and returns where the map was asked to show. */
	private CorpInfo navigate(ArticleDetailActivity a) {
		a.findViewById(R.id.btnDone).performClick();
		Intent map = nextStarted();
		assertEquals(LibraryMapActivity.class.getName(), map.getComponent().getClassName());
		return map.getParcelableExtra("corp_info");
	}

	/** Answers every request with json in place of the portal (for articles its data has not). */
	private static HttpServer serve(String json) throws Exception {
		// Port 0 lets the system pick a free port, and the backlog 0 uses the default.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> {
			// The length is set before the body is written, so sendResponseHeaders gets the exact
			// byte count of the UTF-8 text, not the character count.
			byte[] b = json.getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.start();
		// The server ignores the path and query, so once the proxy port points here, any article
		// id the app asks for receives this same json.
		System.setProperty("http.proxyPort", String.valueOf(s.getAddress().getPort()));
		return s;
	}

	@Test
	public void detailShowsArticleOpensOrganizerMapAndCloses() throws Exception {
		// asked collects the queries sent to article2Info.jspx, so the first one shows which
		// region and article the detail asked for.
		List<String> asked = watch("article2Info.jspx", false);
		ArticleDetailActivity a = open("1002", true);
		assertEquals("region=220000000000&articleid=1002", asked.get(0));
		assertEquals("文化信息", text(a, R.id.tvTitle));
		assertEquals("活动预告", text(a, R.id.btnBack));
		assertEquals("端午民俗体验活动", text(a, R.id.tvArticleTitle));
		// Rows come out as label/value pairs in the order the layout holds them; an article
		// without a field has no pair for it.
		assertEquals("[时间：][2014-06-29 09:30][地点：][吉林省文化馆][主办：][吉林省文化馆][主讲：][李明][简介：][包粽子、编五彩绳。]", rows(a));
		waitFor(() -> coverShown(a));

		TextView organizer = organizer(a, 0);
		// An organizer with a nonzero corpid, 301 here, is shown in light blue and opens
		// LibraryActivity with its CorpInfo.
		assertEquals(color(R.color.light_blue), organizer.getCurrentTextColor());
		organizer.performClick();
		Intent library = nextStarted();
		assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());
		assertEquals(301, ((CorpInfo) library.getParcelableExtra("corpInfo")).getCorpid());

		// The map is sent the organizer's name along with the latitude and longitude that belong
		// to the article.
		CorpInfo at = navigate(a);
		assertEquals("吉林省文化馆", at.getName());
		assertEquals(43.88, at.getLatitude(), 1e-9);
		assertEquals(125.33, at.getLongitude(), 1e-9);

		a.findViewById(R.id.btnBack).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void fieldsFollowFieldDescAndOrganizersShowOnlyFromHome() throws Exception {
		// Article 1001 lists its own fields, so a title row appears and rows for fields it does
		// not list are absent.
		assertEquals("[标题：][少儿绘本阅读会][时间：][2014-06-30 09:30][地点：][吉林省图书馆少儿馆]", rows(open("1001", true)));
		// From a library page: no organizers; no speaker, so no 主讲 row.
		assertEquals("[时间：][2014-06-11 09:30][地点：][伪满皇宫博物院][简介：][珍贵史料图片二百余幅。]", rows(open("1020", false)));
	}

	@Test
	public void organizersUnderTheirLabelAndNavigationFallsBackToFirstOrganizerElseToasts() throws Exception {
		// fielddesc renames the organizer label to 主办单位. The first organizer has corpid 0 and the
		// second has corpid 301.
		HttpServer s = serve("{\"title\":\"社区展演\",\"actcoordinate\":\"43.88\",\"fielddesc\":[{\"actcorp\":\"主办单位\"}],"
				+ "\"actcorp\":[{\"corpid\":0,\"name\":\"街道文化站\"},{\"corpid\":301,\"name\":\"吉林省文化馆\"}]}");
		ArticleDetailActivity a = open("1", true);
		assertEquals("[主办单位：][街道文化站][吉林省文化馆]", rows(a));
		// An organizer with corpid 0 keeps the plain list colour and gets no click listener.
		assertEquals(color(R.color.list_content_text), organizer(a, 0).getCurrentTextColor());
		assertFalse(organizer(a, 0).hasOnClickListeners());
		assertEquals(color(R.color.light_blue), organizer(a, 1).getCurrentTextColor());
		// "43.88" has no longitude.
		assertEquals("街道文化站", navigate(a).getName());
		s.stop(0);

		// A body with an empty actcorp and no fielddesc produces no rows, and tapping navigation
		// starts nothing and shows a toast.
		s = serve("{\"title\":\"社区展演\",\"actcorp\":[]}");
		a = open("2", true);
		assertEquals("", rows(a));
		a.findViewById(R.id.btnDone).performClick();
		assertNull(nextStarted());
		assertEquals("无主办单位信息，无法定位", ShadowToast.getTextOfLatestToast());
		s.stop(0);
	}

	@Test
	public void navigationToastsBeforeTheArticleAndFailedLoadShowsNoInformation() throws Exception {
		// Holding the load keeps the article unloaded while the navigation button is tapped.
		hold();
		ArticleDetailActivity a = start("1002", true);
		a.findViewById(R.id.btnDone).performClick();
		assertEquals("正在加载位置信息...", ShadowToast.getTextOfLatestToast());

		// The portal is taken down before the held load runs, so that load fails. After the
		// failure the wait panel stays visible, the title stays empty, and navigation shows the
		// network toast.
		portalDown();
		held.get(0).run();
		waitFor(() -> text(a, R.id.tvLoad).equals(app.getString(R.string.no_infomation)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlPbWait).getVisibility());
		assertEquals("", text(a, R.id.tvArticleTitle));
		a.findViewById(R.id.btnDone).performClick();
		assertNull(nextStarted());
		assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
	}

	private static ShareBean shareBean(ArticleDetailActivity a) throws Exception {
		// getTheShareBean is a private method of the fragment tagged "article", so it is reached
		// through reflection.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("article");
		Method m = f.getClass().getDeclaredMethod("getTheShareBean");
		m.setAccessible(true);
		return (ShareBean) m.invoke(f);
	}

	@Test
	public void shareHandsTitleDescriptionAndLinkToTheChooser() throws Exception {
		ArticleDetailActivity a = open("1002", true);
		a.findViewById(R.id.rss_read_share).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("端午民俗体验活动", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// EXTRA_TEXT is the description, a newline, and then the share link.
		String[] text = send.getStringExtra(Intent.EXTRA_TEXT).split("\n");
		assertEquals("包粽子、编五彩绳。", text[0]);
		String start = Constants.SHARE_START + "shareMediaType=91&url=";
		assertTrue(text[1], text[1].startsWith(start) && text[1].endsWith("&articleId=1002"));
		// The url parameter is encoded twice, so it is decoded twice. For example, %253A becomes
		// %3A and then ":".
		String url = text[1].substring(start.length(), text[1].length() - "&articleId=1002".length());
		assertTrue(URLDecoder.decode(URLDecoder.decode(url, "UTF-8"), "UTF-8").endsWith("article2Info.jspx?region=220000000000&articleid=1002"));
	}

	@Test
	public void shareThumbnailIsTheCachedCoverElseTheAppIcon() throws Exception {
		ArticleDetailActivity a = open("1002", true);
		waitFor(() -> coverShown(a));
		Bitmap thumb = shareBean(a).getImage();
		// A cover that has already been cached is scaled to a 50 by 50 thumbnail.
		assertEquals(50, thumb.getWidth());
		assertEquals(50, thumb.getHeight());

		HttpServer s = serve("{\"title\":\"社区展演\",\"actcorp\":[]}");
		Bitmap icon = ((BitmapDrawable) app.getResources().getDrawable(R.drawable.wenhuatong_ic)).getBitmap();
		// Article 2 from serve has no cover, so the thumbnail is the app icon. sameAs compares the
		// two bitmaps pixel by pixel.
		assertTrue(icon.sameAs(shareBean(open("2", true)).getImage()));
		s.stop(0);
	}

	@Test
	public void sharedLinkStartsJilinHomeWhichOpensTheArticle() throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.SHARE_START
				+ "shareMediaType=91&url=http%253A%252F%252Fportal.example%252Fculture%252Farticle2Info.jspx%253Farticleid%253D1002&articleId=1002"));
		// Resolving the shared link shows which activity the manifest gives it to; here that must
		// be the Jilin MainActivity.
		String home = app.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
		assertEquals(MainActivity.class.getName(), home);
		launch(MainActivity.class, view.setClassName(app, home));
		Intent detail = nextStarted();
		assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("artcleId"));
	}

	@Test
	public void plainStartOrAnotherLinkOpensNothingMore() throws Exception {
		launch(MainActivity.class, new Intent(app, MainActivity.class));
		// Both a different shareMediaType and a link that does not start with SHARE_START are
		// ignored by the home screen.
		launch(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.SHARE_START + "shareMediaType=92&articleId=1002")));
		launch(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example/?shareMediaType=91&articleId=1002")));
		idle();
		assertNull(nextStarted());
	}

	// ---- Article list ----

	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// The down time and the event time are the same and x is fixed at 100; metaState 0 means
		// no modifier keys.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
	}

	/** A tap at height y, given the time a list takes to show its pressed row (125 ms on SDK 35). */
	private static void tap(View v, float y) {
		touch(v, MotionEvent.ACTION_DOWN, y);
		touch(v, MotionEvent.ACTION_UP, y);
		// Idling 300 ms goes past the pressed-row delay, so the list delivers the click before the
		// function returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Hosts the list of menu 活动预告 (12 articles) in a plain FragmentActivity; waits for the first page. */
	private ListView hostList() throws Exception {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, ArticleListFragment.newInstance("活动预告", "11", "", 0, 10, true)).commit();
		idle();
		ListView list = (ListView) a.findViewById(android.R.id.list);
		// 11 is the pull header at position 0 plus the ten articles of the first page.
		waitFor(() -> list.getCount() == 11);
		idle();
		return list;
	}

	@Test
	public void listShowsArticlesAndATapOpensTheDetail() throws Exception {
		ListView list = hostList();
		// Child 1 is the first article, because child 0 is the pull header.
		assertEquals("[少儿绘本阅读会][2014-06-30 09:30][吉林省图书馆少儿馆]", texts(list.getChildAt(1)));
		// 1008 describes only title and publishing date.
		assertEquals("[书法培训班开课][2014-06-18][ gone]",
				texts(list.getAdapter().getView(8, null, list)));
		// Child 2 is article 1002, and tapping it passes the list's menu name and its home flag to
		// the detail.
		tap(list, list.getChildAt(2).getTop() + 10);
		Intent detail = nextStarted();
		assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("artcleId"));
		assertEquals("活动预告", detail.getStringExtra("backName"));
		assertTrue(detail.getBooleanExtra("isFromHome", false));
	}

	@Test
	public void pullReloadsFromFirstAndTheEndLoadsTheNextPageUnderAFooter() throws Exception {
		ListView list = hostList();
		hold();
		// Dragging down 390 px from the top pulls the header into refreshing, and the reload it
		// starts lands in held.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		idle();
		assertEquals(1, held.size());
		View header = list.getChildAt(0);
		assertEquals("[正在刷新...]", texts(header));
		// A tap on the refreshing header opens no article.
		tap(list, header.getHeight() / 2);
		assertNull(nextStarted());
		held.get(0).run();
		// Once the reload has run, the header's text is hidden again.
		waitFor(() -> texts(list.getChildAt(0)).endsWith("gone]"));
		assertEquals(11, list.getCount());

		// Selecting position 10, the last article, starts loading the next page and shows one
		// footer while it loads.
		list.setSelection(10);
		idle();
		assertEquals(2, held.size());
		assertEquals(1, list.getFooterViewsCount());
		list.setSelection(11);
		idle();
		View footer = list.getChildAt(list.getChildCount() - 1);
		// The footer is at position 11, after the header and the ten articles.
		assertEquals(11, list.getPositionForView(footer));
		tap(list, footer.getTop() + 10);
		assertNull(nextStarted());
		held.get(1).run();
		waitFor(() -> list.getFooterViewsCount() == 0);
		// 13 is the header plus twelve articles; the footer is gone, and position 11 is the
		// eleventh article.
		assertEquals(13, list.getCount());
		assertEquals("[英语角活动][2014-06-20 09:30][吉林省图书馆三楼]", texts(list.getAdapter().getView(11, null, list)));
	}
}
