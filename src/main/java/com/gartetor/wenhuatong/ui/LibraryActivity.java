/*
 * Shows one organisation's page, taken from the CorpInfo intent extra: its name, logo, a tab bar
 * of menus with one article-grid page per tab, a description popup and a button that opens a map.
 * Menus load through MenuInfoLoadTask, which calls back into this activity. onPreExecute clears
 * the list, onUpdateProgress appends each menu on the UI thread, and onPostExecute builds the tabs
 * and reorders the list so page i matches tab i. Swipes and tab clicks keep the pager and tab bar
 * in step. Leaving returns RESULT_OK with an "isFinish" flag.
 */
package com.gartetor.wenhuatong.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chaoxing.core.DefaultFragmentActivity;
import com.chaoxing.core.util.StringUtil;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.ToastManager;
import com.gartetor.wenhuatong.R;
import com.gartetor.wenhuatong.WenHuaTongConfig;
import com.gartetor.wenhuatong.document.CorpInfo;
import com.gartetor.wenhuatong.document.MenuInfo;
import com.gartetor.wenhuatong.logic.MenuInfoLoadTask;
import com.gartetor.wenhuatong.widget.ArticleGridFragment;
import com.gartetor.wenhuatong.widget.ImageFragment;
import com.gartetor.wenhuatong.widget.SelectBar4Menu;

import java.util.ArrayList;

