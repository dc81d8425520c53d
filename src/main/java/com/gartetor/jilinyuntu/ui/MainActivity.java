/*
 * Home screen that fills a pager and a top menu bar from menu entries loaded by a background task,
 * and a footer row of library-type radio buttons loaded by a second task and cached in
 * SharedPreferences. Top menu index 0 is the home page, index 1 is a reading entry that opens
 * another screen, and each later index i shows pager page i-1, built from menuInfos[i-2]. onResume
 * restarts both loads whenever the pager has no menu pages, and the waiting overlay is hidden only
 * after menus have arrived and onDataReady has reported. A bound LoginService binder gates opening
 * a scanned ISBN, holding the intent in tempIntent until the login result comes back. Back first
 * returns to the home page, then needs two presses within two seconds to exit.
 */
package com.gartetor.jilinyuntu.ui;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chaoxing.bookshelf.BookShelf;
import com.chaoxing.core.DefaultFragmentActivity;
import com.chaoxing.core.widget.CustomerDialog;
import com.chaoxing.util.ConstantModule;
import com.gartetor.ApplicationConfig;
import com.gartetor.BaseRoboApplication;
import com.gartetor.jilinwenhuatong.R;
import com.gartetor.jilinyuntu.JilinWenHuaTongApplication;
import com.gartetor.school.LoginService;
import com.gartetor.school.LoginStateListener;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.AsyncTaskListenerImpl;
import com.gartetor.ui.ActivityIntent;
import com.gartetor.ui.CaptureISBNLoading;
import com.gartetor.ui.MainHandler;
import com.gartetor.ui.UpdateVersionHandler;
import com.gartetor.ui.settings.LoginInfoActivity;
import com.gartetor.util.L;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StatWrapper;
import com.gartetor.util.ToastManager;
import com.gartetor.wenhuatong.document.FooterCorpInfo;
import com.gartetor.wenhuatong.document.MenuInfo;
import com.gartetor.wenhuatong.logic.FooterInfoLoadTask;
import com.gartetor.wenhuatong.logic.MenuInfoLoadTask;
import com.gartetor.wenhuatong.logic.WHTStatementTask;
import com.gartetor.wenhuatong.ui.SelectLibraryActivity;
import com.gartetor.wenhuatong.ui.WHTMainHandler;
import com.gartetor.wenhuatong.ui.WHTSlidingMenuActivity;
import com.gartetor.wenhuatong.util.onDataReadyCallBack;
import com.gartetor.wenhuatong.widget.ArticleGridFragment;
import com.gartetor.wenhuatong.widget.ForbidenScrollViewPager;
import com.gartetor.wenhuatong.widget.HomeFragment;
import com.gartetor.wenhuatong.widget.ImageScrollFragment;
import com.gartetor.wenhuatong.widget.PullToRefreshScrollView;
import com.gartetor.wenhuatong.widget.SelectBar4Menu;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends DefaultFragmentActivity implements View.OnClickListener,
		AsyncTaskListener, ViewPager.OnPageChangeListener, SelectBar4Menu.SelectedViewOnClickCallBack, ImageScrollFragment.ForbiddenScrollCallBack, PullToRefreshScrollView.OnRefreshListener, onDataReadyCallBack, RadioGroup.OnCheckedChangeListener {
	private static final String TAG = MainActivity.class.getSimpleName();
	
	public final static int BOWU_LIBRARY = 1;//博物馆
	public final static int BOOK_LIBRARY = 2;//图书馆
	public final static int WENHUA_LIBRARY = 3;//文化馆
	
	
	private ForbidenScrollViewPager vpContent;
	private MyViewPagerFragmentAdapter myAdapter;
	private TextView tvTitle;
	private ImageView ivPersonCenter;
	private RadioGroup rgLibraries;
	private View rlPbWait;
	private ImageView ivLoad;
	private TextView tvLoad;
	private SelectBar4Menu topMenu;
	private PullToRefreshScrollView scrollView;
	
	/**
	 * Read by the pager adapter for page count and content, so it is changed only on the UI thread
	 * and each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<MenuInfo> menuInfos = new ArrayList<MenuInfo>();
	/**
	 * Filled by the footer task's progress callbacks or from the SharedPreferences cache; list
	 * position becomes the radio button id.
	 */
	private ArrayList<FooterCorpInfo> footerInfos = new ArrayList<FooterCorpInfo>();
	private MenuInfoLoadTask menuInfoLoadTask;
	private FooterInfoLoadTask footerInfoLoadTask;
	/**
	 * Both loading flags stop a second task from starting while one runs; each flag is cleared
	 * only in its task's onPostExecute.
	 */
	private boolean isLoadingMenuInfo = false;
	private boolean isLoadingFooterInfo = false;
	/**
	 * Set by onDataReady; hideWait needs this and a non-empty menuInfos before it removes the
	 * waiting overlay.
	 */
	private boolean imageViewsLoadReady = false;
	
	//用户未选择阅读时，记录最后一次点击位置
	private int lastClicked = 0;

	/**
	 * Resets mCloseCount two seconds after the first back press on the home page; it is replaced
	 * rather than reused because a cancelled java.util.Timer cannot schedule again.
	 */
	private Timer mTimer;
	private int mCloseCount = 0;
	/**
	 * Holds a scanned-ISBN intent while a login check runs; request 992 in onActivityResult starts
	 * it only on RESULT_OK and drops it otherwise.
	 */
	protected ActivityIntent tempIntent = null;
	protected LoginService.LoginServiceBinder loginServiceBinder; 
	private LoginServiceConnection loginServiceConn;
	private MainHandler mShareHandler;

	private boolean isPaused;
	private UpdateVersionHandler updateVersionHandler;

	private BaseRoboApplication app;


	
	
	/**
	 * Order matters here: views are looked up before initView attaches listeners and the adapter
	 * to them, and lastClicked is restored before onResume selects it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wht_activity_main);
		statement();
		injectView();
		initView();

		mTimer = new Timer();
		// With swiping off, pages change only through checkTopMenu.
		vpContent.setForbidenScroll(true);
		if(savedInstanceState!=null){
			lastClicked = savedInstanceState.getInt("lastClicked");
		}
		loginServiceConn = new LoginServiceConnection();
		this.bindService( new Intent(this,
		LoginService.class), loginServiceConn, Context.BIND_AUTO_CREATE);
		app = (BaseRoboApplication) getApplication();
		// Registers the login service's action with the application object after binding.
		app.addService(LoginService.ACTION);
		
		mShareHandler = new WHTMainHandler(this);
		mShareHandler.getIntentData();
		
		if(ApplicationConfig.isUpdateVersion){
			updateVersionHandler = new UpdateVersionHandler(this);
			updateVersionHandler.checkVersion();
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		if(updateVersionHandler != null) {
			updateVersionHandler.setPaused(isPaused);
		}
	}
	
	/**
	 * Reads the "isFirstOpen" flag, default false. While it is false the task runs with 1 and the
	 * flag is written true in the task's post-execute callback; once true, later launches run the
	 * task with 2.
	 */
	private void statement() {
		final SharedPreferences statement = getApplicationContext()
				.getSharedPreferences("jl_statement", MODE_PRIVATE);
		boolean isFirstOpen = statement.getBoolean("isFirstOpen", false);
		WHTStatementTask task = new WHTStatementTask();
		if(!isFirstOpen){
			task.setAsyncTaskListener(new AsyncTaskListenerImpl() {
				@Override
				public void onPostExecute(Object obj) {
					super.onPostExecute(obj);
					statement.edit().putBoolean("isFirstOpen", true).commit();
				}
			});
			task.execute(1);
		}else{
			task.execute(2);
		}
	}

	/** 
	   * 该方法可以用来保存数据，注意只能保存基本类型或者实现序列化接口的对象，也就是说接口里保存的数据必须 
	   * 可以被序列化到程序默认的存储数据的位置，才能临时保存不被回收 
	   */ 
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("lastClicked", lastClicked);
	}
	
	/**
	 * Reselects the last top menu position and resets footer button text colours, which onClick
	 * turned light blue. If getCount is below 2 no menu pages exist, since it returns 0 or at
	 * least 2, so the overlay is shown and both lists reload.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
		if(updateVersionHandler != null) {
			updateVersionHandler.setPaused(isPaused);
		}
		setActivityTitle();
		checkTopMenu(lastClicked);
		if(rgLibraries.getVisibility() == View.VISIBLE){
			for (int i = 0; i < rgLibraries.getChildCount(); i++) {
				((RadioButton) rgLibraries.getChildAt(i)).setTextColor(getResources().getColor(R.color.list_content_text));
			}
		}
		resetLoginButton();
		if(vpContent.getAdapter() != null && vpContent.getAdapter().getCount() < 2) {
			scrollView.setVisibility(View.VISIBLE);
			rlPbWait.setVisibility(View.VISIBLE);
			tvLoad.setText(R.string.isloading);
			ivLoad.setImageResource(R.drawable.loading);
			loadMenuInfos();
			loadFooterInfos();
		}
	}
	
	/**
	 * Also called from onRefresh; the flag makes a pull-to-refresh during an ongoing load a no-op.
	 */
	private void loadMenuInfos() {
		if (!isLoadingMenuInfo) {
			isLoadingMenuInfo = true;
			menuInfoLoadTask = new MenuInfoLoadTask();
			menuInfoLoadTask.setAsyncTaskListener(this);
			menuInfoLoadTask.execute();
		}
	}

	/**
	 * On success with entries the cache is rewritten from the server list. Otherwise the cache is
	 * read, seeded first if slot 1 has no id. Example: first offline launch, empty prefs, three
	 * defaults seeded, three buttons read back, reading stops at slot 4.
	 */
	private void loadFooterInfos() {
		if(!isLoadingFooterInfo){
			isLoadingFooterInfo = true;
			footerInfoLoadTask = new FooterInfoLoadTask();
			footerInfoLoadTask.setAsyncTaskListener(new AsyncTaskListener() {
				
				@Override
				public void onUpdateProgress(Object obj) {
					FooterCorpInfo fci = (FooterCorpInfo) obj;
					footerInfos.add(fci);
				}
				
				@Override
				public void onPreExecute() {
					// Old buttons and entries are removed before progress callbacks append, so a
					// reload does not duplicate buttons.
					rgLibraries.removeAllViews();
					rgLibraries.setVisibility(View.GONE);
					footerInfos.clear();
				}
				
				@Override
				public void onPostExecute(Object obj) {
					boolean result = (Boolean)obj;
					SharedPreferences footerLibraries = getSharedPreferences("footerLibraries", MODE_PRIVATE);
					
					boolean needInit = false;//是否需要初始化SharedPreferences footerLibraries
					
					if(result && footerInfos.size() > 0){
						saveLibraryInfos(footerLibraries);
					}else{
						needInit = footerLibraries.getInt("第1个元素id", -1) == -1;
						if(needInit){
							initial(footerLibraries);
						}
						getSavedLibraryInfos(footerLibraries);
					}
					addViews4RgLibraries();
					
					rgLibraries.setVisibility(View.VISIBLE);
					isLoadingFooterInfo = false;
				}
				
			
				// Slots are 1-based and reading stops at the first slot whose id is -1, with at
				// most six read; a saved list of eight yields six buttons.
				private void getSavedLibraryInfos(SharedPreferences footerLibraries){
					int i;
					final int defaultMaxLibrariesNumber = 6;
					for(i = 0; i < defaultMaxLibrariesNumber; i++){
						int id = footerLibraries.getInt("第" + (i + 1) + "个元素id", -1);
						if(id == -1){
							break;
						}
						FooterCorpInfo footerCorpInfo = new FooterCorpInfo();
						footerCorpInfo.setId(id);
						footerCorpInfo.setName(footerLibraries.getString("第" + (i + 1) + "个元素名称", ""));
						footerInfos.add(footerCorpInfo);
					}
					
				}
				
				// Seeds slots 1 to 3 with the three library constants and their names.
				private void initial(SharedPreferences footerLibraries) {
					L.i(TAG, "initial SharedPreferences");
					footerLibraries.edit().putInt("第1个元素id", BOWU_LIBRARY).commit();
					footerLibraries.edit().putString("第1个元素名称", "博物馆").commit();
					
					footerLibraries.edit().putInt("第2个元素id", BOOK_LIBRARY).commit();
					footerLibraries.edit().putString("第2个元素名称", "图书馆").commit();
					
					footerLibraries.edit().putInt("第3个元素id", WENHUA_LIBRARY).commit();
					footerLibraries.edit().putString("第3个元素名称", "文化馆").commit();
				}

				private void saveLibraryInfos(
						SharedPreferences footerLibraries) {
					L.i(TAG, "saveLibraryInfos SharedPreferences");
					// Clearing first drops slots from a longer earlier list, so
					// getSavedLibraryInfos stops at the current list's end.
					footerLibraries.edit().clear().commit();
					

					for (int i = 0; i < footerInfos.size(); i++) {
						FooterCorpInfo footerCorpInfo = footerInfos.get(i);
						footerLibraries.edit().putInt("第" + (i + 1) + "个元素id", footerCorpInfo.getId()).commit();
						footerLibraries.edit().putString("第" + (i + 1) + "个元素名称", footerCorpInfo.getName()).commit();
					}
				}

				
				// Each button's id is its list position, which onCheckedChanged compares with
				// checkedId, and its tag is the corp type id that onClick reads. Zero width with
				// weight 1 shares the row equally.
				private void addViews4RgLibraries() {
					for (int i = 0; i < footerInfos.size(); i++) {
						RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(
								R.layout.radio_button_library, rgLibraries, false);
						radioButton.setOnClickListener(MainActivity.this);
						RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
								0, ViewGroup.LayoutParams.MATCH_PARENT);
						lp.weight = 1;
						radioButton.setId(i);
						FooterCorpInfo footerInfo = footerInfos.get(i);
						radioButton.setText(footerInfo.getName());
						radioButton.setTag(footerInfo.getId());
						L.i(TAG, "addViews4RgLibraries" + footerInfo.getName() + footerInfo.getId());
						rgLibraries.addView(radioButton, lp);
					}
				}
			});
			footerInfoLoadTask.execute();
			
		}
		
		
	}
	
	// 填充菜单项
	public void onPreExecute() {
		// Clears the bar and the list before progress callbacks refill them, so a refresh does not
		// append duplicates.
		topMenu.getContainer().removeAllViews();
		menuInfos.clear();
		// The pager is told at once, since it may lay out its pages before the menus return.
		myAdapter.notifyDataSetChanged();
	}

	public void onUpdateProgress(final Object obj) {
		// Posted to the UI thread because the adapter reads menuInfos during layout.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				menuInfos.add((MenuInfo) obj);
				myAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * On success with entries, home goes at index 0, reading at 1 and each menu name after, then
	 * index 0 is selected. On failure or an empty list the no-information image and text stay in
	 * the overlay.
	 */
	public void onPostExecute(Object obj) {
		boolean result = (Boolean) obj;

		if (result) {
			if (menuInfos.size() > 0) {
				hideWait();
				topMenu.addChild(0, "首页", this);
				topMenu.addChild(topMenu.getContainer().getChildCount(), "阅读", this);
				for (MenuInfo menuInfo : menuInfos) {
					topMenu.addChild(topMenu.getContainer().getChildCount(),
							menuInfo.getName(), this);
				}
				
				topMenu.changeSelectedView(topMenu.getContainer().getChildAt(0));
				topMenu.resetImage();
			} else {
				ivLoad.setImageResource(R.drawable.no_information);
				tvLoad.setText(com.superlib.R.string.no_infomation);
			}
		} else {
			topMenu.getContainer().removeAllViews();
			ivLoad.setImageResource(R.drawable.no_information);
			tvLoad.setText(com.superlib.R.string.no_infomation);
		}
		// Runs on every outcome so getCount reflects the final list, 0 when loading failed or
		// returned nothing.
		myAdapter.notifyDataSetChanged();
		if (scrollView.isRefreshing()) {
			scrollView.onRefreshComplete();
		}
		isLoadingMenuInfo = false;
	}

	/**
	 * Called both from onPostExecute and onDataReady; whichever arrives last hides the overlay.
	 */
	private void hideWait() {
		if (imageViewsLoadReady && menuInfos.size() > 0) {
			rlPbWait.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
		}
	}

	private void initView() {
		rgLibraries.setOnCheckedChangeListener(this);
		
		ivPersonCenter.setOnClickListener(this);
		myAdapter = new MyViewPagerFragmentAdapter(getSupportFragmentManager());
		vpContent.setAdapter(myAdapter);
		vpContent.setOnPageChangeListener(this);
		
	}

	private void setActivityTitle() {
		tvTitle.setText(com.gartetor.wenhuatong.R.string.app_title);
	}

	private void resetLoginButton() {
		if(SaveLoginInfo.getMode(this) == SaveLoginInfo.UNLOGIN){
			ivPersonCenter.setImageResource(R.drawable.unlogin);
		}else{
			ivPersonCenter.setImageResource(R.drawable.login);
		}
	}

	/**
	 * Must run before initView and before anything touching these fields; the pager, overlay and
	 * top menu come from the library resource sets.
	 */
	private void injectView() {
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		scrollView.addRefreshHeaderView();
		scrollView.setOnRefreshListener(this);
		vpContent = (ForbidenScrollViewPager) findViewById(com.gartetor.libwenhuatong.R.id.myContentContainer);
		tvTitle = (TextView) findViewById(com.gartetor.core.R.id.tvTitle);
		ivPersonCenter = (ImageView) findViewById(com.gartetor.core.R.id.btnDone);
		rgLibraries = (RadioGroup) findViewById(R.id.rgLibraries);
		topMenu = (SelectBar4Menu) findViewById(com.superlib.R.id.topMenu);

		rlPbWait = findViewById(com.gartetor.libwenhuatong.R.id.rlPbWait);
		ivLoad = (ImageView) rlPbWait.findViewById(com.gartetor.libwenhuatong.R.id.ivLoad);
		tvLoad = (TextView) rlPbWait.findViewById(com.gartetor.libwenhuatong.R.id.tvLoad);
		
	}

	/**
	 * 991 with data hands the scan result on; 992 replays tempIntent only on RESULT_OK; 993 with
	 * result code 1 shows the bookshelf dialog.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == 991 ) && (data != null)) {
			startISBNLoading(data);
		}else if(requestCode == 992) {
			if(tempIntent != null && resultCode == RESULT_OK) {
				startActivity(tempIntent);
				tempIntent = null;
			}else {
				tempIntent = null;
			}
			
		}else if(requestCode == 993 && resultCode == 1){
			showDialog();
		}
	};
	
	/**
	 * Its negative button opens the bookshelf, while its positive button only dismisses.
	 */
	private void showDialog()
	{
		new CustomerDialog(this).setMessage(com.gartetor.R.string.already_add_to_bookshelf).setNegativeButton(com.gartetor.R.string.goto_bookshelf,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gotoBookShelf();
					}
				}).setPositiveButton(com.gartetor.core.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	protected void gotoBookShelf()
	{
		Intent intent;
		// A configured bookshelf action takes precedence over the BookShelf class; CLEAR_TOP
		// reuses an existing instance on the stack.
		if (ConstantModule.BookShelfAction != null)
		{
			intent = new Intent(ConstantModule.BookShelfAction);
		}
		else
		{
			intent = new Intent(this, BookShelf.class);
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		overridePendingTransition(com.gartetor.core.R.anim.slide_in_right, com.gartetor.core.R.anim.scale_out_left);
	}
	/**
	 * Sorts the scanned text in order: borrowing-machine or GEDE markers open CaptureISBNLoading
	 * for result 993, a URL opens a viewer, text without an ISBN shows a toast, and anything else
	 * goes through the login check.
	 */
	protected void startISBNLoading(Intent data) {
		String isbn = data.getStringExtra("CaptureIsbn");
		if (isbn != null) {
			L.i("CaptureIsbn : " + isbn);
			StatWrapper.onScanBarcode(this);
			Intent intent = new Intent(this, CaptureISBNLoading.class);
			intent.putExtra("CaptureIsbn", isbn);
			if(isbn.contains("BORROWMACHINE:") ||isbn.contains("GEDE:")){
				startActivityForResult(intent, 993);
			}else if(RegexUtils.checkUrl(isbn)){
				intent = new Intent(Intent.ACTION_VIEW);  
				Uri uri = Uri.parse(isbn);  
				intent.setData(uri);  
				startActivity(intent); 
			}else if (RegexUtils.getISBN(isbn) == null) {
				ToastManager.showTextToast(this, com.gartetor.wenhuatong.R.string.scan_result_cannot_process);
			}else{
				ActivityIntent activityIntent = new ActivityIntent(intent, 0,  0);
				tempIntent = activityIntent;
				// checkNeedLogin returns true when a login screen was started for 992, leaving
				// tempIntent to wait; until the service connects, nothing is started here.
				if(loginServiceBinder != null && !loginServiceBinder.checkNeedLogin(this, 992)) {
					startActivity(activityIntent);
				}
			}
		}
	}
	
	/**
	 * Clears tempIntent so a later 992 result does not launch it again.
	 */
	protected void startActivity(ActivityIntent activityIntent) {
		startActivity(activityIntent.getIntent());
		overridePendingTransition(activityIntent.getEnterAnim(), activityIntent.getExitAnim());
		tempIntent = null;
	}

	@Override
	public void onBackPressed() {
		sureToExit();
	}
	
	/**
	 * From any page other than home, back returns to page 0 and resets lastClicked so onResume
	 * keeps home selected.
	 */
	private void sureToExit() {
		final int INDEX_MAIN = 0;
		int viewPagerPosition = vpContent.getCurrentItem();
		if (viewPagerPosition > INDEX_MAIN) {
			vpContent.setCurrentItem(INDEX_MAIN, true);
			checkTopMenu(INDEX_MAIN);
			lastClicked = INDEX_MAIN;

		} else {
			exit();
		}
	}
	
	/**
	 * The first press shows a hint and arms the timer; a second within two seconds makes the count
	 * reach 2, exits the application and removes the notification.
	 */
	private void exit() {
		mCloseCount++;
		if (mCloseCount >= 2) {
			((JilinWenHuaTongApplication) getApplication()).exit();
			mCloseCount = 0;
			clearNotification();
		} else {
			ToastManager.showTextToast(this, com.gartetor.wenhuatong.R.string.hint_app_exit);

			mTimer.cancel();
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					mCloseCount = 0;
				}
			}, 2 * 1000);
		}
	}
	private void clearNotification() {
		NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// The notification id used is this drawable's resource id.
		mNotificationManager.cancel(com.gartetor.R.drawable.video_view_play);
	}
	/**
	 * Maps a top menu index to a pager page: 0 goes to page 0, 3 goes to page 2 (menuInfos[1]),
	 * and 1, reading, leaves the page as it is.
	 */
	private void checkTopMenu(final int position) {
		L.i(TAG, "checkTopMenu" + position);
		topMenu.changeSelectedView(topMenu.getContainer().getChildAt(position));
		topMenu.onScrollTo(position, 0);
		if(position != 1){// position = 1 为 阅读
			vpContent.setCurrentItem(position > 1 ? position - 1 : 0);
		}
	}

	@Override
	protected void onDestroy() {

		// Detaching the listeners stops a task that is still finishing from calling back into
		// views of this destroyed activity.
		if(menuInfoLoadTask != null) {
			if(!menuInfoLoadTask.isCancelled()) {
				menuInfoLoadTask.cancel(true);
			}
			menuInfoLoadTask.setAsyncTaskListener(null);
		}
		if(footerInfoLoadTask != null) {
			if(!footerInfoLoadTask.isCancelled()) {
				footerInfoLoadTask.cancel(true);
			}
			footerInfoLoadTask.setAsyncTaskListener(null);
		}
		
		// Paired with the bindService in onCreate.
		unbindService(loginServiceConn);
		mTimer.cancel();
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The title bar's right button opens school selection when no one is logged in, otherwise
		// the account info screen flagged as opened from here.
		if (v.getId() == com.gartetor.core.R.id.btnDone) {
			if(SaveLoginInfo.getMode(this) == SaveLoginInfo.UNLOGIN){
				Intent intent = new Intent();
				intent.setAction(ApplicationConfig.SelectSchoolAction);
				startActivity(intent);
				overridePendingTransition(com.gartetor.core.R.anim.slide_in_bottom, com.gartetor.core.R.anim.hold);
			}else{
				Intent intent = new Intent(this,LoginInfoActivity.class);
				intent.putExtra("fromWhtMain", true);
				startActivity(intent);
				overridePendingTransition(com.gartetor.core.R.anim.slide_in_bottom, com.gartetor.core.R.anim.hold);
			}
		} else if (v instanceof RadioButton){
			Intent intent = new Intent(this, SelectLibraryActivity.class);
			RadioButton radioButton = (RadioButton) v;
			
			// The tag was set in addViews4RgLibraries as the corp type id, so only those buttons
			// may reach this branch.
			int corpTypeId = (Integer)radioButton.getTag();
			String corpName = radioButton.getText().toString();
			radioButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.light_blue));
			intent.putExtra("corpType", corpTypeId);
  			intent.putExtra("corpName", corpName);
			startActivity(intent);
			overridePendingTransition(com.gartetor.core.R.anim.slide_in_bottom, com.gartetor.core.R.anim.hold);
		}
	}
	

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	/**
	 * Finds the tapped child's index in the bar. Reading, index 1, opens the sliding menu without
	 * updating lastClicked, so returning restores the previous page.
	 */
	@Override
	public void onClickCallBack(View view) {
		for (int i = 0; i < topMenu.getContainer().getChildCount(); i++) {
			if (topMenu.getContainer().getChildAt(i).equals(view)) {
				checkTopMenu(i);
				if (i == 1) {//阅读 进入 更多菜单
					Intent intent = new Intent(this,
							WHTSlidingMenuActivity.class);
					startActivity(intent);
					overridePendingTransition(com.gartetor.core.R.anim.slide_in_right, com.gartetor.core.R.anim.hold);
				}else {
                    lastClicked = i;
				}
				

				break;
			}
		}

	}
	/**
	 * FragmentStatePagerAdapter builds a fresh fragment through getItem whenever a page is needed
	 * again, so pages follow the current menuInfos.
	 */
	class MyViewPagerFragmentAdapter extends FragmentStatePagerAdapter {
		
		public MyViewPagerFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			L.i(TAG, "destroyItem" + position);
		}
		
		@Override
		public Fragment getItem(int position) {
			
			/* 位置0为首页，其余为从服务器请求的菜单，全部共用同一个fragment */
			Fragment fragment;
			if(position == 0){
				fragment = HomeFragment.newInstance();
			}else{
				// Page k shows menuInfos[k-1]; page 3 is the third menu, loaded with arguments 0
				// and 10.
				MenuInfo menuInfo = menuInfos.get(position - 1);
				fragment = ArticleGridFragment.newInstance(menuInfo.getName(), menuInfo.getId() + "", "", 0, 10, true);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// No home page while menus are missing; with 4 menus the count is 5.
			return menuInfos.size() == 0 ? 0 : menuInfos.size() + 1;
		}

	}


	@Override
	public void changeForbiddenScrollState(boolean isForbidden) {
	}

	/**
	 * Only the menu list reloads here; the footer reloads only through onResume.
	 */
	@Override
	public void onRefresh() {
		ivLoad.setImageResource(R.drawable.loading);
		tvLoad.setText(R.string.isloading);
		loadMenuInfos();
	}


	/**
	 * Marks images ready even on failure, so the overlay can still be hidden and a toast reports
	 * the failure.
	 */
	@Override
	public void onDataReady(boolean isSuccess) {
		imageViewsLoadReady = true;
		hideWait();
		if (!isSuccess) {
			ToastManager.showTextToast(this, "信息获取失败");
		}
	}


	 /**
	  * Keeps the binder for startISBNLoading and registers the state listener; in offline-login
	  * mode it runs a login check right away.
	  */
	 class LoginServiceConnection implements ServiceConnection {
		    @Override
		    public void onServiceDisconnected(ComponentName name) {
		    }
		  
		    @Override
		    public void onServiceConnected(ComponentName name, IBinder service) {
		        loginServiceBinder = (LoginService.LoginServiceBinder) service;
		        loginServiceBinder.addLogoinStateListener(loginStateListener);
		       if(SaveLoginInfo.getMode(MainActivity.this) == SaveLoginInfo.LOGIN_OFFLINE) {
		    	   loginServiceBinder.checkNeedLogin(MainActivity.this, false);
		      }
		    }
		}

	/**
	 * Registered with the binder on connect; every callback is empty, so login events change
	 * nothing here.
	 */
	private LoginStateListener loginStateListener = new LoginStateListener() {

		@Override
		public void updateUI(int accountId) {
		}

		@Override
		public void onCompeleteInfoDialogDismiss(int accountId) {
		}

		@Override
		public void loginStart(int accountId) {
		}

		@Override
		public void loginFinish(int accountId) {
		}

		@Override
		public void loginError(int accountId, String msg) {
		}
	};

	/**
	 * Sets checked state and colour for every child by comparing ids, which equal list positions
	 * from addViews4RgLibraries.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton buttonView = (RadioButton) group.getChildAt(i);
			if (buttonView.getId() == checkedId) {
				buttonView.setChecked(true);
				buttonView.setTextColor(getResources().getColor(com.gartetor.core.R.color.light_blue));
			} else {
				buttonView.setChecked(false);
				buttonView.setTextColor(getResources().getColor(R.color.rbColor));
			}
		}

	}
	
}
