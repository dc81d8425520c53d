/*
 * Application class that writes the culture app's product-wide settings into static fields of
 * shared library config classes, then starts the Baidu map engine at launch. The static block runs
 * once at class initialization, before any subclass block, so a subclass can overwrite any value
 * set here. onCreate stores the instance in a static context, which MyGeneralListener reads to
 * show error toasts. It then initializes BMapManager through initEngineManager. The class also
 * keeps an optional Handler that other code may set and read.
 */
package com.gartetor.wenhuatong;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.chaoxing.core.util.AppGlobalConfig;
import com.chaoxing.share.Constants;
import com.chaoxing.util.ConstantModule;
import com.chaoxing.util.StatWrapper;
import com.chaoxing.video.util.VideoModuleConfig;
import com.gartetor.ApplicationConfig;
import com.gartetor.GarteTorRoboApplication;
import com.gartetor.WebInterfaces;
import com.gartetor.push.PushConfig;
import com.gartetor.scholarship.ScholarshipConfig;
import com.gartetor.util.ProductConfig;
import com.gartetor.weibo.WeiboApplicationConfig;

import java.io.File;

public class WenHuaTongApplication extends GarteTorRoboApplication {
	
	private static final String TAG = WenHuaTongApplication.class.getSimpleName();
	/**
	 * Set only in onCreate, so it is null before the application is created; the listener's toasts
	 * rely on it being set first.
	 */
	private static Context context;
	public BMapManager mBMapManager;
	/**
	 * Assigned at the end of the static block from device build data. It is separate from
	 * ConstantModule.USER_AGENT, which the block sets to a fixed string.
	 */
	public final static String USER_AGENT;
	/**
	 * Stays null until setApplicationHandler is called; nothing in this class creates one.
	 */
	private Handler applicationHandler = null;
	
