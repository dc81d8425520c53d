package com.gartetor.wenhuatong.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.chaoxing.core.DefaultFragmentActivity;
import com.gartetor.wenhuatong.R;
import com.gartetor.wenhuatong.widget.WHTSubscriptionFragment;

/**
 * The reading menu ("阅读"), opened from the home screens. It shows the subscriptions under a
 * title bar whose back button returns home.
 */
public class WHTSlidingMenuActivity extends DefaultFragmentActivity implements View.OnClickListener {

	private static final String SUBSCRIPTION_TAG = "subscription";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wht_sliding_menu);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		// A fragment restored by the fragment manager is kept, so recreation adds no second one.
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentByTag(SUBSCRIPTION_TAG) == null) {
			fm.beginTransaction().add(R.id.flMenuContent, new WHTSubscriptionFragment(), SUBSCRIPTION_TAG).commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		}
	}

	/**
	 * The back key and the back button both leave through here, sliding out to the right as the
	 * other detail screens do.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
	}
}
