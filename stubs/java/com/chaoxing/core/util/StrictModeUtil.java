package com.chaoxing.core.util;

import android.os.Build;

public class StrictModeUtil {

	/** True on Android 4.1 (API 16, Jelly Bean) and later. */
	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