public class LibraryActivity extends DefaultFragmentActivity implements AsyncTaskListener, SelectBar4Menu.SelectedViewOnClickCallBack, ViewPager.OnPageChangeListener,
		View.OnClickListener {
	
	/**
	 * Holds the title view at first, but onCreate reassigns it to the description button's label,
	 * which resetDescriptionDefault and onClick recolor.
	 */
	private TextView descTv;
	private SelectBar4Menu menu;
	private ViewPager contentVp;
	
	private ImageView navigationIv;
	private View descView;
	private ImageView descIv;

	/**
	 * Menus in arrival order while loading, then in tab order once onPostExecute has rebuilt it;
	 * getItem indexes into it by page position.
	 */
	private ArrayList<MenuInfo> menuInfos = new ArrayList<MenuInfo>();
	
	/**
	 * Built lazily on the first description click and reused after that.
	 */
	private PopupWindow descPopWindow;
	
	public static final String CORP_INFO = "corpInfo";
	public static final String FROM_LIBRARY_LIST = "fromLibraryList";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library_activity);
		
		// Read again by getItem, initPopupWindow and the map button, so every later use depends on
		// this extra being present.
		CorpInfo corpInfo = getIntentCorpInfo();
		
		descTv = (TextView) findViewById(R.id.tvTitle);
		descTv.setText(corpInfo.getName() == null ? "" : corpInfo.getName());
		navigationIv = (ImageView) findViewById(R.id.btnDone);
		navigationIv.setImageResource(R.drawable.btn_navigation);
		navigationIv.setOnClickListener(this);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		
		// Only changes the back button's label; pressing it always finishes with isFinish true.
		boolean isFromLibraryList = getIntent().getBooleanExtra(FROM_LIBRARY_LIST, false);
		
		if(isFromLibraryList) {
			btnBack.setText("\u9996\u9875");
		} else {
			btnBack.setText("\u6587\u5316\u4fe1\u606f");
		}
		btnBack.setOnClickListener(this);
		
		
		descView = findViewById(R.id.rightCommpundBtn);
		descView.setVisibility(View.VISIBLE);
		descIv = (ImageView)descView.findViewById(R.id.imageView);
		descIv.setImageResource(R.drawable.btn_description);
		
		// From here on descTv points at the description label, not the title set above.
		descTv = (TextView) descView.findViewById(R.id.textView);
		descTv.setText(R.string.description);
		descView.setOnClickListener(this);

		menu = (SelectBar4Menu) findViewById(R.id.topMenu);
		menu.setItemStyle2();
		
		
		contentVp = (ViewPager) findViewById(R.id.vpContent);
		// getCount follows the tab bar, so the pager shows no pages until onPostExecute adds tabs.
		MyViewPagerFragmentAdapter adapter = new MyViewPagerFragmentAdapter(getSupportFragmentManager());
		contentVp.setAdapter(adapter);
		contentVp.setOnPageChangeListener(this);
		
		
		showPicture(corpInfo.getLogoImage());

		// Loading starts after the pager is set up, because every callback touches menu or
		// contentVp.
		loadMenuInfos();
		loadLogoInfos();
	}

	private CorpInfo getIntentCorpInfo() {
		return getIntent().getParcelableExtra(LibraryActivity.CORP_INFO);
	}

	class MyViewPagerFragmentAdapter extends FragmentStatePagerAdapter {

		public MyViewPagerFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The page's fragment gets this menu's name and id and the corp id as strings, plus
			// the fixed arguments 0, 10 and false.
			CorpInfo corpInfo = getIntentCorpInfo();
			
			return ArticleGridFragment.newInstance(menuInfos.get(position).getName(), "" + menuInfos.get(position).getId(), "" + corpInfo.getCorpid(),
					0, 10, false);
		}

		@Override
		public int getCount() {
			// Pages follow the tabs, which exist once loading has ended.
			return menu.getContainer().getChildCount();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// pages are kept instead of being destroyed
		}
	}

	private void loadLogoInfos() {
	}

	private void loadMenuInfos() {
		MenuInfoLoadTask task = new MenuInfoLoadTask();
		task.setAsyncTaskListener(this);
		task.execute();
	}

	private void showPicture(String url) {
		// A logo restored with the activity stays.
		if(!StringUtil.isEmpty(url) && getSupportFragmentManager().findFragmentByTag("logourl") == null) {
			// URLs that do not start with "http" get a fixed host prefix; the "logourl" tag is
			// what the check above looks up.
			ImageFragment imageFragment = ImageFragment.newInstance(url.startsWith("http") ? url : "http://culture.example" + url, null);
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction().add(R.id.flPicture, imageFragment, "logourl").commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * super is not called; whether the caller should also close is passed back as isFinish, taken
	 * from WenHuaTongConfig.isFinishLibrary.
	 */
	@Override
	public void onBackPressed() {
		if(WenHuaTongConfig.isFinishLibrary) {
			setFinish(true);
		} else {
			setFinish(false);
		}
	}
	
	/**
	 * Puts the flag into the result before finish(), so the caller receives it as RESULT_OK data.
	 */
	private void setFinish(boolean finish) {
		Intent intent = new Intent();
		intent.putExtra("isFinish", finish);
		this.setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Applied after every finish, so each exit slides out to the right.
		overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
	}
	
	@Override
	public void onPreExecute() {
		// Hides the tab bar until a successful result makes it visible again.
		menuInfos.clear();
		menu.setVisibility(View.GONE);
	}

	@Override
	public void onUpdateProgress(Object param) {
		final MenuInfo menuInfo = (MenuInfo) param;
		// The task may call this off the main thread, so the list and adapter are only changed on
		// the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				menuInfos.add(menuInfo);
				contentVp.getAdapter().notifyDataSetChanged();
			}
		});
		
	}

	@Override
	public void onPostExecute(Object result) {
		boolean isOk = (Boolean) result;
		if (isOk) {
			menu.setVisibility(View.VISIBLE);
			ArrayList<MenuInfo> tabMenus = new ArrayList<MenuInfo>();
			for (MenuInfo info : menuInfos) {
				int count = menu.getContainer().getChildCount();
				// Each tab goes at its norder, clamped to the current tab count, and the menu
				// takes the same index in tabMenus. Example: norders 2, 0, 1 give index 0 (count
				// 0), then 0 (count 1), then 1 (count 2). The final order is the second, third and
				// first menu.
				int index = info.getNorder() > count ? count : info.getNorder();
				menu.addChild(index, info.getName(), this);
				tabMenus.add(index, info);
				// Called on every pass, so the first tab ends up selected.
				menu.changeSelectedView(menu.getContainer().getChildAt(0));
				menu.resetImage();
			}
			// Page i shows the menu of tab i.
			menuInfos.clear();
			menuInfos.addAll(tabMenus);
		} else {
			ToastManager.showTextToast(this, "\u6570\u636e\u52a0\u8f7d\u5931\u8d25");
			// On failure no tabs are left, so getCount returns 0 and the pager empties.
			menu.getContainer().removeAllViews();
		}

		contentVp.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Passes the scroll fraction so the tab bar can follow a swipe that is still in progress.
		menu.onScrollTo(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		menu.changeSelectedView(menu.getContainer().getChildAt(position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClickCallBack(View v) {
		// Finds the clicked tab's position by comparing views and moves the pager there;
		// onPageSelected then updates the tab selection.
		for(int i = 0; i < menu.getContainer().getChildCount(); i++) {
			if(menu.getContainer().getChildAt(i).equals(v)) {
				contentVp.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btnBack) {
			setFinish(true);
		} else if(id == R.id.rightCommpundBtn) {
			
			// The view's tag records the pressed style: true once pressed, false after a reset,
			// and null before the first click.
			boolean isClicked = false;
			if(descView.getTag() != null) {
				isClicked = (Boolean) descView.getTag();
			}
			if(isClicked) {
				resetDescriptionDefault();
			} else {
				descIv.setImageResource(R.drawable.description_pressed);
				descTv.setTextColor(this.getResources().getColor(R.color.light_blue));
				descView.setTag(true);
			}
			
			if (descPopWindow == null) {
				initPopupWindow(v);
			}
			
			// The same button opens and closes the popup; closing it runs the dismiss listener,
			// which resets the style again.
			if (descPopWindow.isShowing()) {
				descPopWindow.dismiss();
			} else {
				int xoff = 0;
				View layoutView = findViewById(R.id.libraryActivityLayout);
				// Shown centred at the bottom of the layout, 50dp above the bottom edge.
				int yoff = DisplayUtil.dp2px(this, 50);
				descPopWindow.showAtLocation(layoutView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xoff, yoff);
			}
		} else if(id == R.id.btnDone) {
			// The map screen gets the same CorpInfo under the key "corp_info"; without it,
			// ToastManager.showNoNetWorkMessage is called instead.
			if(getIntent().getParcelableExtra(LibraryActivity.CORP_INFO) != null) {
				Intent intent = new Intent(LibraryActivity.this, LibraryMapActivity.class);
				intent.putExtra("corp_info", (Parcelable)getIntent().getParcelableExtra(LibraryActivity.CORP_INFO));
				startActivity(intent);
			} else {
				
				ToastManager.showNoNetWorkMessage(this);
			}
			
		
		}
	}
	
	//恢复描述默认样式
	private void resetDescriptionDefault() {
		// Used both on a second click and whenever the popup is dismissed, so the button always
		// returns to its default look.
		descIv.setImageResource(R.drawable.description_default);
		descTv.setTextColor(this.getResources().getColor(R.color.list_content_text));
		descView.setTag(false);
	}
	
	//popupwindow显示文本样式
	protected void initPopupWindow(View v) {
		// The description layout holds two blocks with the same child ids, so each lookup is
		// scoped to its block's layout.
		View popWindow = getLayoutInflater().inflate(R.layout.description, null);
		View descriptionLayout = popWindow.findViewById(R.id.descriptionLayout);
		TextView titleView = (TextView) descriptionLayout.findViewById(R.id.tvTitle);
		titleView.setText("\u6982\u51b5");
		TextView contentView = (TextView) descriptionLayout.findViewById(R.id.tvContent);
		CorpInfo corpInfo = getIntentCorpInfo(); 
		// A missing description shows a fixed placeholder text instead of an empty view.
		contentView.setText(corpInfo.getDescription() == null ? "\u65e0" : corpInfo.getDescription());

		View infoLayout = popWindow.findViewById(R.id.infoLayout);
		titleView = (TextView) infoLayout.findViewById(R.id.tvTitle);
		titleView.setText("\u4fe1\u606f\u670d\u52a1");
		contentView = (TextView) infoLayout.findViewById(R.id.tvContent);
		contentView.setText(" \u6587\u732e\u4f20\u9012 \uff5c \u68c0\u7d22\u54a8\u8be2 \uff5c \u526a\u62a5\u670d\u52a1 \uff5c \u5728\u7ebf\u54a8\u8be2");

			
		// The popup spans the screen width minus 30dp, and its height wraps the content.
		int w = DisplayUtil.getScreenWidthInPx(this) - DisplayUtil.dp2px(this, 30);
		int h = ViewGroup.LayoutParams.WRAP_CONTENT;
		descPopWindow = new PopupWindow(popWindow, w, h);
		descPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				resetDescriptionDefault();
			}
		});
		descPopWindow.setFocusable(true);
		// A background drawable together with focus and outside touch lets a touch outside the
		// popup or the back key dismiss it.
		descPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
		descPopWindow.setOutsideTouchable(true);
	}
}