	static {
		ProductConfig.productId = 2;
		ProductConfig.version = "6.2";
		ProductConfig.clientType = "androidphone";
		ConstantModule.isLibrary = true;
		ConstantModule.oneUserDb = true;
		WeiboApplicationConfig.APP_DOWNLOAD_URL = "http://mobile-api.example/apis/other/apk.jspx?apkid=com.gartetor.wenhuatong";
		ConstantModule.subFolderRelativePath = "chaoxing/WenHuaTong";
		// Must follow the subFolderRelativePath line. The video folder assigned later is in turn
		// derived from this folder.
		ConstantModule.homeFolder = new File(Environment.getExternalStorageDirectory(), ConstantModule.subFolderRelativePath);
		ConstantModule.USER_AGENT = "SSREADER/3.9.4.2010_ANDROID_2.6";
		ConstantModule.SS_VER = "android2.2_SSREADER/4.0.0.0001";
		ConstantModule.packageName = "com.gartetor.wenhuatong";
		ConstantModule.provider_package_name = "com.wenhuatong.dao";
		// Reads packageName from the line above, giving
		// com.gartetor.wenhuatong.school.SchoolDistrictActivity.
		ApplicationConfig.SelectSchoolAction = new StringBuilder(ConstantModule.packageName).append(".school.SchoolDistrictActivity").toString();
		ApplicationConfig.isUpdateVersion = true;
		ApplicationConfig.isVisibleHomeButton = true;
		ApplicationConfig.isVisibleAbout = false;
		ApplicationConfig.isAreaLibrary = true;
		ApplicationConfig.isShowSchoolsNearBy = false;
		ApplicationConfig.isShowNewsNavigationActivity = false;
		ScholarshipConfig.isAddResourceToFavorite = true;
		ApplicationConfig.isUpdateVersionInGartetor = false;
		WebInterfaces.URL_SCHOOLCOUNT = "http://mobile-api.example" + "/apis/unit/schools4Area.jspx?areaId=220&" + "vs=true";
		WebInterfaces.URL_SCHOOLLIST = "http://mobile-api.example" + "/apis/unit/schools4Area.jspx?areaId=220";

		ConstantModule.ReaderExAction = new StringBuilder(ConstantModule.packageName).append(".reader.ReaderEx").toString();
		ConstantModule.PathRequestActivityAction = new StringBuilder(ConstantModule.packageName).append(".pathserver.PathRequestActivity").toString();
		ConstantModule.BookShelfAction = new StringBuilder(ConstantModule.packageName).append(".bookshelf.BookShelf").toString();
		ConstantModule.HostActivityAction = ConstantModule.BookShelfAction;
		ConstantModule.HttpServerAction = new StringBuilder(ConstantModule.packageName).append(".HttpAsyncService").toString();
		ConstantModule.BookDownloadManagerAction = new StringBuilder(ConstantModule.packageName).append(".SsreaderBookDownloadManager").toString();
		ConstantModule.BookUploadManagerAction = new StringBuilder(ConstantModule.packageName).append(".SsreaderBookUploadManager").toString();
		ConstantModule.RSSDownloadServiceAction = new StringBuilder(ConstantModule.packageName).append(".logic.RssDownloadService").toString();

		ConstantModule.BooksProviderModel_ALL_BOOKS_URI = Uri.parse("content://com.wenhuatong.dao/books");
		ConstantModule.BooksProviderModel_BOOK_BY_ID_URI = Uri.parse("content://com.wenhuatong.dao/book/");
		ConstantModule.ShlefProviderModel_ALL_BOOKS_URI_S = Uri.parse("content://com.wenhuatong.dao/shelf/simple/books");
		ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI_S = Uri.parse("content://com.wenhuatong.dao/shelf/simple/book/");
		ConstantModule.ShlefProviderModel_ALL_BOOKS_URI = Uri.parse("content://com.wenhuatong.dao/shelf/books");
		ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI = Uri.parse("content://com.wenhuatong.dao/shelf/book/");
		ConstantModule.BooksProviderModel_BOOK_BY_PATH_URI = Uri.parse("content://com.wenhuatong.dao/bookpath");
		// Repeats the relative folder path literally instead of reading subFolderRelativePath, so
		// both must be kept in step.
		ConstantModule.USER_ROOT_DIR = Environment.getExternalStorageDirectory() + "/chaoxing/WenHuaTong/" + "Users/";
		
		ConstantModule.isAutoRetryDownload = false;
		VideoModuleConfig.videoFolderPath = new StringBuilder(ConstantModule.homeFolder.getAbsolutePath()).append("/video").toString();
		Constants.APP_ID_WEIXIN = "YOUR_WEIXIN_APP_ID";
		Constants.shareId = 2;
		
		Constants.SHARE_START = "zjcultureshare://info?";
		
		StatWrapper.proxy = com.gartetor.util.StatWrapper.class;
		AppGlobalConfig.STARTACTIVITY = ConstantModule.packageName + ".startactivity";
		AppGlobalConfig.STOPACTIVITY = ConstantModule.packageName + ".stopactivity";
		
		ScholarshipConfig.isUseAction4TitledWebviewer = true;
		ScholarshipConfig.titledWebviewerAction = ConstantModule.packageName + ".WebAppViewer";
		
		PushConfig.APP_MAIN_ACTIVITY = "com.gartetor.wenhuatong.ui.MainActivity";
		
		// Example: a device with model X1, SDK string 8 and release 2.2 gets
		// SSREADER/3.9.4.2010_ANDROID_2.2(X1,8,2.2).
		USER_AGENT = "SSREADER/3.9.4.2010_ANDROID_2.2(" + Build.MODEL + "," + Build.VERSION.SDK 
				+ "," + Build.VERSION.RELEASE + ")";
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before the map engine starts so that listener callbacks have a context to show
		// toasts with.
		context = this;
		//百度地图初始化
		initEngineManager(this);
	}
	
	/**
	 * Creates the map manager only on the first call, but calls init on every call. A false result
	 * from init is reported only as a long toast, and the manager object is kept.
	 */
	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(new MyGeneralListener())) {
			Toast.makeText(getApplicationContext(), "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}
	
	public static class MyGeneralListener implements MKGeneralListener {
		/**
		 * Only codes 2 and 3 produce a message; any other code is ignored.
		 */
		public void onGetNetworkState(int iError) {
			// 2: network connection error, 3: network data error
			if (iError == 2) {
				Toast.makeText(WenHuaTongApplication.context, "您的网络出错啦！", Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(WenHuaTongApplication.context, "输入正确的检索条件！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Only code 300 is reported; every other permission state passes silently.
			if (iError == 300) {
				//授权Key错误：
				Toast.makeText(WenHuaTongApplication.context, "请在 WenHuaTongApplication.java文件输入正确的授权Key！", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Overridden with an empty body, so this hook does nothing for this application or its
	 * subclasses unless they override it again.
	 */
	@Override
	protected void initGlobalVariables() {
		
	}
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getContext() {
		return context;
	}	
	
	public Handler getApplicationHandler() {
		return applicationHandler;
	}

	public void setApplicationHandler(Handler applicationHandler) {
		this.applicationHandler = applicationHandler;
	}
}
