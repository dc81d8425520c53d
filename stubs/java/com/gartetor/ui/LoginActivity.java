package com.gartetor.ui;

/*
 * A plain stand-in of sign-in. Any non-empty user name and password sign in: they are kept with
 * SaveLoginInfo (mode LOGIN) and the screen answers RESULT_OK. There is no account server.
 */

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.util.ToastManager;

public class LoginActivity extends Activity implements View.OnClickListener {

	public static final String SCHOOL_INFO = "schoolInfo";
	public static final String AREA_INFO = "areaInfo";

	protected Button btnBack;
	private EditText etUserName;
	private EditText etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
	}

	/**
	 * Sets the sign-in layout (titleBar, tvTitle, btnDone, btnBack, the school name, user name,
	 * password and sign-in button) and binds its views. Subclasses restyle after calling super.
	 */
	protected void setContentView() {
		setContentView(R.layout.stub_login);
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.stub_login_title);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		ImageView btnDone = (ImageView) findViewById(R.id.btnDone);
		btnDone.setImageResource(android.R.drawable.ic_menu_save);
		btnDone.setOnClickListener(this);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPassword = (EditText) findViewById(R.id.etPassword);

		SchoolInfo schoolInfo = getSchoolInfo();
		if (schoolInfo != null) {
			TextView tvSchoolName = (TextView) findViewById(R.id.tvSchoolName);
			tvSchoolName.setText(schoolInfo.getName());
			tvSchoolName.setVisibility(View.VISIBLE);
		}
	}

	protected SchoolInfo getSchoolInfo() {
		return (SchoolInfo) getIntent().getSerializableExtra(SCHOOL_INFO);
	}

	protected AreaInfo getAreaInfo() {
		return (AreaInfo) getIntent().getSerializableExtra(AREA_INFO);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			onBackPressed();
		} else if (id == R.id.btnLogin || id == R.id.btnDone) {
			login();
		}
	}

	private void login() {
		String userName = etUserName.getText().toString().trim();
		String password = etPassword.getText().toString();
		if (userName.length() == 0 || password.length() == 0) {
			ToastManager.showTextToast(this, getString(R.string.stub_login_empty));
			return;
		}
		SaveLoginInfo.saveUserInfo(this, userName, password);
		SaveLoginInfo.saveMode(this, SaveLoginInfo.LOGIN);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
