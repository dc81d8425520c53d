package com.gartetor.ui;

/*
 * A plain stand-in of the version update. There is no update server: checkVersion always finds
 * no newer version, so nothing is shown.
 */

import android.app.Activity;
import android.util.Log;

public class UpdateVersionHandler {

	private static final String TAG = UpdateVersionHandler.class.getSimpleName();

	private final Activity activity;
	private boolean paused;

	public UpdateVersionHandler(Activity activity) {
		this.activity = activity;
	}

	public void checkVersion() {
		Log.i(TAG, "checkVersion for " + activity.getPackageName() + ": no newer version");
	}

	/**
	 * Kept so that an update prompt would wait while the screen is paused; the stand-in never has
	 * one to show.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
}
