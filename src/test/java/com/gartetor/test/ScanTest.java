/*
 * Drives the scan handling of the Jilin home screen: scan() hands it a code as if the scanner
 * answered request 991, and the tests check what the home does next. Depending on the code, it
 * starts the loading screen for request 993, sign-in for request 992, a browser view or a toast.
 * Results from the started screens are fed back through receiveResult, so launch, finish and
 * deliver run in the same order as a real round trip. The last two tests call the load tasks and
 * JsonParser.getLyStaticKey directly.
 */
package com.gartetor.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.chaoxing.bookshelf.BookShelf;
import com.chaoxing.util.ConstantModule;
import com.gartetor.ApplicationConfig;
import com.gartetor.R;
import com.gartetor.jilinyuntu.ui.MainActivity;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.AsyncTaskListenerImpl;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.ui.CaptureISBNLoading;
import com.gartetor.ui.LoginActivity;
import com.gartetor.wenhuatong.WenHuaTongInterface;
import com.gartetor.wenhuatong.document.LyAuthToken;
import com.gartetor.wenhuatong.logic.CorpsInfoLoadTask;
import com.gartetor.wenhuatong.logic.FooterInfoLoadTask;
import com.gartetor.wenhuatong.logic.MenuInfoLoadTask;
import com.gartetor.wenhuatong.logic.NearCorpsInfoLoadTask;
import com.gartetor.wenhuatong.logic.PictureNewsInfoLoadTask;
import com.gartetor.wenhuatong.util.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScanTest extends AppTestSupport {

	/**
	 * Set by openHome(); scan() and startedFor() use it, so openHome() must run first.
	 */
	private MainActivity home;

	private ShadowActivity openHome() {
		home = launch(MainActivity.class, new Intent(app, MainActivity.class)).get();
		idle();
		return shadowOf(home);
	}

	/** The scanner answers request 991 with the code it read. */
	private void scan(String code) {
		// The code travels in the "CaptureIsbn" extra, the same key the loading screen's intent
		// carries later.
		shadowOf(home).callOnActivityResult(991, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", code));
	}

	/** The next activity the home started for a result, checked against the request code. */
	private Intent startedFor(int requestCode) {
		// The for-result record supplies the request code; comparing it with nextStarted() also
		// checks that the same start shows up there and takes it off, so later nextStarted() calls
		// see the start after it.
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		assertEquals(started.intent, nextStarted());
		return started.intent;
	}

	@Test
	public void borrowMachineCodeAddsToShelfAndDialogOpensBookshelf() throws Exception {
		ShadowActivity shadow = openHome();
		scan("BORROWMACHINE:0042");
		Intent loading = startedFor(993);
		assertEquals(CaptureISBNLoading.class.getName(), loading.getComponent().getClassName());
		assertEquals("BORROWMACHINE:0042", loading.getStringExtra("CaptureIsbn"));
		CaptureISBNLoading loader = launch(CaptureISBNLoading.class, loading).get();
		// The loading screen finishes as soon as it starts, and its result is then passed back to
		// the home.
		assertTrue(loader.isFinishing());
		shadow.receiveResult(loading, shadowOf(loader).getResultCode(), shadowOf(loader).getResultIntent());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The home answers that result with a dialog saying the book is already on the shelf.
		assertEquals(app.getString(R.string.already_add_to_bookshelf), shadowOf(dialog).getMessage().toString());
		// The negative button opens the bookshelf.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent shelf = nextStarted();
		assertEquals(ConstantModule.BookShelfAction, shelf.getAction());
		assertEquals(BookShelf.class.getName(), app.getPackageManager().resolveActivity(shelf, 0).activityInfo.name);
		// The mask checks that CLEAR_TOP is set, whatever other flags the intent has.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shelf.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		launch(BookShelf.class, shelf);

		// Result code 1 with null data still raises a dialog, and its positive button only closes
		// it and starts nothing.
		shadow.receiveResult(loading, 1, null);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertNull(nextStarted());
	}

	@Test
	public void scanResultsAreRoutedByKind() throws Exception {
		ShadowActivity shadow = openHome();
		// A GEDE code is also routed to the loading screen.
		scan("GEDE:7");
		assertEquals(CaptureISBNLoading.class.getName(), startedFor(993).getComponent().getClassName());

		// A URL with a scheme is opened with ACTION_VIEW on the same string.
		scan("http://portal.example/culture/a.jspx?id=1");
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://portal.example/culture/a.jspx?id=1", view.getDataString());

		// Without a scheme, the code cannot be handled and only a toast is shown.
		scan("www.jl.example/wht");
		assertEquals(app.getString(R.string.scan_result_cannot_process), ShadowToast.getTextOfLatestToast());
		// Null data on either request code starts nothing and raises no dialog.
		shadow.callOnActivityResult(991, Activity.RESULT_OK, null);
		shadow.callOnActivityResult(993, Activity.RESULT_OK, null);
		assertNull(nextStarted());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void isbnWaitsForSignInAndIsDroppedWhenItIsCancelled() throws Exception {
		ShadowActivity shadow = openHome();
		// Not yet signed in, the ISBN is held while sign-in is requested with code 992.
		scan("ISBN 978-7-111-12345-6");
		Intent signIn = startedFor(992);
		assertEquals(ApplicationConfig.SelectSchoolAction, signIn.getAction());
		LoginActivity login = launch(LoginActivity.class, new Intent(signIn)).get();
		((EditText) login.findViewById(R.id.etUserName)).setText("reader");
		((EditText) login.findViewById(R.id.etPassword)).setText("secret");
		login.findViewById(R.id.btnLogin).performClick();
		// The successful login result makes the home start the loading screen with the held code
		// unchanged.
		shadow.receiveResult(signIn, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		Intent loading = nextStarted();
		assertEquals(CaptureISBNLoading.class.getName(), loading.getComponent().getClassName());
		assertEquals("ISBN 978-7-111-12345-6", loading.getStringExtra("CaptureIsbn"));
		CaptureISBNLoading loader = launch(CaptureISBNLoading.class, loading).get();
		// The loading screen shows the code prefixed by "ISBN：".
		assertEquals("ISBN：ISBN 978-7-111-12345-6", ((TextView) loader.findViewById(R.id.tvIsbn)).getText().toString());

		// Signed in now: the next ISBN opens at once.
		scan("7111123456");
		assertEquals(CaptureISBNLoading.class.getName(), nextStarted().getComponent().getClassName());

		// Clearing the saved login makes the next ISBN ask for sign-in again.
		SaveLoginInfo.clear(app);
		scan("9787111123456");
		signIn = startedFor(992);
		login = launch(LoginActivity.class, new Intent(signIn)).get();
		// Backing out of login starts nothing, and a later RESULT_OK with null data starts nothing
		// either.
		login.onBackPressed();
		shadow.receiveResult(signIn, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertNull(nextStarted());
		shadow.receiveResult(signIn, Activity.RESULT_OK, null);
		assertNull(nextStarted());
	}

	@Test
	public void loadTasksHandEachItemOnToTheMainThread() throws Exception {
		// A concurrent list, so adds from whichever thread runs the callback are visible to the
		// test thread.
		final List<Boolean> onMain = new CopyOnWriteArrayList<Boolean>();
		AsyncTaskListener listener = new AsyncTaskListenerImpl() {
			@Override
			public void onUpdateProgress(Object item) {
				onMain.add(Looper.myLooper() == Looper.getMainLooper());
			}
		};
		final List<MyAsyncTask<?, ?, Boolean>> tasks = new ArrayList<MyAsyncTask<?, ?, Boolean>>();
		MenuInfoLoadTask menus = new MenuInfoLoadTask();
		FooterInfoLoadTask footer = new FooterInfoLoadTask();
		PictureNewsInfoLoadTask pictures = new PictureNewsInfoLoadTask();
		CorpsInfoLoadTask corps = new CorpsInfoLoadTask();
		NearCorpsInfoLoadTask near = new NearCorpsInfoLoadTask();
		tasks.addAll(Arrays.asList(menus, footer, pictures, corps, near));
		for (MyAsyncTask<?, ?, Boolean> task : tasks) {
			task.setAsyncTaskListener(listener);
		}
		menus.execute();
		footer.execute();
		pictures.execute();
		// Corp type 2 and the coordinate strings are formatted into the request URLs each task
		// takes.
		corps.execute(String.format(WenHuaTongInterface.WENHUATONG_CORPS_INFO, 2));
		near.execute(String.format(WenHuaTongInterface.WENHUATONG_NEAR_CORPS_INFO, "125.33", "43.88"));
		// Polls until all five tasks report FINISHED.
		waitFor(() -> {
			for (MyAsyncTask<?, ?, Boolean> task : tasks)
				if (task.getStatus() != AsyncTask.Status.FINISHED)
					return false;
			return true;
		});
		// More callbacks than tasks means at least one task reported several items.
		assertTrue(onMain.size() > tasks.size());
		// Every callback must have run on the main looper.
		assertFalse(onMain.contains(false));
	}

	@Test
	public void readingKeyComesFromTheKeyService() throws Exception {
		// LY_DATA is formatted with 1, a secret and a passage name; a valid answer has result 1, a
		// 40-character lowercase hex key and the passage name echoed back.
		LyAuthToken token = JsonParser.getLyStaticKey(String.format(WenHuaTongInterface.LY_DATA, 1, "s3cret", "chapter1"));
		assertEquals(1, token.getResult());
		assertTrue(token.getStaticKey().matches("[0-9a-f]{40}"));
		assertEquals("chapter1", token.getPassageName());

		// An empty secret gives result 0 with a message saying secretKey must not be empty.
		token = JsonParser.getLyStaticKey(String.format(WenHuaTongInterface.LY_DATA, 1, "", "chapter1"));
		assertEquals(0, token.getResult());
		assertEquals("secretKey不能为空", token.getMsg());

		portalDown();
		// After portalDown(), the parser returns null rather than a token.
		assertNull(JsonParser.getLyStaticKey(String.format(WenHuaTongInterface.LY_DATA, 1, "s3cret", "chapter1")));
	}
}
