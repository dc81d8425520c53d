/*
 * Runs the main screen: a row of top tabs built from menus loaded by a background task, a pager
 * whose pages follow those tabs, and a bar of library buttons loaded by a second task that falls
 * back to a list kept in shared preferences. onCreate sets the login mode and writes the fixed
 * school and area rows to the local database if they are missing. onResume starts both loads while
 * the pager has fewer than two pages. The pager adapter reads menuInfos and the tab count, so
 * onPostExecute rebuilds both together.
 */
package com.gartetor.wenhuatong.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.chaoxing.core.DefaultFragmentActivity;
import com.gartetor.BaseRoboApplication;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.school.dao.SqliteAreaDao;
import com.gartetor.school.dao.SqliteSchoolsDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.AsyncTaskListenerImpl;
import com.gartetor.util.L;
import com.gartetor.util.ToastManager;
import com.gartetor.wenhuatong.R;
import com.gartetor.wenhuatong.document.FooterCorpInfo;
import com.gartetor.wenhuatong.document.MenuInfo;
import com.gartetor.wenhuatong.logic.FooterInfoLoadTask;
import com.gartetor.wenhuatong.logic.MenuInfoLoadTask;
import com.gartetor.wenhuatong.logic.WHTStatementTask;
import com.gartetor.wenhuatong.util.onDataReadyCallBack;
import com.gartetor.wenhuatong.widget.ArticleGridFragment;
import com.gartetor.wenhuatong.widget.ForbidenScrollViewPager;
import com.gartetor.wenhuatong.widget.HomeFragment;
import com.gartetor.wenhuatong.widget.ImageScrollFragment;
import com.gartetor.wenhuatong.widget.PullToRefreshScrollView;
import com.gartetor.wenhuatong.widget.SelectBar4Menu;

import java.util.ArrayList;

/**
 * 
 * 主体框架：上方为一级栏目，中间为信息展示，下方为场馆入口
 *
 */
