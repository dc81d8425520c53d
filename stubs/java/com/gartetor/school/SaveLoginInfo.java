package com.gartetor.school;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved sign-in: mode, user name and password, kept in one SharedPreferences file.
 */
public class SaveLoginInfo {

	/** Nobody is signed in. */
	public static final int UNLOGIN = 0;
	/** A password is saved from an earlier run, but this run has not signed in. */
	public static final int LOGIN_OFFLINE = 1;
	/** Signed in during this run. */
	public static final int LOGIN = 2;

	static final String PREFS_NAME = "login_info";
	static final String KEY_MODE = "mode";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_PASSWORD = "password";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getMode(Context context) {
		return getPreferences(context).getInt(KEY_MODE, UNLOGIN);
	}

	public static void saveMode(Context context, int mode) {
		getPreferences(context).edit().putInt(KEY_MODE, mode).commit();
	}

	public static String getUserName(Context context) {
		return getPreferences(context).getString(KEY_USER_NAME, null);
	}

	public static String getPassword(Context context) {
		return getPreferences(context).getString(KEY_PASSWORD, null);
	}

	public static void saveUserInfo(Context context, String userName, String password) {
		getPreferences(context).edit().putString(KEY_USER_NAME, userName)
				.putString(KEY_PASSWORD, password).commit();
	}

	/**
	 * Signs out: forgets the user name and password and sets the mode to UNLOGIN.
	 */
	public static void clear(Context context) {
		getPreferences(context).edit().remove(KEY_USER_NAME).remove(KEY_PASSWORD)
				.putInt(KEY_MODE, UNLOGIN).commit();
	}
}
