package com.chaoxing.share;

/**
 * Share settings set by the Application's static block.
 */
public class Constants {

	public static String APP_ID_WEIXIN;
	/** Which product shares. */
	public static int shareId;
	/** Scheme and host that start every shared link, e.g. "zjcultureshare://info?". */
	public static String SHARE_START;
}
