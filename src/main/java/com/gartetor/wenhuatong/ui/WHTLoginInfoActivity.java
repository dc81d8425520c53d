/*
 * Login-info screen that, when started with the FROM_WHT_MAIN extra, restyles the title bar, title
 * colour and done button.
 */
package com.gartetor.wenhuatong.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.ui.settings.LoginInfoActivity;
import com.gartetor.wenhuatong.R;

public class WHTLoginInfoActivity extends LoginInfoActivity {
	
	public static final String FROM_WHT_MAIN = "fromWhtMain";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setContentView() {
		super.setContentView();
		// The restyling runs after super.setContentView, because only then can findViewById find
		// the title views.
		boolean fromWHT = getIntent().getBooleanExtra(FROM_WHT_MAIN, false);
		if(fromWHT) {
			View titleBar = findViewById(R.id.titleBar);
			titleBar.setBackgroundResource(R.drawable.top);
			((TextView) findViewById(R.id.tvTitle)).setTextColor(Color.WHITE);
			ImageView btnDone = (ImageView) findViewById(R.id.btnDone);
			// Resource 0 clears the button's background, leaving only the image set next.
			btnDone.setBackgroundResource(0);
			btnDone.setImageResource(R.drawable.btn_done);
		}
	}
}
