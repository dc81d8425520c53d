package com.gartetor;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Application that keeps track of its live activities and of the services it was given, so that
 * exit() can close the whole app.
 */
public class BaseRoboApplication extends Application {

	private static final String TAG = BaseRoboApplication.class.getSimpleName();

	private final List<Activity> activities = new ArrayList<Activity>();
	private final List<String> serviceActions = new ArrayList<String>();

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityTracker());
	}

	/**
	 * Remembers a service for exit(). The action is either an intent action of the app or the
	 * class name of one of its services.
	 */
	public void addService(String action) {
		if (action != null && !serviceActions.contains(action)) {
			serviceActions.add(action);
		}
	}

	/** Finishes every live activity of the app and stops the services given to addService. */
	public void exit() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		for (String action : serviceActions) {
			try {
				stopService(serviceIntent(action));
			} catch (RuntimeException e) {
				Log.w(TAG, "cannot stop service " + action, e);
			}
		}
	}

	private Intent serviceIntent(String action) {
		if (isServiceClass(action)) {
			return new Intent().setComponent(new ComponentName(this, action));
		}
		return new Intent(action).setPackage(getPackageName());
	}

	private boolean isServiceClass(String name) {
		try {
			return Service.class.isAssignableFrom(Class.forName(name, false, getClassLoader()));
		} catch (ClassNotFoundException e) {
			return false;
		} catch (LinkageError e) {
			return false;
		}
	}

	private class ActivityTracker implements ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			activities.add(activity);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			activities.remove(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}
}
