package com.gartetor.school;

/*
 * A plain stand-in of the sign-in service. It answers checkNeedLogin from the mode saved by
 * SaveLoginInfo, opens the sign-in stand-in when nobody is signed in, and tells its listeners when
 * the saved mode changes. There is no account server.
 */

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import com.gartetor.ApplicationConfig;
import com.gartetor.ui.LoginActivity;

import java.util.ArrayList;

public class LoginService extends Service {

	public static String ACTION = LoginService.class.getName();

	/** The stand-in knows one account only. */
	private static final int ACCOUNT_ID = 0;

	private final LoginServiceBinder binder = new LoginServiceBinder();
	private final ArrayList<LoginStateListener> listeners = new ArrayList<LoginStateListener>();
	private SharedPreferences preferences;

	// Held in a field because SharedPreferences keeps only a weak reference to it.
	private final SharedPreferences.OnSharedPreferenceChangeListener modeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if (!SaveLoginInfo.KEY_MODE.equals(key)) {
				return;
			}
			boolean signedIn = SaveLoginInfo.getMode(LoginService.this) == SaveLoginInfo.LOGIN;
			ArrayList<LoginStateListener> copy = new ArrayList<LoginStateListener>(listeners);
			for (LoginStateListener listener : copy) {
				if (signedIn) {
					listener.loginFinish(ACCOUNT_ID);
				}
				listener.updateUI(ACCOUNT_ID);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences(SaveLoginInfo.PREFS_NAME, MODE_PRIVATE);
		preferences.registerOnSharedPreferenceChangeListener(modeListener);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		if (preferences != null) {
			preferences.unregisterOnSharedPreferenceChangeListener(modeListener);
		}
		listeners.clear();
		super.onDestroy();
	}

	/**
	 * The sign-in screen is the one named by ApplicationConfig.SelectSchoolAction, or the
	 * LoginActivity stand-in when no action is configured.
	 */
	private static Intent getLoginIntent(Activity activity) {
		Intent intent;
		if (ApplicationConfig.SelectSchoolAction != null) {
			intent = new Intent(ApplicationConfig.SelectSchoolAction);
		} else {
			intent = new Intent(activity, LoginActivity.class);
		}
		return intent;
	}

	public class LoginServiceBinder extends Binder {

		public void addLogoinStateListener(LoginStateListener listener) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}

		/**
		 * Returns true when nobody is signed in; then the sign-in screen is started for
		 * requestCode, which answers RESULT_OK after signing in.
		 */
		public boolean checkNeedLogin(Activity activity, int requestCode) {
			boolean need = SaveLoginInfo.getMode(activity) == SaveLoginInfo.UNLOGIN;
			if (need) {
				activity.startActivityForResult(getLoginIntent(activity), requestCode);
			}
			return need;
		}

		/**
		 * Returns true when nobody is signed in; then, if gotoLogin is true, the sign-in screen is
		 * started without a result.
		 */
		public boolean checkNeedLogin(Activity activity, boolean gotoLogin) {
			boolean need = SaveLoginInfo.getMode(activity) == SaveLoginInfo.UNLOGIN;
			if (need && gotoLogin) {
				activity.startActivity(getLoginIntent(activity));
			}
			return need;
		}
	}
}
