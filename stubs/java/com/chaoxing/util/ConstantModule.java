package com.chaoxing.util;

import android.net.Uri;

import java.io.File;

/**
 * Folders, package names, actions and content Uris of the product, set by the Application's
 * static block (a subclass's block overrides the parent's values).
 */
public class ConstantModule {

	public static boolean isLibrary;
	public static boolean oneUserDb;
	public static boolean isAutoRetryDownload;

	/** Folder of the app's files relative to external storage, e.g. "chaoxing/WenHuaTong". */
	public static String subFolderRelativePath;
	public static String USER_AGENT;
	public static String SS_VER;
	public static String packageName;
	public static String provider_package_name;
	public static String USER_ROOT_DIR;
	/** Root folder of the app's files; the image cache lives in its "images" folder. */
	public static File homeFolder;

	public static String ReaderExAction;
	public static String PathRequestActivityAction;
	/** Action that opens the bookshelf; when null the BookShelf class is started directly. */
	public static String BookShelfAction;
	public static String HostActivityAction;
	public static String HttpServerAction;
	public static String BookDownloadManagerAction;
	public static String BookUploadManagerAction;
	public static String RSSDownloadServiceAction;

	public static Uri BooksProviderModel_ALL_BOOKS_URI;
	public static Uri BooksProviderModel_BOOK_BY_ID_URI;
	public static Uri BooksProviderModel_BOOK_BY_MD5_URI;
	public static Uri BooksProviderModel_BOOK_BY_PATH_URI;
	public static Uri ShlefProviderModel_ALL_BOOKS_URI_S;
	public static Uri ShlefProviderModel_BOOK_BY_ID_URI_S;
	public static Uri ShlefProviderModel_ALL_BOOKS_URI;
	public static Uri ShlefProviderModel_BOOK_BY_ID_URI;
}
