/*
 * Tests for the picture-news pager on the home page and for the article grid fragment, both inside
 * the Jilin home and hosted alone as a library page would host it. Indicator dots are read by
 * drawing the row onto a canvas that records each circle's colour; cells are read by view id;
 * opened articles are checked through the intents the screen starts.
 */
package com.gartetor.test;

import static com.gartetor.test.HomeTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.jilinwenhuatong.R;
import com.gartetor.jilinyuntu.ui.MainActivity;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.wenhuatong.document.ArticleNewsInfo;
import com.gartetor.wenhuatong.ui.ArticleDetailActivity;
import com.gartetor.wenhuatong.widget.ArticleGridFragment;
import com.gartetor.wenhuatong.widget.ImageFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ArticleGridTest extends AppTestSupport {

	/** The colour of each dot the indicator row draws. */
	private static List<Integer> dots(View indicators) {
		final List<Integer> colors = new ArrayList<Integer>();
		// The canvas subclass records the paint colour of each circle instead of drawing it; the
		// 100 by 10 bitmap only gives it something to draw on.
		indicators.draw(new Canvas(Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				colors.add(paint.getColor());
			}
		});
		return colors;
	}

	private static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	private static boolean showsBitmap(View v) {
		Drawable d = ((ImageView) v).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null;
	}

	private static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, 100, 0));
	}

	@Test
	public void pictureNewsPagesAdvanceAndOpenTheirArticle() throws Exception {
		MainActivity home = home(MainActivity.class).get();
		View top = page(home, 0).getView();
		final ViewPager images = (ViewPager) top.findViewById(R.id.vpImages);
		final TextView title = (TextView) top.findViewById(R.id.tvPictureNewsTitle);
		View indicators = top.findViewById(R.id.pagerIndicators);
		assertEquals(3, images.getAdapter().getCount());
		final Fragment first = (Fragment) images.getAdapter().instantiateItem(images, 0);
		assertTrue(first instanceof ImageFragment);
		assertEquals("少儿绘本阅读会", title.getText().toString());
		// Half-transparent white marks a dot that is not the current page.
		int off = 0x80FFFFFF;
		assertEquals(Arrays.asList(Color.WHITE, off, off), dots(indicators));

		// A down and an up at the same point count as a tap on the pager, which opens the current
		// picture's article.
		touch(images, MotionEvent.ACTION_DOWN);
		touch(images, MotionEvent.ACTION_UP);
		Intent detail = nextStarted();
		assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("artcleId"));
		assertEquals("首页", detail.getStringExtra("backName"));
		waitFor(() -> showsBitmap(((ViewGroup) first.getView()).getChildAt(0)));

		// The pager moves to page 1 by itself, and the title and dots follow it.
		waitFor(() -> images.getCurrentItem() == 1);
		assertEquals("吉林省历史文物陈列", title.getText().toString());
		assertEquals(Arrays.asList(off, Color.WHITE, off), dots(indicators));
	}

	@Test
	public void menuGridShowsItsArticlesAndOpensOne() throws Exception {
		MainActivity home = home(MainActivity.class).get();
		tabBar(home).getChildAt(2).performClick();
		final GridView grid = (GridView) page(home, 1).getView().findViewById(R.id.gridview);
		// The first page holds 10 articles, and more than two children shows that the grid has
		// been laid out.
		waitFor(() -> grid.getAdapter().getCount() == 10 && grid.getChildCount() > 2);
		View cell = grid.getChildAt(0);
		assertEquals("少儿绘本阅读会", text(cell, R.id.tvTitle));
		assertEquals("2014-06-30 09:30", text(cell, R.id.tvTime));
		assertEquals("吉林省图书馆少儿馆", text(cell, R.id.tvPosition));
		grid.getChildAt(2).performClick();
		Intent detail = nextStarted();
		assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1003", detail.getStringExtra("artcleId"));
		assertEquals("活动预告", detail.getStringExtra("backName"));
	}

	/** A 7x5 PNG, unlike any the portal serves. */
	private static void writeOtherPicture(String path) throws Exception {
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(7, 5, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new File(path));
	}

	@Test
	public void gridCachesCoversPagesAtTheEndAndRefreshesFromFirst() throws Exception {
		// The cache path is derived from the cover URL. Deleting the file makes the grid download
		// the cover, which the assertion after the wait checks.
		final File cover = new File(ResourcePathGenerator.getLocalImagePathByUrlMd5("http://portal.example/upload/cover/1002.jpg"));
		cover.delete();
		MainActivity home = home(MainActivity.class).get();
		tabBar(home).getChildAt(2).performClick();
		final GridView grid = (GridView) page(home, 1).getView().findViewById(R.id.gridview);
		waitFor(() -> grid.getChildCount() > 2 && showsBitmap(grid.getChildAt(1).findViewById(R.id.ivPicture)));
		assertTrue(cover.exists());
		// Position 7 is an article that has only a title and a time, so its location view is
		// hidden.
		View only2 = grid.getAdapter().getView(7, null, grid);
		assertEquals("书法培训班开课", text(only2, R.id.tvTitle));
		assertEquals("2014-06-18", text(only2, R.id.tvTime));
		assertEquals(View.GONE, only2.findViewById(R.id.tvPosition).getVisibility());

		// Dragging up 1900 px scrolls to the end and loads the second page, which gives 12
		// articles.
		HomeTest.drag(grid, 100, 400, 100, -1500);
		waitFor(() -> grid.getAdapter().getCount() == 12);
		assertEquals("非遗剪纸展示", ((ArticleNewsInfo) grid.getAdapter().getItem(11)).getTitle());
		// The cached cover is replaced by a 7 by 5 picture. After the refresh, a shown width of 7
		// proves the grid read the cached file rather than the network.
		writeOtherPicture(cover.getPath());
		grid.setSelection(0);
		idle();
		// The pull is dragged on the grid's parent, from the top of the grid, which puts the grid
		// back to its first 10 articles.
		HomeTest.drag((View) grid.getParent(), 100, 10, 100, 300);
		waitFor(() -> grid.getAdapter().getCount() == 10);
		final long later = System.currentTimeMillis() + 1000;
		// The extra second gives the cover time to load from the cache before it is measured.
		waitFor(() -> System.currentTimeMillis() > later);
		Bitmap shown = ((BitmapDrawable) ((ImageView) grid.getChildAt(1).findViewById(R.id.ivPicture)).getDrawable()).getBitmap();
		assertEquals(7, shown.getWidth());
		cover.delete();
	}

	/** Hosts a grid of its own, as a library page would, and waits for its load to end. */
	private View hosted(ArticleGridFragment grid) throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commit();
		// The load has ended when cells appear or when tvLoad no longer shows its loading text.
		waitFor(() -> grid.getView() != null && (((GridView) grid.getView().findViewById(R.id.gridview)).getChildCount() > 0
				|| !text(grid.getView(), R.id.tvLoad).equals("正在加载...")));
		return grid.getView();
	}

	@Test
	public void gridPagesByMenuCorpFirstAndLengthAndTellsEmptyFromFailed() throws Exception {
		// With a first of 1 and a length of 1, exactly one cell is shown and the wait panel is
		// hidden.
		View v = hosted(ArticleGridFragment.newInstance("展览展示", "13", "101", 1, 1, false));
		GridView grid = (GridView) v.findViewById(R.id.gridview);
		assertEquals(1, grid.getChildCount());
		assertEquals("东北抗战史料展", text(grid.getChildAt(0), R.id.tvTitle));
		assertEquals(View.GONE, v.findViewById(R.id.rlPbWait).getVisibility());

		v = hosted(ArticleGridFragment.newInstance("公益讲座", "14", "101", 0, 10, false));
		// An empty result keeps the wait panel visible with 暂无信息, while a failed request shows
		// 加载失败 instead.
		assertEquals(View.VISIBLE, v.findViewById(R.id.rlPbWait).getVisibility());
		assertEquals("暂无信息", text(v, R.id.tvLoad));
		portalDown();
		v = hosted(ArticleGridFragment.newInstance("公益讲座", "14", "", 0, 10, false));
		assertEquals("加载失败", text(v, R.id.tvLoad));
	}
}
