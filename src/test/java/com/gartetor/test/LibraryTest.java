/*
 * Exercises the library selection list, the per-library page and the library map under
 * Robolectric, driving each screen with intents, clicks, touch events and editor actions and then
 * checking what it shows. The helpers open the list and wait for its load to end, read the rows
 * that follow the header views, tap a row and return the intent it started, and fake a downward
 * drag to trigger a refresh. Tests chain screens by launching each one with the intent the
 * previous one started, then handing its result back with receiveResult, so the order of steps
 * mirrors a real round trip. The static WenHuaTongConfig.isFinishLibrary flag is changed in one
 * test and put back in a finally block.
 */
package com.gartetor.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.gartetor.wenhuatong.R;
import com.gartetor.wenhuatong.WenHuaTongConfig;
import com.gartetor.wenhuatong.document.ArticleNewsInfo;
import com.gartetor.wenhuatong.document.CorpInfo;
import com.gartetor.wenhuatong.ui.LibraryActivity;
import com.gartetor.wenhuatong.ui.LibraryMapActivity;
import com.gartetor.wenhuatong.ui.SelectLibraryActivity;
import com.gartetor.wenhuatong.widget.SelectBar4Menu;
import com.gartetor.widget.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class LibraryTest extends AppTestSupport {

	/**
	 * The five corp names the list shows for corp type 2, in display order and joined by single
	 * spaces; tests compare names(list) against it, so both the order and the spacing must match
	 * what names() builds.
	 */
	private static final String LIBRARIES = "长春市图书馆 吉林省图书馆 吉林市图书馆 南关区图书馆 朝阳区图书馆";

	/** Opens the list as a footer button of the home does, and waits for its load. */
	private SelectLibraryActivity openSelect(int corpType) throws Exception {
		Intent intent = new Intent(app, SelectLibraryActivity.class);
		intent.putExtra("corpType", corpType);
		intent.putExtra("corpName", "图书馆");
		// get() returns the created activity; the lambda below captures it, which is why it is
		// final.
		final SelectLibraryActivity a = launch(SelectLibraryActivity.class, intent).get();
		// The load runs asynchronously and pbWait turning GONE marks its end; idle() then runs the
		// main-looper work it posted, so the adapter is filled before the activity is returned.
		waitFor(() -> a.findViewById(R.id.pbWait).getVisibility() == View.GONE);
		idle();
		return a;
	}

	private static PullToRefreshListView list(Activity a) {
		// The list is found by the platform's stock list id, so the cast fails if the layout puts
		// a different view under that id.
		return (PullToRefreshListView) a.findViewById(android.R.id.list);
	}

	/** The names the list shows, in order. */
	private static String names(PullToRefreshListView list) {
		StringBuilder sb = new StringBuilder();
		// The adapter's count includes header rows, so the loop starts past them; with one header
		// and five corps, getCount() is 6 and i runs from 1 to 5.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			sb.append(' ').append(((CorpInfo) list.getAdapter().getItem(i)).getName());
		}
		// trim drops the space added before the first name, so an empty list gives "" rather than
		// a single space.
		return sb.toString().trim();
	}

	private static String texts(ViewGroup group) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			// Every child must be a TextView or the cast throws; the joined texts give strings
			// such as "C J N Z".
			sb.append(' ').append(((TextView) group.getChildAt(i)).getText());
		}
		return sb.toString().trim();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Taps the corp in row index of the list and returns the intent it started. */
	private Intent tapCorp(PullToRefreshListView list, int index) {
		// pos is the adapter position including headers, while getChildAt counts only the visible
		// children; with one header, index 3 and first visible position 0, pos is 4 and child 4 is
		// clicked.
		int pos = list.getHeaderViewsCount() + index;
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
		// The click starts the next screen, and nextStarted() returns that intent.
		return nextStarted();
	}

	/** Drags the list down by 240 px and lets go. */
	private static void pull(View v) {
		// All three events share the down time t and are spaced 50 ms apart; y is 10 on DOWN and
		// 250 on MOVE and UP, giving the 240 px drag at x 100.
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 100, i == 0 ? 10 : 250, 0));
		}
	}

	/** Titles of the articles on the pager's current page (the place it scrolls to). */
	private static String shownArticles(ViewPager vp) {
		for (int i = 0; i < vp.getChildCount(); i++) {
			View page = vp.getChildAt(i);
			GridView grid = (GridView) page.findViewById(R.id.gridview);
			// ViewPager also keeps neighbouring pages as children, so the page whose left edge
			// equals currentItem × width is the one in view; for example item 1 at width 480 has
			// left 480.
			if (page.getLeft() == vp.getCurrentItem() * vp.getWidth() && grid != null && grid.getAdapter() != null) {
				StringBuilder sb = new StringBuilder();
				for (int j = 0; j < grid.getAdapter().getCount(); j++) {
					sb.append(' ').append(((ArticleNewsInfo) grid.getAdapter().getItem(j)).getTitle());
				}
				return sb.toString().trim();
			}
		}
		// null is returned while no page in view has a grid adapter yet, so a waitFor on this
		// value keeps polling.
		return null;
	}

	private static CorpInfo corp(String name, String shortname, double longitude, double latitude) {
		CorpInfo corp = new CorpInfo();
		// Every corp built here gets the same corpid, 201.
		corp.setCorpid(201);
		corp.setName(name);
		corp.setShortname(shortname);
		corp.setLongitude(longitude);
		corp.setLatitude(latitude);
		return corp;
	}

	@Test
	public void selectLibraryListsTheTypeByPinyinAndOpensACorp() throws Exception {
		// Type 2 is the type whose load yields LIBRARIES.
		SelectLibraryActivity a = openSelect(2);
		assertEquals("图书馆", text(a.getWindow().getDecorView(), R.id.tvTitle));
		PullToRefreshListView list = list(a);
		assertEquals(LIBRARIES, names(list));
		ViewGroup letters = (ViewGroup) a.findViewById(R.id.llLetters);
		assertEquals(View.VISIBLE, letters.getVisibility());
		// One initial per group of rows, in list order, with repeats collapsed: the three 吉林 rows
		// share the single J.
		assertEquals("C J N Z", texts(letters));
		// Child 1 is J, and clicking it selects the first J row.
		letters.getChildAt(1).performClick();
		idle();
		assertEquals("吉林省图书馆", ((CorpInfo) list.getSelectedItem()).getName());

		// Row 3 of LIBRARIES is 南关区图书馆, which arrives as the corpInfo extra.
		Intent open = tapCorp(list, 3);
		assertEquals(LibraryActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("南关区图书馆", ((CorpInfo) open.getParcelableExtra("corpInfo")).getName());
		LibraryActivity library = launch(LibraryActivity.class, open).get();
		// Opened from the list, the page's back button reads 首页.
		assertEquals("首页", text(library.getWindow().getDecorView(), R.id.btnBack));
		library.findViewById(R.id.btnBack).performClick();
		assertTrue(library.isFinishing());
		// Handing the library's back-button result to the list screen makes the list finish as
		// well.
		shadowOf(a).receiveResult(open, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aLoadCutShortByAPauseRunsAgainOnResume() throws Exception {
		Intent intent = new Intent(app, SelectLibraryActivity.class).putExtra("corpType", 2).putExtra("corpName", "图书馆");
		// The screen pauses while its load has yet to run.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		ActivityController<SelectLibraryActivity> c = launch(SelectLibraryActivity.class, intent).pause();
		// null puts back the default executor, so the resume below can run a fresh load; if resume
		// did not start one, pbWait would never go GONE and the wait would not end.
		ShadowPausedAsyncTask.overrideExecutor(null);
		c.resume();
		waitFor(() -> c.get().findViewById(R.id.pbWait).getVisibility() == View.GONE);
		idle();
		assertEquals(LIBRARIES, names(list(c.get())));
	}

	@Test
	public void searchMatchesNamePinyinOrInitialsInEitherCaseAndPullReloads() throws Exception {
		SelectLibraryActivity a = openSelect(2);
		final PullToRefreshListView list = list(a);
		ViewGroup letters = (ViewGroup) a.findViewById(R.id.llLetters);
		EditText keyword = (EditText) a.findViewById(R.id.etKeyword);
		// Matching on the Chinese name keeps both 吉林 rows, and the letter bar shrinks to their one
		// initial.
		keyword.setText("吉林");
		assertEquals("吉林省图书馆 吉林市图书馆", names(list));
		assertEquals("J", texts(letters));
		// Mixed case still matches the pinyin, and "ccs" below matches by initials.
		keyword.setText("nanGUAN");
		assertEquals("南关区图书馆", names(list));
		keyword.setText("changchun");
		assertEquals("长春市图书馆", names(list));
		keyword.setText("ccs");
		assertEquals("长春市图书馆", names(list));
		// An empty keyword brings back every row and every letter.
		keyword.setText("");
		assertEquals(LIBRARIES, names(list));
		assertEquals("C J N Z", texts(letters));

		// A reload shows every corp again; the search key then applies the keyword.
		keyword.setText("JLS");
		// The refresh reloads while "JLS" stays in the box, and the list shows every corp until
		// the search action below applies the keyword.
		pull(list);
		assertTrue(list.isRefreshing());
		waitFor(() -> !list.isRefreshing());
		idle();
		assertEquals(LIBRARIES, names(list));
		// The search action filters by initials, so "JLS" keeps both 吉林 rows.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("吉林省图书馆 吉林市图书馆", names(list));
		// btnClear empties the box, and the list returns to all rows.
		a.findViewById(R.id.btnClear).performClick();
		assertEquals("", keyword.getText().toString());
		assertEquals(LIBRARIES, names(list));
	}

	@Test
	public void aLoadWithoutCorpsToastsLoadFailedAndKeepsTheList() throws Exception {
		// Type 9 yields no corps: the list stays empty and the load_failed toast is shown.
		SelectLibraryActivity none = openSelect(9);
		assertEquals(app.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
		assertEquals("", names(list(none)));

		SelectLibraryActivity a = openSelect(2);
		final PullToRefreshListView list = list(a);
		// The count is taken before the failing refresh, so exactly one more toast must appear.
		int toasts = ShadowToast.shownToastCount();
		portalDown();
		pull(list);
		waitFor(() -> !list.isRefreshing());
		idle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
		// A failed refresh keeps the rows already shown.
		assertEquals(LIBRARIES, names(list));
		a.findViewById(R.id.btnDone).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void libraryPageShowsTheCorpItsMenuPagesDescriptionAndNavigation() throws Exception {
		// Row 1 is 吉林省图书馆.
		Intent open = tapCorp(list(openSelect(2)), 1);
		final LibraryActivity l = launch(LibraryActivity.class, open).get();
		View screen = l.getWindow().getDecorView();
		assertEquals("吉林省图书馆", text(screen, R.id.tvTitle));
		// The logo fragment is found by the tag "logourl" and carries its URL in the imageUrl
		// argument.
		final Fragment logo = l.getSupportFragmentManager().findFragmentByTag("logourl");
		assertEquals("http://culture.example/upload/logo/201.png", logo.getArguments().getString("imageUrl"));
		// The image arrives asynchronously, so this waits until the fragment's first child
		// ImageView has a drawable.
		waitFor(() -> ((ImageView) ((ViewGroup) logo.getView()).getChildAt(0)).getDrawable() != null);

		final ViewGroup tabs = ((SelectBar4Menu) l.findViewById(R.id.topMenu)).getContainer();
		final ViewPager pager = (ViewPager) l.findViewById(R.id.vpContent);
		// Tabs and the first page's articles load separately; the wait ends only once both are in
		// place.
		waitFor(() -> tabs.getChildCount() == 4 && "吉林地方史讲座".equals(shownArticles(pager)));
		assertEquals("公益讲座 活动预告 展览展示 文化资讯", texts(tabs));
		// Tab 1 moves the pager to the page showing the activity-notice articles.
		tabs.getChildAt(1).performClick();
		waitFor(() -> "少儿绘本阅读会 英语角活动".equals(shownArticles(pager)));

		View desc = l.findViewById(R.id.rightCommpundBtn);
		TextView descText = (TextView) desc.findViewById(R.id.textView);
		// The first click tints the toggle's text light_blue and opens a popup with description
		// and info sections; the second click closes it and restores list_content_text.
		desc.performClick();
		assertEquals(l.getResources().getColor(R.color.light_blue), descText.getCurrentTextColor());
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View part = popup.getContentView().findViewById(R.id.descriptionLayout);
		assertEquals("概况", text(part, R.id.tvTitle));
		assertEquals("吉林省公共图书馆，提供借阅、讲座与数字资源服务。", text(part, R.id.tvContent));
		part = popup.getContentView().findViewById(R.id.infoLayout);
		assertEquals("信息服务", text(part, R.id.tvTitle));
		assertTrue(text(part, R.id.tvContent).contains("文献传递"));
		desc.performClick();
		assertFalse(popup.isShowing());
		assertEquals(l.getResources().getColor(R.color.list_content_text), descText.getCurrentTextColor());

		l.findViewById(R.id.btnDone).performClick();
		// The map is started with the "corp_info" extra, a different key from the "corpInfo" the
		// library page reads.
		Intent map = nextStarted();
		assertEquals(LibraryMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("吉林省图书馆", ((CorpInfo) map.getParcelableExtra("corp_info")).getName());
	}

	@Test
	public void libraryWithoutDescriptionOrMenusShowsPlaceholderAndToast() throws Exception {
		// portalDown() runs before launch, so the tab and description loads end in the 数据加载失败
		// toast.
		portalDown();
		// A corp with a null shortname and zero coordinates is built here directly, bypassing the
		// list.
		Intent intent = new Intent(app, LibraryActivity.class).putExtra("corpInfo", corp("吉林省图书馆", null, 0, 0));
		final LibraryActivity l = launch(LibraryActivity.class, intent).get();
		waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((SelectBar4Menu) l.findViewById(R.id.topMenu)).getContainer().getChildCount());
		assertNull(l.getSupportFragmentManager().findFragmentByTag("logourl"));
		// Opened this way, the back button reads 文化信息 rather than the 首页 shown when the page is
		// opened from the list.
		assertEquals("文化信息", text(l.getWindow().getDecorView(), R.id.btnBack));

		View desc = l.findViewById(R.id.rightCommpundBtn);
		desc.performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		// With no description loaded, the description section shows 无.
		assertEquals("无", text(popup.getContentView().findViewById(R.id.descriptionLayout), R.id.tvContent));
		popup.dismiss(); // a touch outside closes it too
		// The colour is restored on dismissal too, not only by a second click on the toggle.
		assertEquals(l.getResources().getColor(R.color.list_content_text),
				((TextView) desc.findViewById(R.id.textView)).getCurrentTextColor());
	}

	@Test
	public void backKeyAnswersIsFinishLibraryAndTheListStaysWhenFalse() throws Exception {
		assertFalse(WenHuaTongConfig.isFinishLibrary); // the Jilin build
		SelectLibraryActivity a = openSelect(2);
		Intent open = tapCorp(list(a), 0);
		LibraryActivity l = launch(LibraryActivity.class, open).get();
		// The back key finishes the page with isFinish false while the flag is false.
		l.onBackPressed();
		assertTrue(l.isFinishing());
		assertFalse(shadowOf(l).getResultIntent().getBooleanExtra("isFinish", true));
		// Neither that result nor a cancelled result with null data finishes the list.
		shadowOf(a).receiveResult(open, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
		shadowOf(a).receiveResult(open, Activity.RESULT_CANCELED, null);
		assertFalse(a.isFinishing());

		WenHuaTongConfig.isFinishLibrary = true;
		// The flag is static and would leak into later tests, hence the finally that resets it.
		try {
			l = launch(LibraryActivity.class, open).get();
			l.onBackPressed();
			// The default here is false, so the check passes only if the extra is present and
			// true.
			assertTrue(shadowOf(l).getResultIntent().getBooleanExtra("isFinish", false));
		} finally {
			WenHuaTongConfig.isFinishLibrary = false;
		}
	}

	@Test
	public void libraryMapShowsTheCorpAndMarksTheCorpsNearIt() throws Exception {
		// The coordinates are longitude 125.399 and latitude 43.847.
		Intent intent = new Intent(app, LibraryMapActivity.class).putExtra("corp_info", corp("吉林省图书馆", "省图", 125.399, 43.847));
		LibraryMapActivity m = launch(LibraryMapActivity.class, intent).get();
		assertEquals("吉林省图书馆", text(m.getWindow().getDecorView(), R.id.tvTitle));
		MapView map = (MapView) m.findViewById(R.id.bmapView);
		// Overlay 0 holds the nearby corps and overlay 1 the corp itself.
		final ItemizedOverlay<?> near = (ItemizedOverlay<?>) map.getOverlays().get(0);
		ItemizedOverlay<?> own = (ItemizedOverlay<?>) map.getOverlays().get(1);
		assertEquals("吉林省图书馆", own.getItem(0).getTitle());
		// E6 means degrees × 1,000,000, so 43.847 becomes 43847000 and 125.399 becomes 125399000.
		assertEquals(43847000, own.getItem(0).getPoint().getLatitudeE6());
		assertEquals(125399000, own.getItem(0).getPoint().getLongitudeE6());

		// The nearby overlay fills asynchronously after launch.
		waitFor(() -> near.size() > 0);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < near.size(); i++) {
			// The trailing space lets each contains() check below match a whole name followed by
			// its separator.
			names.append(near.getItem(i).getTitle()).append(' ');
		}
		assertEquals(11, near.size());
		assertTrue(names.toString().contains("长春市图书馆 "));
		assertFalse(names.toString().contains("吉林省图书馆 ")); // itself
		assertFalse(names.toString().contains("吉林市图书馆 ")); // 93 km away
		m.findViewById(R.id.btnBack).performClick();
		assertTrue(m.isFinishing());
	}

	@Test
	public void mapOfACorpWithoutPlaceOrWithoutNearbyAnswerToasts() throws Exception {
		// With an empty name and NaN coordinates, the title falls back to the shortname 省图, a
		// no-location toast is shown and the corp's own overlay stays empty.
		Intent intent = new Intent(app, LibraryMapActivity.class).putExtra("corp_info", corp("", "省图", Double.NaN, Double.NaN));
		LibraryMapActivity m = launch(LibraryMapActivity.class, intent).get();
		assertEquals("省图", text(m.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals("无位置信息，无法定位", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ItemizedOverlay<?>) ((MapView) m.findViewById(R.id.bmapView)).getOverlays().get(1)).size());

		// The second launch fails only the nearby load: that overlay stays empty while the corp's
		// own marker is still placed.
		portalDown();
		intent.putExtra("corp_info", corp("吉林省图书馆", null, 125.399, 43.847));
		m = launch(LibraryMapActivity.class, intent).get();
		waitFor(() -> "附近场馆加载失败".equals(ShadowToast.getTextOfLatestToast()));
		MapView map = (MapView) m.findViewById(R.id.bmapView);
		assertEquals(0, ((ItemizedOverlay<?>) map.getOverlays().get(0)).size());
		assertEquals(1, ((ItemizedOverlay<?>) map.getOverlays().get(1)).size());
	}
}
