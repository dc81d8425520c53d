package com.gartetor.weibo;

public class WeiboApplicationConfig {

	/** Download address of the app, put into shared posts. */
	public static String APP_DOWNLOAD_URL;
}
