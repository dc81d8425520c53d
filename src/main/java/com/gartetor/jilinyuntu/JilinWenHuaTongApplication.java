/*
 * Configures a regional build of the culture app by overwriting shared static settings in library
 * config classes when this class is initialized. Java initializes WenHuaTongApplication first, so
 * the parent's static block runs before this one. Every field assigned here replaces the parent's
 * value. Fields left alone, such as Constants.SHARE_START, keep the parent's value. The class adds
 * no runtime behaviour of its own, and onCreate only delegates upward.
 */
package com.gartetor.jilinyuntu;

import android.net.Uri;
import android.os.Environment;

import com.chaoxing.core.util.AppGlobalConfig;
import com.chaoxing.share.Constants;
import com.chaoxing.util.ConstantModule;
import com.chaoxing.util.StatWrapper;
import com.chaoxing.video.util.VideoModuleConfig;
import com.gartetor.ApplicationConfig;
import com.gartetor.WebInterfaces;
import com.gartetor.push.PushConfig;
import com.gartetor.scholarship.ScholarshipConfig;
import com.gartetor.util.ProductConfig;
import com.gartetor.weibo.WeiboApplicationConfig;
import com.gartetor.wenhuatong.WenHuaTongApplication;
import com.gartetor.wenhuatong.WenHuaTongConfig;
import com.gartetor.wenhuatong.WenHuaTongInterface;

import java.io.File;

public class JilinWenHuaTongApplication extends WenHuaTongApplication {
	
