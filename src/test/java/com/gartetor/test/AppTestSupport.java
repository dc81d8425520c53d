package com.gartetor.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.gartetor.host.PortalServer;
import com.gartetor.school.LoginService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Runs the app as its host does: under JilinWenHuaTongApplication, against the portal stand-in
 * (reached as the JVM's HTTP proxy), with LoginService bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.gartetor.jilinyuntu.JilinWenHuaTongApplication.class, qualifiers = "w360dp-h640dp")
public abstract class AppTestSupport {

	private static PortalServer portal;
	protected Application app;

	@Before
	public void startHost() throws Exception {
		if (portal == null) {
			portal = PortalServer.start(0);
		}
		portalUp();
		app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent(app, LoginService.class);
		IBinder binder = Robolectric.buildService(LoginService.class, bind).create().get().onBind(bind);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LoginService.class), binder);
	}

	private static final ProxySelector PROXY = ProxySelector.getDefault();

	@After
	public void restoreProxy() {
		ProxySelector.setDefault(PROXY);
	}

	/**
	 * From now to the end of the test, records the query of each request to a page of that name,
	 * and makes those requests fail when fail is set.
	 */
	protected static List<String> watch(final String page, final boolean fail) {
		final List<String> queries = new CopyOnWriteArrayList<String>();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (!uri.getPath().endsWith("/" + page))
					return PROXY.select(uri);
				queries.add(uri.getQuery());
				return fail ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)))
						: PROXY.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		return queries;
	}

	protected static void portalUp() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(portal.getPort()));
	}

	/** Points the app at a port where nothing answers, so every load fails. */
	protected static void portalDown() {
		System.setProperty("http.proxyPort", "1");
	}

	/** Runs the main looper (and the app's background tasks) until the condition holds; fails after 15 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + condition);
			}
			idle();
			Thread.sleep(10);
		}
	}

	/** Lets queued main-thread work and 100 ms of clock time pass. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	/** The next activity the app started, or null. */
	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup();
	}
}
