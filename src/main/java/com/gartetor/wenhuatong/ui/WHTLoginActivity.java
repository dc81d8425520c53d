/*
 * Login screen that takes its school and area from SQLite lookups keyed by MainActivity's static
 * ids. When started with the FROM_WHT_MAIN extra, it restyles the title bar, title text and
 * buttons after the parent layout is built.
 */
package com.gartetor.wenhuatong.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.core.util.StrictModeUtil;
import com.gartetor.school.dao.SqliteAreaDao;
import com.gartetor.school.dao.SqliteSchoolsDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.LoginActivity;
import com.gartetor.util.DisplayUtil;
import com.gartetor.wenhuatong.R;

public class WHTLoginActivity extends LoginActivity {
	
	public static final String FROM_WHT_MAIN = "fromWhtMain";

	@Override
	protected SchoolInfo getSchoolInfo() {
		// Looks up the school id that MainActivity holds statically. The result depends on that id
		// being set before this screen opens.
		return SqliteSchoolsDao.getInstance(getApplicationContext()).get(MainActivity.schoolId);
	}
	
	@Override
	protected AreaInfo getAreaInfo() {
		return SqliteAreaDao.getInstance(getApplicationContext()).get(MainActivity.areaId);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isFromWHTMain = getIntent().getBooleanExtra(FROM_WHT_MAIN, false);
		// Styling comes after super.onCreate, because the views must already be inflated for
		// findViewById to find them.
		if(isFromWHTMain) {
			final View titleBar = findViewById(R.id.titleBar);
			titleBar.setBackgroundResource(R.drawable.top);
			// The height change is posted to the view's queue, so it runs after onCreate returns.
			// requestLayout then applies the 50 dp height, converted to pixels.
			titleBar.post(new Runnable() {
				@Override
				public void run() {
					titleBar.getLayoutParams().height = DisplayUtil.dp2px(WHTLoginActivity.this, 50);
					titleBar.requestLayout();
				}
			});
			((TextView) findViewById(R.id.tvTitle)).setTextColor(Color.WHITE);
			ImageView btnDone = (ImageView) findViewById(R.id.btnDone);
            // setBackground exists only from Jelly Bean on. Older versions use
            // setBackgroundDrawable, and the NewApi lint warning is suppressed for this branch.
            if (StrictModeUtil.hasJellyBean()) {
                btnDone.setBackground(null);
            } else {
                btnDone.setBackgroundDrawable(null);
            }
			btnDone.setImageResource(R.drawable.btn_done);
			
			// btnBack is a field inherited from LoginActivity.
			btnBack.setBackgroundResource(R.drawable.btn_back);
			btnBack.setPadding(DisplayUtil.dp2px(this, 14), 0, DisplayUtil.dp2px(this, 10), 0);
		}
		// The back label is set whether or not the screen was opened from the main screen.
		btnBack.setText("返回");
	}

	@Override
	protected void setContentView() {
		super.setContentView();
	}

	@Override
	public void onBackPressed() {
		// Finishes without calling super and plays a slide-out-to-bottom exit animation.
		finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}
}
