package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Splash screen: shows the application's name for a second, then starts the screen of
 * getMainIntent() and closes.
 */
public abstract class Logo extends Activity {

	private static final long SHOW_TIME = 1000;

	private final Handler handler = new Handler();
	private final Runnable startMain = new Runnable() {

		@Override
		public void run() {
			if (!isFinishing()) {
				startActivity(getMainIntent());
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tvName = new TextView(this);
		tvName.setGravity(Gravity.CENTER);
		tvName.setTextSize(24);
		tvName.setTextColor(Color.DKGRAY);
		tvName.setBackgroundColor(Color.WHITE);
		tvName.setText(getApplicationInfo().loadLabel(getPackageManager()));
		setContentView(tvName);
		handler.postDelayed(startMain, SHOW_TIME);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(startMain);
		super.onDestroy();
	}

	/**
	 * The screen to open after the splash.
	 */
	protected abstract Intent getMainIntent();
}
