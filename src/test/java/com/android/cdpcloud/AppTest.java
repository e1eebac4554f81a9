package com.android.cdpcloud;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.cdpcloud.utilities.DataSource;
import com.android.cdpcloud.utilities.UrlAddress;

import hrserver.HrServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the app against a fresh stand-in server on 127.0.0.1, reached through the cdpcloud.server
 * setting, and drives it as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected HrServer server;
	/** What the app's own threads threw: on a device each of these ends the app. */
	private final List<Throwable> mUncaught = new CopyOnWriteArrayList<Throwable>();

	@Before
	public void startServer() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> mUncaught.add(e));
		server = new HrServer(0);
		System.setProperty("cdpcloud.server", server.url());
		UrlAddress.IP_ADDRESS = null;
		UrlAddress.RESPONSE_SESSION_ID = null;
		DataSource.SIP = DataSource.EE_ID = DataSource.EE_NAME = DataSource.POSITION = null;
	}

	@After
	public void stopServer() {
		// The setting stays on the stopped server, so a thread that outlives its test fails here
		// instead of reaching an address the code names.
		server.stop();
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertTrue("a thread of the app threw: " + mUncaught, mUncaught.isEmpty());
	}

	/** Holds the server's answers on this path until the returned latch is let go with release. */
	protected CountDownLatch hold(String path) {
		CountDownLatch held = new CountDownLatch(1);
		HrServer.Endpoint endpoint = server.endpoint(path);
		server.on(path, call -> {
			try {
				held.await(15, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			return endpoint.handle(call);
		});
		return held;
	}

	/** Lets the held answers go, waits until the app's thread posts its result and runs it. */
	protected static void release(CountDownLatch held) {
		shadowOf(Looper.getMainLooper()).idle();
		held.countDown();
		long end = System.currentTimeMillis() + 5000;
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while the app's threads talk to the server. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(latestToast()));
	}

	protected static String string(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Opens a screen with this tap and leaves it while its list loads: its dialog closes with it,
	 * and the answer that comes later is let through; a crash on it fails the test.
	 */
	protected void leaveWhileLoading(Activity from, Runnable tap, String path) {
		CountDownLatch held = hold(path);
		tap.run();
		ActivityController<CdpCloudFragmentContainerActivity> screen = nextController(from, CdpCloudFragmentContainerActivity.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		screen.pause().stop().destroy();
		assertFalse(loading.isShowing());
		release(held);
	}

	/** Starts the activity that the given one started last, as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		return nextController(from, type).get();
	}

	/** As next, handing the controller that drives the activity's lifecycle. */
	protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Types into the login screen and taps sign-in. */
	protected static void signIn(LoginActivity login, String company, String user, String password) {
		((TextView) login.findViewById(R.id.company_edt)).setText(company);
		((TextView) login.findViewById(R.id.user_edt)).setText(user);
		((TextView) login.findViewById(R.id.password_edt)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	/** Signs the demo employee in through the login screen and opens the home screen. */
	protected CdpMainActivity home() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		signIn(login, "ACME", "liming", "123456");
		waitFor(login::isFinishing);
		return next(login, CdpMainActivity.class);
	}

	/** Taps the left menu's entry with this code: "01".."10", or a settings entry "11-01".."11-08". */
	protected static void tapMenu(CdpMainActivity home, String code) {
		ExpandableListView list = (ExpandableListView) home.findViewById(R.id.expandable_list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		String groupCode = code.length() > 2 ? code.substring(0, 2) : code;
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			if (groupCode.equals(((Map<?, ?>) adapter.getGroup(g)).get("menu_id"))) {
				long packed = ExpandableListView.getPackedPositionForGroup(g);
				if (code.length() > 2) {
					list.expandGroup(g);
					for (int c = 0; c < adapter.getChildrenCount(g); c++) {
						if (code.equals(((Map<?, ?>) adapter.getChild(g, c)).get("menu_id"))) {
							packed = ExpandableListView.getPackedPositionForChild(g, c);
						}
					}
				}
				list.performItemClick(null, list.getFlatListPosition(packed), 0);
				return;
			}
		}
		throw new AssertionError("no menu entry " + code);
	}

	/** Every text shown under the view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
