package com.gartetor.ui;

import android.app.Activity;

/**
 * Handles the data a home screen was started with (e.g. a shared link). The base has nothing to
 * handle; subclasses read activity.getIntent() in getIntentData().
 */
public class MainHandler {

	protected Activity activity;

	public MainHandler(Activity activity) {
		this.activity = activity;
	}

	public void getIntentData() {
	}
}
