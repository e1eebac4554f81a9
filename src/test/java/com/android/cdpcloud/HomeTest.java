package com.android.cdpcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import com.android.cdpcloud.utilities.RequestHelper;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class HomeTest extends AppTest {

	@Test
	public void infoCenterShowsTheEmployeeNewsAndCounts() {
		CdpMainActivity home = home();
		waitFor(() -> texts(home.findViewById(R.id.son_fragment)).contains("Annual meeting on the 28th"));
		List<String> texts = texts(home.findViewById(R.id.son_fragment));
		assertTrue(texts.containsAll(java.util.Arrays.asList("Li Ming", "Manager")));
		// to-do 2, reminders 2, notices 4; my applications: waiting 1, in process 1, finished 3
		String badges = String.join(",", texts).replaceAll("[^0-9,]", "").replaceAll(",+", ",");
		assertTrue(badges, badges.contains("2,2,4,1,1,3"));
		waitFor(() -> ((ImageView) home.findViewById(R.id.head_image)).getDrawable() != null);

		home.findViewById(R.id.on_process).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(23, intent.getIntExtra("fragment_category", 0));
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

		tapMenu(home, "02");
		assertEquals(LookupSalaryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		tapMenu(home, "11-06");
		assertEquals(15, shadowOf(home).getNextStartedActivity().getIntExtra("fragment_category", 0));
	}

	@Test
	public void deviceTokenReachesTheServer() {
		CdpMainActivity home = home();
		waitFor(() -> server.store.deviceTokens.containsKey("E001"));
		assertEquals(PushAgent.getInstance(home).getRegistrationId(), server.store.deviceTokens.get("E001"));
	}

	@Test
	public void logOutAsksThenReturnsToLogin() {
		CdpMainActivity home = home();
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
		String reply = new RequestHelper("/hra/mob/widget/getInformationCenterDetail.do?language=zh_cn").HttpRequest();
		assertTrue(reply, reply.contains("\"status\":\"0\""));
	}
}
