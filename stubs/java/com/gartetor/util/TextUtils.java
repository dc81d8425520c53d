package com.gartetor.util;

public class TextUtils {

	/** True for null, "" or only white space. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
