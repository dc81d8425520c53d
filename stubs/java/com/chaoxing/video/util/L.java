package com.chaoxing.video.util;

import android.util.Log;

/**
 * Logger of the video module.
 */
public class L {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
