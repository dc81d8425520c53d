package com.gartetor.util;

import android.util.Log;

/**
 * Logger of the app.
 */
public class L {

	private static final String TAG = "gartetor";

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	/** Marks a branch that must never run: logs an error with the calling stack. */
	public static void assertShouldNotBeExed() {
		Log.e(TAG, "should not be executed", new IllegalStateException("should not be executed"));
	}
}
