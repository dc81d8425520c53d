/*
 * Checks the app's start path with helpers inherited from AppTestSupport: the application has a
 * map manager, the package's launch intent opens the logo screen, and that screen finishes after
 * starting the home activity, whose title shows the app title string.
 */
package com.gartetor.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.gartetor.jilinyuntu.JilinWenHuaTongApplication;
import com.gartetor.jilinyuntu.ui.JLLogoActivity;
import com.gartetor.jilinyuntu.ui.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestSupport {

	@Test
	public void launcherOpensJilinHomeWithItsTitle() throws Exception {
		assertNotNull(((JilinWenHuaTongApplication) app).mBMapManager);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(JLLogoActivity.class.getName(), launch.getComponent().getClassName());

		final ActivityController<JLLogoActivity> logo = launch(JLLogoActivity.class, launch);
		// The next started intent is read only once the logo screen is finishing.
		waitFor(() -> logo.get().isFinishing());
		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity home = launch(MainActivity.class, next).get();
		TextView title = (TextView) home.findViewById(com.gartetor.core.R.id.tvTitle);
		assertEquals(app.getString(com.gartetor.wenhuatong.R.string.app_title), title.getText().toString());
		// This is needed because if the app title string were empty, the equality check above
		// would still pass.
		assertTrue(title.getText().length() > 0);
	}
}
