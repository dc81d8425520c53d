package com.gartetor.ui.settings;

/*
 * A plain stand-in of the sign-in information screen: the saved user name and a sign-out button.
 * Signing out clears SaveLoginInfo (mode UNLOGIN) and closes the screen.
 */

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.school.SaveLoginInfo;

public class LoginInfoActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
	}

	/**
	 * Sets the layout (titleBar, tvTitle, btnDone, the user name and the sign-out button) and
	 * binds its views. Subclasses restyle after calling super.
	 */
	protected void setContentView() {
		setContentView(R.layout.stub_login_info);
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.stub_login_info_title);
		findViewById(R.id.btnBack).setVisibility(View.GONE);
		ImageView btnDone = (ImageView) findViewById(R.id.btnDone);
		btnDone.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		btnDone.setOnClickListener(this);
		String userName = SaveLoginInfo.getUserName(this);
		((TextView) findViewById(R.id.tvUserName)).setText(getString(R.string.stub_user_name_label,
				userName == null ? "" : userName));
		findViewById(R.id.btnLogout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnLogout) {
			SaveLoginInfo.clear(this);
			finish();
		} else if (id == R.id.btnDone) {
			finish();
		}
	}
}
