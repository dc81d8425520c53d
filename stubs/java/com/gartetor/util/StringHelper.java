package com.gartetor.util;

public class StringHelper {

	/** True when url starts with http:// or https:// (any case). */
	public static boolean isValidateUrl(String url) {
		if (url == null) {
			return false;
		}
		String lower = url.trim().toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}
}