	static {
		ProductConfig.version = "6.2.5";
		ProductConfig.clientType = "androidphone";
		ProductConfig.productId = 20;
		ConstantModule.isAutoRetryDownload = false;
		ConstantModule.isLibrary = true;
		ConstantModule.oneUserDb = true;
		WeiboApplicationConfig.APP_DOWNLOAD_URL = "http://mobile-api.example/apis/other/apk.jspx?apkid=com.gartetor.jilinwenhuatong";
		// The next three lines depend on each other in order. homeFolder is built from this
		// relative path under external storage, and the video folder is built from homeFolder,
		// giving <external storage>/chaoxing/JilinWenHuaTong/video.
		ConstantModule.subFolderRelativePath = "chaoxing/JilinWenHuaTong";
		ConstantModule.homeFolder = new File(Environment.getExternalStorageDirectory(), ConstantModule.subFolderRelativePath);
		VideoModuleConfig.videoFolderPath = new StringBuilder(ConstantModule.homeFolder.getAbsolutePath()).append("/video").toString();
		// Spells the same folder out again instead of reading subFolderRelativePath, so the two
		// must be changed together or user data would land outside homeFolder.
		ConstantModule.USER_ROOT_DIR = Environment.getExternalStorageDirectory() + "/chaoxing/JilinWenHuaTong/" + "Users/";
		ConstantModule.USER_AGENT = "SSREADER/3.9.4.2010_ANDROID_2.6";
		ConstantModule.SS_VER = "android2.2_SSREADER/4.0.0.0001";
		// Overrides the parent's package name. Every action string below is built from this value,
		// so those lines must stay after it. For example, ReaderExAction becomes
		// com.gartetor.jilinwenhuatong.reader.ReaderEx.
		ConstantModule.packageName = "com.gartetor.jilinwenhuatong";
		// The content URIs below hard-code this same authority, so changing it means changing each
		// of them too.
		ConstantModule.provider_package_name = "com.jilinwenhuatong.dao";
		Constants.APP_ID_WEIXIN = "YOUR_WEIXIN_APP_ID";
		Constants.shareId = 3;
		ApplicationConfig.SelectSchoolAction = new StringBuilder(ConstantModule.packageName).append(".school.SchoolDistrictActivity").toString();
		ApplicationConfig.isUpdateVersion = true;
		ApplicationConfig.isVisibleHomeButton = true;
		ApplicationConfig.isVisibleAbout = false;
		ApplicationConfig.isAreaLibrary = true;
		ApplicationConfig.isShowSchoolsNearBy = false;
		ApplicationConfig.isShowNewsNavigationActivity = false;
		ScholarshipConfig.isAddResourceToFavorite = true;
		ApplicationConfig.isUpdateVersionInGartetor = false;

		WebInterfaces.URL_SCHOOLCOUNT = "http://mobile-api.example" + "/apis/unit/schools4Area.jspx?areaId=485&" + "vs=true";
		WebInterfaces.URL_SCHOOLLIST = "http://mobile-api.example" + "/apis/unit/schools4Area.jspx?areaId=485";

		// WenHuaTongInterface built its URLs from its default region when it was initialized, so
		// refresh() must follow the new region or they would keep the old code. After the call,
		// the logo URL ends in /culture/logoInfo.jspx?region=220000000000.
		WenHuaTongInterface.WENHUATONG_REGION = "220000000000";
		WenHuaTongInterface.refresh();
		WenHuaTongConfig.isFinishLibrary = false;
		
		ConstantModule.ReaderExAction = new StringBuilder(ConstantModule.packageName).append(".reader.ReaderEx").toString();
		ConstantModule.PathRequestActivityAction = new StringBuilder(ConstantModule.packageName).append(".pathserver.PathRequestActivity").toString();
		ConstantModule.BookShelfAction = new StringBuilder(ConstantModule.packageName).append(".bookshelf.BookShelf").toString();
		// The host action is an alias of the bookshelf action, not a separate component name.
		ConstantModule.HostActivityAction = ConstantModule.BookShelfAction;
		ConstantModule.HttpServerAction = new StringBuilder(ConstantModule.packageName).append(".HttpAsyncService").toString();
		ConstantModule.BookDownloadManagerAction = new StringBuilder(ConstantModule.packageName).append(".SsreaderBookDownloadManager").toString();
		ConstantModule.BookUploadManagerAction = new StringBuilder(ConstantModule.packageName).append(".SsreaderBookUploadManager").toString();
		ConstantModule.RSSDownloadServiceAction = new StringBuilder(ConstantModule.packageName).append(".logic.RssDownloadService").toString();
		
		ConstantModule.BooksProviderModel_ALL_BOOKS_URI = Uri.parse("content://com.jilinwenhuatong.dao/books");
		ConstantModule.BooksProviderModel_BOOK_BY_ID_URI = Uri.parse("content://com.jilinwenhuatong.dao/book/");
		// Assigned only in this build; the parent block sets no MD5 book URI.
		ConstantModule.BooksProviderModel_BOOK_BY_MD5_URI = Uri.parse("content://com.jilinwenhuatong.dao/book/md5/");
		ConstantModule.ShlefProviderModel_ALL_BOOKS_URI_S = Uri.parse("content://com.jilinwenhuatong.dao/shelf/simple/books");
		ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI_S = Uri.parse("content://com.jilinwenhuatong.dao/shelf/simple/book/");
		ConstantModule.ShlefProviderModel_ALL_BOOKS_URI = Uri.parse("content://com.jilinwenhuatong.dao/shelf/books");
		ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI = Uri.parse("content://com.jilinwenhuatong.dao/shelf/book/");
		ConstantModule.BooksProviderModel_BOOK_BY_PATH_URI = Uri.parse("content://com.jilinwenhuatong.dao/bookpath");
		
		ScholarshipConfig.isUseAction4TitledWebviewer = true;
		ScholarshipConfig.titledWebviewerAction = ConstantModule.packageName + ".WebAppViewer";
		
		// The parent block does not set OPEN_PUSH, so push is switched on only by this assignment.
		PushConfig.OPEN_PUSH = true;
		PushConfig.APP_MAIN_ACTIVITY = "com.gartetor.jilinyuntu.ui.MainActivity";

		StatWrapper.proxy = com.gartetor.util.StatWrapper.class;
		AppGlobalConfig.STARTACTIVITY = ConstantModule.packageName + ".startactivity";
		AppGlobalConfig.STOPACTIVITY = ConstantModule.packageName + ".stopactivity";
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
