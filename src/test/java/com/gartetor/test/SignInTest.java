/*
 * Checks sign-in and sign-out from two home screens and that each home's 阅读 tab opens the
 * subscription menu. The person button btnDone shows the unlogin or login drawable according to
 * the saved login mode; the tests sign in or out on the started screen, then pause and resume the
 * home and check the icon again. imageOf compares drawables by the resource id they were created
 * from, and signIn fills both fields and clicks login with no wait.
 */
package com.gartetor.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.ApplicationConfig;
import com.gartetor.R;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.ui.LoginActivity;
import com.gartetor.ui.settings.LoginInfoActivity;
import com.gartetor.util.DisplayUtil;
import com.gartetor.wenhuatong.ui.WHTLoginActivity;
import com.gartetor.wenhuatong.ui.WHTLoginInfoActivity;
import com.gartetor.wenhuatong.ui.WHTSlidingMenuActivity;
import com.gartetor.wenhuatong.widget.SelectBar4Menu;
import com.gartetor.wenhuatong.widget.WHTSubscriptionFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestSupport {

	private static int imageOf(View v) {
		// The view must be an ImageView; the shadow records the resource id its drawable came
		// from, so tests compare against R.drawable ids.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	private static void signIn(Activity login, String user, String password) {
		((EditText) login.findViewById(R.id.etUserName)).setText(user);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void signInAndOutFromJilinHome() throws Exception {
		ActivityController<com.gartetor.jilinyuntu.ui.MainActivity> home = launch(
				com.gartetor.jilinyuntu.ui.MainActivity.class, new Intent(app, com.gartetor.jilinyuntu.ui.MainActivity.class));
		// btnDone is the person button, and its drawable shows the sign-in state.
		View person = home.get().findViewById(R.id.btnDone);
		assertEquals(R.drawable.unlogin, imageOf(person));

		person.performClick();
		Intent intent = nextStarted();
		assertEquals(ApplicationConfig.SelectSchoolAction, intent.getAction());
		assertEquals(LoginActivity.class.getName(),
				app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		LoginActivity login = launch(LoginActivity.class, intent).get();
		// An empty password toasts stub_login_empty and keeps the screen open, and an empty user
		// name below keeps it open too.
		signIn(login, "reader", "");
		assertEquals(app.getString(R.string.stub_login_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		signIn(login, "", "secret");
		assertFalse(login.isFinishing());
		// Valid input finishes the screen with RESULT_OK and saves the user name and the LOGIN
		// mode.
		signIn(login, "reader", "secret");
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("reader", SaveLoginInfo.getUserName(app));
		assertEquals(SaveLoginInfo.LOGIN, SaveLoginInfo.getMode(app));

		// The icon is checked after the home pauses and resumes, which is when the new mode shows.
		home.pause().resume();
		assertEquals(R.drawable.login, imageOf(person));
		person.performClick();
		intent = nextStarted();
		assertEquals(LoginInfoActivity.class.getName(), intent.getComponent().getClassName());
		LoginInfoActivity info = launch(LoginInfoActivity.class, intent).get();
		assertEquals("用户名：reader", ((TextView) info.findViewById(R.id.tvUserName)).getText().toString());
		// Logging out finishes the info screen and leaves the mode UNLOGIN.
		info.findViewById(R.id.btnLogout).performClick();
		assertTrue(info.isFinishing());
		home.pause().resume();
		assertEquals(SaveLoginInfo.UNLOGIN, SaveLoginInfo.getMode(app));
		assertEquals(R.drawable.unlogin, imageOf(person));
	}

	@Test
	public void signInAndOutFromWenHuaTongHome() throws Exception {
		ActivityController<com.gartetor.wenhuatong.ui.MainActivity> home = launch(
				com.gartetor.wenhuatong.ui.MainActivity.class, new Intent(app, com.gartetor.wenhuatong.ui.MainActivity.class));
		View person = home.get().findViewById(R.id.btnDone);
		person.performClick();
		Intent intent = nextStarted();
		assertEquals(WHTLoginActivity.class.getName(), intent.getComponent().getClassName());
		// This home starts its own login screen with fromWhtMain set to true.
		assertTrue(intent.getBooleanExtra("fromWhtMain", false));

		WHTLoginActivity login = launch(WHTLoginActivity.class, intent).get();
		// idle() runs pending main-looper work before the title bar's look is checked.
		idle();
		View titleBar = login.findViewById(R.id.titleBar);
		assertEquals(R.drawable.top, shadowOf(titleBar.getBackground()).getCreatedFromResId());
		// The expected height is 50 dp converted to pixels for this device.
		assertEquals(DisplayUtil.dp2px(login, 50), titleBar.getLayoutParams().height);
		assertEquals(0xffffffff, ((TextView) login.findViewById(R.id.tvTitle)).getCurrentTextColor());
		assertEquals(R.drawable.btn_done, imageOf(login.findViewById(R.id.btnDone)));
		assertEquals("返回", ((TextView) login.findViewById(R.id.btnBack)).getText().toString());
		assertEquals("浙江文化通", ((TextView) login.findViewById(R.id.tvSchoolName)).getText().toString());
		// The back button finishes the screen with the slide_out_bottom exit animation.
		login.findViewById(R.id.btnBack).performClick();
		assertTrue(login.isFinishing());
		assertEquals(R.anim.slide_out_bottom, shadowOf(login).getPendingTransitionExitAnimationResourceId());

		// A second launch with the same intent is used for the actual sign-in.
		login = launch(WHTLoginActivity.class, intent).get();
		signIn(login, "reader", "secret");
		assertTrue(login.isFinishing());
		home.pause().resume();
		assertEquals(R.drawable.login, imageOf(person));

		person.performClick();
		intent = nextStarted();
		assertEquals(WHTLoginInfoActivity.class.getName(), intent.getComponent().getClassName());
		WHTLoginInfoActivity info = launch(WHTLoginInfoActivity.class, intent).get();
		assertEquals(R.drawable.top, shadowOf(info.findViewById(R.id.titleBar).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btn_done, imageOf(info.findViewById(R.id.btnDone)));
		info.findViewById(R.id.btnLogout).performClick();
		assertTrue(info.isFinishing());
		home.pause().resume();
		assertEquals(R.drawable.unlogin, imageOf(person));
	}

	/** A saved password makes the WenHuaTong home start signed in (offline); none makes it unsigned. */
	private void openReadingMenu(Activity home) throws Exception {
		// Tabs are loaded asynchronously, so the wait ends once at least one tab exists.
		final SelectBar4Menu bar = (SelectBar4Menu) home.findViewById(R.id.topMenu);
		waitFor(() -> bar.getContainer().getChildCount() > 0);
		for (int i = 0; i < bar.getContainer().getChildCount(); i++) {
			TextView tab = (TextView) bar.getContainer().getChildAt(i);
			// Every tab labelled 阅读 is clicked; if there is none, nothing starts and the check
			// below fails.
			if (tab.getText().toString().equals("阅读")) {
				tab.performClick();
			}
		}
		Intent intent = nextStarted();
		assertEquals(WHTSlidingMenuActivity.class.getName(), intent.getComponent().getClassName());
		WHTSlidingMenuActivity menu = launch(WHTSlidingMenuActivity.class, intent).get();
		// The menu must show WHTSubscriptionFragment in flMenuContent with its 我的订阅 title visible.
		assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.flMenuContent) instanceof WHTSubscriptionFragment);
		assertEquals("我的订阅", ((TextView) menu.findViewById(R.id.tvSubscriptionTitle)).getText().toString());
		assertTrue(menu.findViewById(R.id.tvSubscriptionTitle).isShown());
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void readingOpensSubscriptionsFromBothHomes() throws Exception {
		// The same check runs against the Jilin home first and the WenHuaTong home second.
		openReadingMenu(launch(com.gartetor.jilinyuntu.ui.MainActivity.class,
				new Intent(app, com.gartetor.jilinyuntu.ui.MainActivity.class)).get());
		openReadingMenu(launch(com.gartetor.wenhuatong.ui.MainActivity.class,
				new Intent(app, com.gartetor.wenhuatong.ui.MainActivity.class)).get());
	}
}