public class MainActivity extends DefaultFragmentActivity implements View.OnClickListener,
															   AsyncTaskListener,
															   ViewPager.OnPageChangeListener,
															   SelectBar4Menu.SelectedViewOnClickCallBack,
															   ImageScrollFragment.ForbiddenScrollCallBack,
															   PullToRefreshScrollView.OnRefreshListener,
															   onDataReadyCallBack,
															   RadioGroup.OnCheckedChangeListener{
	
	private SelectBar4Menu topMenu;
	
	private TextView tvTitle;
	private ImageView ivPersonCenter;
	private ForbidenScrollViewPager vpContent;
	private MyViewPagerFragmentAdapter myAdapter;
	private PullToRefreshScrollView scrollView;
	private RadioGroup rgLibraries;
	private View rlPbWait;
	private ImageView ivLoad;
	private TextView tvLoad;
	
	private ArrayList<MenuInfo> menuInfos = new ArrayList<MenuInfo>();
	private ArrayList<FooterCorpInfo> footerInfos = new ArrayList<FooterCorpInfo>();
	
	private MenuInfoLoadTask menuInfoLoadTask;
	private FooterInfoLoadTask footerInfoLoadTask;
	
	/**
	 * Set while a menu load runs so loadMenuInfos starts no second task; cleared only in
	 * onPostExecute.
	 */
	private boolean isLoadingMenuInfo = false;
	
	/**
	 * Same guard for the footer load, cleared at the end of its listener's onPostExecute.
	 */
	private boolean isLoadingFooterInfo = false;
	
	private static String areaName = "新版移动图书馆";
	public static String schoolName = "浙江文化通";
	
	/**
	 * Library type ids; they become the ids of the three default footer entries written when no
	 * footer list has ever been saved.
	 */
	public final static int WENHUA_LIBRARY = 3;
	public final static int BOOK_LIBRARY = 2;
	public final static int BOWU_LIBRARY = 1;
	
	/**
	 * The hash code of areaName, which String computes from its characters alone, so it is the
	 * same on every run and matches the area row written by initSchoolInfo.
	 */
	public static int areaId = areaName.hashCode();
	public static int schoolId = 607; 
	
	private static final String TAG = MainActivity.class.getSimpleName();
	public static String LOGO_URL = "http://m.reader.example/images/logos/schools/607/logo_phmbl.png";
	public static String OPAC_URL = "http://ms.wap.elib.example:8080/sms/opac/search/showiphoneSearch.action";
	public static String DOMAIN = "ms.wap.elib.example:8080";
	
	/**
	 * Set once onDataReady is called; hideWait needs it together with at least one menu before it
	 * removes the wait view.
	 */
	private boolean imageViewsLoadReady = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wht_activity_main);
		statement();
		// A stored non-empty password means offline-login mode; a null or empty one means not
		// logged in, which resetLoginButton and onClick read back.
		String isOfflineLogin = SaveLoginInfo.getPassword(this);
		if(isOfflineLogin != null && !isOfflineLogin.equals("")){
			SaveLoginInfo.saveMode(this,SaveLoginInfo.LOGIN_OFFLINE);
		}else{
			SaveLoginInfo.saveMode(this,SaveLoginInfo.UNLOGIN);
		}
		// The views must be found before initView uses them and before onResume reads rgLibraries
		// and vpContent.
		injectView();
		initView();
		
		initSchoolInfo();
	}
	
	private void statement() {
		final SharedPreferences statement = getApplicationContext().getSharedPreferences("wht_statement", MODE_PRIVATE);
		// The flag defaults to true, so a fresh install counts as a first open; it turns false
		// only after the first-open task finishes, so a run that ends earlier repeats the
		// first-open call next time.
		boolean isFirstOpen = statement.getBoolean("isFirstOpen", true);
		WHTStatementTask task = new WHTStatementTask();
		if(isFirstOpen){
			task.setAsyncTaskListener(new AsyncTaskListenerImpl(){

				@Override
				public void onPostExecute(Object result) {
					super.onPostExecute(result);
					statement.edit().putBoolean("isFirstOpen",false).commit();
				}
				
			});
			task.execute(1);
		}else{
			task.execute(2);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Undoes the blue text that onClick gives a tapped library button, so no button looks
		// selected on return.
		if(rgLibraries.getVisibility() == View.VISIBLE){
			for(int i = 0;i < rgLibraries.getChildCount();i++){
				((RadioButton)rgLibraries.getChildAt(i)).
				setTextColor(getResources().getColor(R.color.list_content_text));
			}
		}
		resetLoginButton();
		// Fewer than two pages means no menu page exists yet, only home or nothing, so menus and
		// footers are loaded again and the wait view is shown.
		if(vpContent.getAdapter() != null && vpContent.getAdapter().getCount() < 2){
			scrollView.setVisibility(View.VISIBLE);
			rlPbWait.setVisibility(View.VISIBLE);
			tvLoad.setText(R.string.isloading);
			ivLoad.setImageResource(R.drawable.loading);
			loadMenuInfos();
			loadFooterInfos();
		}
	}
	
	private void initSchoolInfo() {
		SqliteSchoolsDao schoolsDao = SqliteSchoolsDao.getInstance(getApplicationContext());
		SqliteAreaDao areaDao = SqliteAreaDao.getInstance(getApplicationContext());
		boolean schoolExist = schoolsDao.exist(MainActivity.schoolId);
		boolean areaExist = areaDao.exist(MainActivity.areaId);
		// If either row is missing both are inserted; the login screen opened from onClick reads
		// them back by these ids.
		if(schoolExist && areaExist){
			return;
		}
		
		SchoolInfo  school = new SchoolInfo();
		school.setId(schoolId);
		school.setDomain(DOMAIN);
		school.setOpacUrl(OPAC_URL);
		school.setLoginNote("");
		school.setLogo(LOGO_URL);
		school.setName(schoolName);
		school.setAreaId(areaId);
		schoolsDao.insert(school);					
		
		AreaInfo area = new AreaInfo();
		area.setBookDomain("book.m.reader.example");
		area.setDomain("m.reader.example");
		area.setEngDomain("eng.m.reader.example");
		area.setId(areaId);
		area.setJourDomain("jour.m.reader.example");
		area.setName(areaName);
		area.setLogo("/images/logos/areas/m/logo.png");
		area.setNpDomain("newspaper.m.reader.example");
		area.setQwDomain("qw.m.reader.example");
		area.setWapDomain("mc.m.reader.example");
		areaDao.insert(area);								
	}

	private void loadMenuInfos(){
		// A new task is made for each load; the flag keeps a pull-to-refresh during a running load
		// from starting another.
		if(!isLoadingMenuInfo){
			isLoadingMenuInfo = true;
			menuInfoLoadTask = new MenuInfoLoadTask();
			menuInfoLoadTask.setAsyncTaskListener(this);
			menuInfoLoadTask.execute();
		}
	}
	
	private void loadFooterInfos(){
		if(!isLoadingFooterInfo){
			isLoadingFooterInfo = true;
		    footerInfoLoadTask = new FooterInfoLoadTask();
		    footerInfoLoadTask.setAsyncTaskListener(new AsyncTaskListener(){

				@Override
				public void onUpdateProgress(Object result) {
					footerInfos.add((FooterCorpInfo)result);
				}

				@Override
				public void onPreExecute() {
					// Clearing the buttons and list before the load keeps a reload from
					// duplicating buttons.
					rgLibraries.removeAllViews();
					rgLibraries.setVisibility(View.GONE);
					footerInfos.clear();
				}

				@Override
				public void onPostExecute(Object result) {
					boolean isSuccess = (Boolean) result;
					SharedPreferences footerLibraries = getSharedPreferences("footerLibraries",MODE_PRIVATE);
					// An empty successful result is handled like a failure, and once defaults
					// exist the first key is always present, so the bar is not left empty.
					if(isSuccess && footerInfos.size() > 0){
						
						saveLibraryInfos(footerLibraries);
						
					}else{
						// No first entry means nothing was ever saved; on such a run the three
						// defaults are written and then read back, giving three buttons.
						boolean isFirstUse = footerLibraries.getInt("第1个元素id", -1) == -1;
						
						if(isFirstUse){
							initial(footerLibraries);
						}
						
						getSavedLibraryInfos(footerLibraries);
					}
					addViews4RgLibraries();
					rgLibraries.setVisibility(View.VISIBLE);
					isLoadingFooterInfo = false;
				}

				private void getSavedLibraryInfos(SharedPreferences footerLibraries) {
					// Reads at most six entries and stops at the first missing id: with entries 1
					// to 3 stored, key 4 returns -1 and the loop ends after three.
					int defaultMaxLibrariesNumber = 6;
					for(int i = 0;i < defaultMaxLibrariesNumber;i++){
						int id = footerLibraries.getInt("第" + (i + 1) + "个元素id", -1);
						boolean isEnd = id == -1;
						if(isEnd){
							break;
						}
						FooterCorpInfo footerCorpInfo = new FooterCorpInfo();
						footerCorpInfo.setId(id);
						footerCorpInfo.setName(footerLibraries.getString("第" + (i + 1) + "个元素名称", ""));
						footerInfos.add(footerCorpInfo);
					}
				}

				private void initial(SharedPreferences footerLibraries) {
					L.i(TAG, "initial SharedPreferences");
					footerLibraries.edit().putInt("第1个元素id", MainActivity.BOWU_LIBRARY).commit();
					footerLibraries.edit().putString("第1个元素名称", "博物馆").commit();
					footerLibraries.edit().putInt("第2个元素id", MainActivity.BOOK_LIBRARY).commit();
					footerLibraries.edit().putString("第2个元素名称", "图书馆").commit();
					footerLibraries.edit().putInt("第3个元素id", MainActivity.WENHUA_LIBRARY).commit();
					footerLibraries.edit().putString("第3个元素名称", "文化馆").commit();
				}

				private void saveLibraryInfos(SharedPreferences footerLibraries) {
					L.i(TAG, "saveLibraryInfos SharedPreferences");
					// The file is cleared first because reading stops only at a missing id: saving
					// 3 entries over an earlier 5 would otherwise leave entries 4 and 5 to be read
					// back.
					footerLibraries.edit().clear().commit();
					for(int i = 0;i < footerInfos.size();i++){
						FooterCorpInfo info = footerInfos.get(i);
						footerLibraries.edit().putInt("第" + (i + 1) + "个元素id", info.getId()).commit();
						footerLibraries.edit().putString("第" + (i + 1) + "个元素名称", info.getName()).commit();
					}
				}	
				
				private void addViews4RgLibraries(){
					for(int i = 0;i < footerInfos.size();i++){
						RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.radio_button_library, rgLibraries,false);
						rb.setOnClickListener(MainActivity.this);
						// Zero width with weight 1 gives every button an equal share of the bar.
						RadioGroup.LayoutParams lp = 
								new RadioGroup.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
						lp.weight = 1;
						// The view id is the list index, which onCheckedChanged compares with
						// checkedId; the tag holds the library id that onClick passes on as
						// corpType.
						rb.setId(i);
						FooterCorpInfo footerInfo = footerInfos.get(i);
						rb.setText(footerInfo.getName());
						rb.setTag(footerInfo.getId());
						rgLibraries.addView(rb,lp);
					}
				}
			});
		    footerInfoLoadTask.execute();
		}
	}

	@Override
	public void onPreExecute() {
		topMenu.getContainer().removeAllViews();
		menuInfos.clear();
		// The pager is told at once, since it may lay out its pages before the menus return.
		myAdapter.notifyDataSetChanged();
	}

	@Override
	public void onUpdateProgress(final Object result) {
		// Each menu is added on the UI thread, where the adapter is notified and reads menuInfos.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				menuInfos.add((MenuInfo)result);
				myAdapter.notifyDataSetChanged();
			}
		});
		
	}

	@Override
	public void onPostExecute(Object result) {
		boolean isSuccess = (Boolean) result;
		if(isSuccess){
			if(menuInfos.size() > 0){//有一级栏目
				// Hides the wait view only if the image data has also arrived.
				hideWait();
				topMenu.addChild(0, "首页", this);
				ArrayList<MenuInfo> tabMenus = new ArrayList<MenuInfo>();
				for(MenuInfo m : menuInfos){
					int size = topMenu.getContainer().getChildCount();
					// Norder 0 appends, other values insert there, capped at the end. Example with
					// 首页 present: A (norder 0) goes to 1, B (norder 1) to 1 giving 首页 B A, C
					// (norder 5) is capped to 3, so tabMenus becomes B A C.
					int index = m.getNorder() == 0 ? size : m.getNorder();
					index = index > size ? size : index;
					topMenu.addChild(index, m.getName(), this);
					// index is at least 1 here for norder 0 or positive, and tabMenus keeps the
					// tab order without 首页, so tab k holds tabMenus[k - 1].
					tabMenus.add(index - 1, m);
				}
				// Page i shows the menu of tab i.
				menuInfos.clear();
				menuInfos.addAll(tabMenus);
				// The trailing 阅读 tab has no page; onClickCallBack opens another screen for it.
				topMenu.addChild(topMenu.getContainer().getChildCount(), "阅读", this);
				topMenu.changeSelectedView(topMenu.getContainer().getChildAt(0));
				topMenu.resetImage();
			}else{
				ivLoad.setImageResource(R.drawable.no_information);
				tvLoad.setText(R.string.no_infomation);
			}
		}else{
			// With no tabs getCount returns 0, so the pager is emptied as well.
			topMenu.getContainer().removeAllViews();
			ivLoad.setImageResource(R.drawable.no_information);
			tvLoad.setText(R.string.no_infomation);
		}
		// Notified on every outcome so the page count follows the rebuilt tabs.
		myAdapter.notifyDataSetChanged();
		if(scrollView.isRefreshing()){
			scrollView.onRefreshComplete();
		}
		isLoadingMenuInfo = false;
	}

	private void hideWait() {
		// Called from both the menu result and onDataReady, so whichever comes second hides the
		// wait view.
		if(imageViewsLoadReady && menuInfos.size() > 0){
			rlPbWait.setVisibility(View.GONE);	
			scrollView.setVisibility(View.GONE);
		}
	}

	private void initView() {
		/*
		 * 初始化图书馆名称
		 * */
		tvTitle.setText(schoolName);
		
		rgLibraries.setOnCheckedChangeListener(this);
		
		ivPersonCenter.setOnClickListener(this);
		myAdapter = new MyViewPagerFragmentAdapter(getSupportFragmentManager());
		vpContent.setAdapter(myAdapter);
		// Page changes drive the tab bar through onPageScrolled and onPageSelected.
		vpContent.setOnPageChangeListener(this);
	}
	
	private void resetLoginButton() {
		// The icon shows the mode set in onCreate or changed by the login screens.
		if(SaveLoginInfo.getMode(this) == SaveLoginInfo.UNLOGIN){
			ivPersonCenter.setImageResource(R.drawable.unlogin);
		}else{
			ivPersonCenter.setImageResource(R.drawable.login);
		}
	}

	private void injectView() {
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		// This activity handles the pull-to-refresh through onRefresh.
		scrollView.addRefreshHeaderView();
		scrollView.setOnRefreshListener(this);
		vpContent = (ForbidenScrollViewPager) findViewById(R.id.myContentContainer);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivPersonCenter = (ImageView) findViewById(R.id.btnDone);
		rgLibraries = (RadioGroup) findViewById(R.id.rgLibraries);
		topMenu = (SelectBar4Menu) findViewById(R.id.topMenu);
		rlPbWait = findViewById(R.id.rlPbWait);
		ivLoad = (ImageView) rlPbWait.findViewById(R.id.ivLoad);
		tvLoad = (TextView) rlPbWait.findViewById(R.id.tvLoad);
	}
	
	@Override
	public void onBackPressed() {
		sureToExit();
	}
	
	private void sureToExit(){
		// Back first returns to the home page, and only asks to exit when already there.
		if(vpContent.getCurrentItem() > 0){
			vpContent.setCurrentItem(0, true);
		}else{
			new AlertDialog.Builder(this)
			.setTitle(R.string.notice)
			.setMessage(R.string.sure_to_exit)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				
				// Confirming exits the application through its exit method, then closes this
				// activity with a fade.
				@Override
				public void onClick(DialogInterface dialog, int which) {
					((BaseRoboApplication)getApplication()).exit();
					finish();
					overridePendingTransition(R.anim.hold,R.anim.alpha_out);
				}
			})
			.setNegativeButton(R.string.no, null)
			.create().show();
		}
	}
	@Override
	protected void onDestroy() {
		// Both tasks are cancelled and their listeners cleared, since each listener touches this
		// activity's views and lists.
		if(menuInfoLoadTask != null){
			if(!menuInfoLoadTask.isCancelled()){
				menuInfoLoadTask.cancel(true);
			}
			menuInfoLoadTask.setAsyncTaskListener(null);
		}
		
		if(footerInfoLoadTask != null){
			if(!footerInfoLoadTask.isCancelled()){
				footerInfoLoadTask.cancel(true);
			}
			footerInfoLoadTask.setAsyncTaskListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnDone){
			if(SaveLoginInfo.getMode(this) == SaveLoginInfo.UNLOGIN){//未登录，进入第一次登录界面
				Intent intent = new Intent(this,WHTLoginActivity.class);
				// These rows are the ones initSchoolInfo makes sure exist.
				SchoolInfo schoolInfo = SqliteSchoolsDao.getInstance(getApplicationContext()).get(schoolId);
				AreaInfo areaInfo = SqliteAreaDao.getInstance(getApplicationContext()).get(areaId);
				intent.putExtra("schoolInfo", schoolInfo);
				intent.putExtra("areaInfo", areaInfo);
				intent.putExtra("fromWhtMain", true);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_bottom,R.anim.hold);
			}else{//已登录，进入登录信息界面
				Intent intent = new Intent(this,WHTLoginInfoActivity.class);
				intent.putExtra("fromWhtMain", true);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_bottom,R.anim.hold);
			}
		}else if(v instanceof RadioButton){
			Intent intent = new Intent(this, SelectLibraryActivity.class);
			RadioButton rb = (RadioButton) v;
			// The tag is the Integer set when the buttons were built; the blue text set here is
			// reset in onResume.
			int corpType = (Integer) rb.getTag();
			String corpName = rb.getText().toString();
			rb.setTextColor(getResources().getColor(R.color.light_blue));
			intent.putExtra("corpType", corpType);
			intent.putExtra("corpName", corpName);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_bottom,R.anim.hold);
		}
	}
	
	class MyViewPagerFragmentAdapter extends FragmentStatePagerAdapter{

		public MyViewPagerFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			Fragment f;
			// Page 0 is home; page n shows the menu of tab n, taken from menuInfos[n - 1].
			if(index == 0){
				f = HomeFragment.newInstance();
			}else{
				MenuInfo menuInfo = menuInfos.get(index - 1);
				f = ArticleGridFragment.newInstance(menuInfo.getName(), menuInfo.getId() + "", "", 0, 10, true);
				
			}
			
			return f;
		}

		@Override
		public int getCount() {
			// Pages follow the tabs, which exist once loading has ended: with no menus there are no
			// pages, not even home. Otherwise page 0 is home and page n shows menuInfos[n - 1] (tab n;
			// the last tab, "阅读", has no page). For example, 3 menus give 4 pages.
			int tabs = topMenu.getContainer().getChildCount();
			return tabs == 0 ? 0 : tabs - 1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Moves the tab bar's indicator along with the swipe.
		topMenu.onScrollTo(position, positionOffset);
	}

	@Override
	public void onPageScrollStateChanged(int status) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Tab and page share an index, so the tab at the new position is selected.
		topMenu.changeSelectedView(topMenu.getContainer().getChildAt(position));
	}

	@Override
	public void onClickCallBack(View view) {
		// Every tab but the last maps to the page of the same index; the last tab, 阅读, and any
		// view not found fall through to open the sliding menu screen.
		for(int i = 0;i < topMenu.getContainer().getChildCount() - 1;i++){
			if(topMenu.getContainer().getChildAt(i).equals(view)){
				topMenu.changeSelectedView(topMenu.getContainer().getChildAt(i));
				vpContent.setCurrentItem(i);
				return;
			}
		}
		Intent intent = new Intent(this,WHTSlidingMenuActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
	}

	@Override
	public void changeForbiddenScrollState(boolean isForbidden) {
		// Passes the image fragment's request on, so the pager stops or resumes responding to
		// swipes.
		vpContent.setForbidenScroll(isForbidden);
	}

	/**
	 * Pull-to-refresh reloads only the menus, not the footers; onPostExecute ends the refresh
	 * state.
	 */
	@Override
	public void onRefresh() {
		ivLoad.setImageResource(R.drawable.loading);
		tvLoad.setText(R.string.isloading);
		loadMenuInfos();
	}

	@Override
	public void onDataReady(boolean isSuccess) {
		// Records that image data has arrived, whether or not it loaded, so the wait view can
		// close; a failure only shows a toast.
		imageViewsLoadReady = true;
		hideWait();
		if(!isSuccess){
			ToastManager.showTextToast(this,"信息获取失败");
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each button is checked or unchecked and recolored here, matched by the index ids set
		// when the buttons were built.
		for(int i = 0;i < group.getChildCount();i++){
			RadioButton buttonView = (RadioButton) group.getChildAt(i);
			if(buttonView.getId() == checkedId){
				buttonView.setChecked(true);
				buttonView.setTextColor(getResources().getColor(R.color.light_blue));
			}else{
				buttonView.setChecked(false);
				buttonView.setTextColor(getResources().getColor(R.color.rbColor));
			}
		}
	}
}
