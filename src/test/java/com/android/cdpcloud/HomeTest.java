/*
 * Drives the home screen after a sign-in through the login screen against the server that AppTest
 * starts for each test. The tests check the info center's texts, badge counts and head image, the
 * slide menu and the screen each entry starts, and the device-token and log-out requests as the
 * server stores them. Some tests hold a server path with hold, or wrap its endpoint, to see what
 * the app does while an answer is late or changed. The app's screens are not launched by the taps
 * themselves, so each test reads the next started intent or starts it with next.
 */
package com.android.cdpcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.android.cdpcloud.utilities.CdpFragmentCategory;
import com.android.cdpcloud.utilities.RequestHelper;
import com.umeng.message.PushAgent;

import hrserver.HrServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class HomeTest extends AppTest {

	@Test
	public void infoCenterShowsTheEmployeeNewsAndCounts() {
		CdpMainActivity home = home();
		waitFor(() -> texts(home.findViewById(R.id.son_fragment)).contains("Annual meeting on the 28th"));
		List<String> texts = texts(home.findViewById(R.id.son_fragment));
		assertTrue(texts.containsAll(java.util.Arrays.asList("Li Ming", "Manager")));
		// to-do 2, reminders 2, notices 4; my applications: waiting 1, in process 1, finished 3
		String badges = String.join(",", texts).replaceAll("[^0-9,]", "").replaceAll(",+", ",");
		// The join and the two replacements keep only digits and single commas:
		// "To-do","2","Reminders","2" becomes ",2,2". So the check needs the six counts adjacent
		// in layout order, while digits shown before or after them, such as the 28 in the news
		// title, do not matter.
		assertTrue(badges, badges.contains("2,2,4,1,1,3"));
		// The head image arrives after the texts, so it needs its own wait.
		waitFor(() -> ((ImageView) home.findViewById(R.id.head_image)).getDrawable() != null);

		home.findViewById(R.id.on_process).performClick();
		// getNextStartedActivity only reads the intent, so the tap is checked by its extras
		// without opening the screen.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(CdpFragmentCategory.WAIT_APPROVE_FRAGMENT, intent.getIntExtra("fragment_category", 0));
		assertEquals("1", intent.getStringExtra("my_application"));
	}

	@Test
	public void slideMenuOpensTheScreenOfEachEntry() {
		CdpMainActivity home = home();
		home.findViewById(R.id.left_icon).performClick();
		assertTrue(home.getSlideMenu().isOpen());
		List<String> menu = texts(home.findViewById(R.id.expandable_list));
		assertEquals("My info", menu.get(0));
		assertEquals("Settings", menu.get(menu.size() - 1));

		// A two-character code clicks a group row; "11-06" first expands group "11" and clicks its
		// child.
		tapMenu(home, "02");
		assertEquals(LookupSalaryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		tapMenu(home, "11-06");
		assertEquals(CdpFragmentCategory.SUGGESTION_FEEDBACK_FRAGMENT, shadowOf(home).getNextStartedActivity().getIntExtra("fragment_category", 0));
	}

	@Test
	public void aPauseWhileTheInfoCenterLoadsLeavesNoDialogUp() {
		// The hold is set before sign-in so that the info center's first load is still open when
		// the screen pauses and resumes.
		CountDownLatch held = hold("/hra/mob/widget/getInformationCenterDetail.do");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		signIn(login, "ACME", "liming", "123456");
		waitFor(login::isFinishing);
		ActivityController<CdpMainActivity> home = nextController(login, CdpMainActivity.class);
		home.pause().resume();
		release(held);
		waitFor(() -> texts(home.get().findViewById(R.id.son_fragment)).contains("Annual meeting on the 28th"));
		// Checks every dialog Robolectric has seen shown, so a loading dialog reopened by resume
		// and never closed fails the test.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	@Test
	public void aMenuEntryWithoutAnIconIsListedWithoutOne() {
		// The original endpoint is taken before on replaces it, so the wrapper can build the
		// normal reply and only add to it.
		HrServer.Endpoint login = server.endpoint("/hra/mob/login/getUserInfo.do");
		server.on("/hra/mob/login/getUserInfo.do", call -> {
			@SuppressWarnings("unchecked")
			Map<String, Object> reply = (Map<String, Object>) login.handle(call);
			@SuppressWarnings("unchecked")
			Map<String, Object> data = (Map<String, Object>) reply.get("data");
			// The menu is copied into a new list so the entry is added whatever kind of list the
			// endpoint returned.
			List<Object> menu = new ArrayList<Object>((List<?>) data.get("menu_info"));
			Map<String, String> expenses = new HashMap<String, String>();
			expenses.put("app_resource_code", "12");
			expenses.put("describe_zh_cn", "报销");
			expenses.put("describe_en_us", "Expenses");
			menu.add(expenses);
			data.put("menu_info", menu);
			return reply;
		});
		CdpMainActivity home = home();
		ExpandableListView list = (ExpandableListView) home.findViewById(R.id.expandable_list);
		Map<?, ?> entry = (Map<?, ?>) list.getExpandableListAdapter().getGroup(10);
		assertEquals("Expenses", entry.get("text"));
		// An entry whose code has no icon is expected to carry icon id 0 and still be listed by
		// its English text.
		assertEquals(0, entry.get("icon"));
		assertTrue(texts(list).contains("Expenses"));
	}

	@Test
	public void deviceTokenReachesTheServer() {
		// sent on a thread of its own: the home screen is up while the server still holds it
		CountDownLatch held = hold("/hra/mob/emp/saveDeviceToken.do");
		CdpMainActivity home = home();
		// The held request has stored nothing yet, which shows the home screen came up without
		// waiting for it.
		assertTrue(server.store.deviceTokens.isEmpty());
		// Counted down directly instead of through release: nothing is posted to the main looper
		// here, and waitFor polls the store.
		held.countDown();
		waitFor(() -> server.store.deviceTokens.containsKey("E001"));
		assertEquals(PushAgent.getInstance(home).getRegistrationId(), server.store.deviceTokens.get("E001"));
	}

	@Test
	public void logOutAsksThenReturnsToLogin() {
		CdpMainActivity home = home();
		// The settings child "11-08" is the one that asks before logging out.
		tapMenu(home, "11-08");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(home::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOnceWarnsAndLogOutEndsTheSession() throws Exception {
		CdpMainActivity home = home();
		home.onBackPressed();
		waitForToast(string(R.string.double_back_toast));
		assertTrue(!home.isFinishing());

		// the second press sends logOut.do before it exits the process
		Thread logOut = home.new LogOutThread();
		logOut.start();
		logOut.join();
		// The helper sends the session the app signed in with; after log-out the reply is expected
		// to carry status "0" instead of the info center.
		String reply = new RequestHelper("/hra/mob/widget/getInformationCenterDetail.do?language=zh_cn").HttpRequest();
		assertTrue(reply, reply.contains("\"status\":\"0\""));
	}
}
