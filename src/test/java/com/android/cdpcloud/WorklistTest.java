/*
 * These tests cover the work list screen and the three home badges that open its to-dos, reminders
 * and notices. Rows are found by the request id in their tag. openRow expands a row and types an
 * approval opinion before agree or reject is pressed. After each action the tests check the
 * screen's labels, row counts and the static counters in BadgeViewCounts. They also check the
 * server's Store for the request state, stored opinions, pending to-dos per approver and notices
 * per applicant.
 */
package com.android.cdpcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.cdpcloud.utilities.BadgeViewCounts;
import com.android.cdpcloud.utilities.RequestHelper;

import hrserver.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;

public class WorklistTest extends AppTest {
	/**
	 * The month is formatted once when the class loads, as yyyy-MM, and prefixes the dates of the
	 * seeded requests.
	 */
	private static final String MONTH = new SimpleDateFormat("yyyy-MM").format(new Date());

	/** Opens the screen a home badge (R.id.wait / remind / notice) leads to. */
	private CdpCloudFragmentContainerActivity badge(int id) {
		CdpMainActivity home = home();
		home.findViewById(id).performClick();
		return next(home, CdpCloudFragmentContainerActivity.class);
	}

	/** The to-do row of this request, opened with its +/- icon, with an opinion typed in. */
	private static View openRow(Activity screen, String applyId, String opinion) {
		// The row is looked up under the container by a tag equal to the request id.
		View row = screen.findViewById(R.id.container).findViewWithTag(applyId);
		// The +/- icon expands the row and shows its buttons and opinion field; the opinion is
		// typed before any button is pressed.
		row.findViewById(R.id.add_min).performClick();
		((EditText) row.findViewById(R.id.approval_suggestion)).setText(opinion);
		return row;
	}

	@Test
	public void workListShowsToDosRemindersAndNoticesAndFilters() {
		CdpMainActivity home = home();
		tapMenu(home, "07");
		Activity screen = next(home, CdpCloudFragmentContainerActivity.class);
		View list = screen.findViewById(R.id.work_list_container);
		// The test waits for a name that appears in the loaded list.
		waitFor(() -> texts(list).contains("Liu Yang"));
		List<String> texts = texts(list);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Annual leave:", "Zhao Lei", "Overtime:",
				"Contract renewal:", "Probation ends:", "Director:", "Zhang Wei,", "Agreed", "YourSick leave:")));
		// The badge counters are static strings that the screen fills from the loaded list.
		assertEquals("2", BadgeViewCounts.mWaitCount);
		assertEquals("4", BadgeViewCounts.mNoticeCount);

		// Each filter button leaves only its own kind of entry.
		screen.findViewById(R.id.remind_button).performClick();
		texts = texts(list);
		assertTrue(texts.toString(), texts.contains("Contract renewal:") && !texts.contains("Annual leave:") && !texts.contains("Agreed"));
		screen.findViewById(R.id.wait_button).performClick();
		texts = texts(list);
		assertTrue(texts.toString(), texts.contains("Annual leave:") && !texts.contains("Contract renewal:") && !texts.contains("Agreed"));
		screen.findViewById(R.id.notice_button).performClick();
		texts = texts(list);
		assertTrue(texts.toString(), texts.contains("Agreed") && !texts.contains("Annual leave:") && !texts.contains("Contract renewal:"));
	}

	@Test
	public void agreeInTheWorkListPassesTheRequestOn() {
		CdpMainActivity home = home();
		tapMenu(home, "07");
		Activity screen = next(home, CdpCloudFragmentContainerActivity.class);
		View list = screen.findViewById(R.id.work_list_container);
		waitFor(() -> texts(list).contains("Zhao Lei"));
		// The & characters check that the opinion reaches the server unchanged.
		View row = openRow(screen, "A0006", "Not this week, sorry & thanks");
		assertTrue(texts(row).contains("Wedding"));
		// On this screen agree sends the review directly, with no confirmation dialog.
		row.findViewById(R.id.agree_btn).performClick();
		waitForToast(string(R.string.approval_success));

		assertEquals(null, list.findViewWithTag("A0006"));
		// The pending count drops from 2 to 1.
		assertEquals("1", BadgeViewCounts.mWaitCount);
		// nor does a filter bring it back
		screen.findViewById(R.id.wait_button).performClick();
		assertEquals(null, list.findViewWithTag("A0006"));
		assertTrue(list.findViewWithTag("A0007") != null);
		screen.findViewById(R.id.all_button).performClick();
		assertEquals(null, list.findViewWithTag("A0006"));
		Store.Application application = server.store.application("A0006");
		// State "1" is the agreed review, and the opinion is stored exactly as typed.
		assertEquals("1", application.state);
		assertEquals("Not this week, sorry & thanks", application.approvals.get(0).opinion);
		// The request now waits for the next approver, and the applicant has one notice.
		assertTrue(server.store.todosOf("E100").contains(application));
		assertEquals(1, server.store.noticesOf("E004").size());
	}

	@Test
	public void rejectFromTheWaitBadgeAsksThenFinishesTheRequest() {
		Activity screen = badge(R.id.wait);
		waitFor(() -> texts(screen.findViewById(R.id.todo_list_label)).contains("2 to approve"));
		// The +, # and non-ASCII characters check that the opinion is encoded and decoded
		// unchanged.
		View row = openRow(screen, "A0007", "Busy: 2+2 #später");
		assertTrue(texts(row).toString(), texts(row).containsAll(java.util.Arrays.asList("Overtime:", "Liu Yang",
				MONTH + "-07 18:00", MONTH + "-07 20:00", "2 h", "Line repair")));
		row.findViewById(R.id.reject_btn).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Rejecting asks for confirmation, and the positive button sends the review.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(string(R.string.approval_success));

		assertEquals("1 to approve", texts(screen.findViewById(R.id.todo_list_label)).get(0));
		assertEquals(1, ((LinearLayout) screen.findViewById(R.id.todo_list_container)).getChildCount());
		Store.Application application = server.store.application("A0007");
		// State "2" marks the rejection: the request is not approved, is off the approver's
		// to-dos, and the applicant's notice carries the same state.
		assertEquals("2", application.state);
		assertEquals("Busy: 2+2 #später", application.approvals.get(0).opinion);
		assertFalse(application.approved());
		assertFalse(server.store.todosOf("E100").contains(application));
		assertEquals("2", server.store.noticesOf("E005").get(0).approval.state);
	}

	@Test
	public void aReviewTheServerRefusesKeepsTheRow() {
		Activity screen = badge(R.id.wait);
		waitFor(() -> texts(screen.findViewById(R.id.todo_list_label)).contains("2 to approve"));
		// handled meanwhile elsewhere: the request no longer waits for this approver
		server.store.review(server.store.application("A0006"), "E001", "1", "");
		openRow(screen, "A0006", "OK").findViewById(R.id.agree_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(string(R.string.approval_failed));

		assertEquals("2 to approve", texts(screen.findViewById(R.id.todo_list_label)).get(0));
		// The opinion stays as the earlier review left it, so the refused "OK" was not stored.
		assertEquals("", server.store.application("A0006").approvals.get(0).opinion);
	}

	@Test
	public void remindBadgeListsRemindersUntilIgnored() {
		Activity screen = badge(R.id.remind);
		waitFor(() -> texts(screen.findViewById(R.id.reminder_label)).contains("2 reminders"));
		// The reminder falls on December 28 of the current year; for example, 8 days before it the
		// expected count is "8".
		String date = MONTH.substring(0, 4) + "-12-28";
		String days = String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date)));
		List<String> texts = texts(screen.findViewById(R.id.reminder_list_container));
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Contract renewal:", "Zhao Lei", date, days,
				"Probation ends:", "Liu Yang")));

		// Ignoring all empties both the label count and the list.
		screen.findViewById(R.id.ignore_all).performClick();
		assertEquals("0 reminders", texts(screen.findViewById(R.id.reminder_label)).get(0));
		assertEquals(0, ((LinearLayout) screen.findViewById(R.id.reminder_list_container)).getChildCount());
	}

	@Test
	public void noticeBadgeListsTheReviewsOfMyRequests() {
		Activity screen = badge(R.id.notice);
		waitFor(() -> texts(screen.findViewById(R.id.notice_label)).contains("4 notices"));
		List<String> texts = texts(screen.findViewById(R.id.notice_list_container));
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Director:", "Zhang Wei,", "Agreed",
				"您的Sick leave:", MONTH + "-02 09:00~" + MONTH + "-02 13:00", MONTH + "-01 17:30", "您的Overtime:")));

		screen.findViewById(R.id.ignore_all).performClick();
		assertEquals("0 notices", texts(screen.findViewById(R.id.notice_label)).get(0));
		assertEquals(0, ((LinearLayout) screen.findViewById(R.id.notice_list_container)).getChildCount());
	}

	@Test
	public void workListScreensLeftWhileLoadingDropTheLateAnswer() {
		CdpMainActivity home = home();
		// The four ways into the screen all load through the same request path.
		List<Runnable> taps = List.of(() -> tapMenu(home, "07"), () -> home.findViewById(R.id.wait).performClick(),
				() -> home.findViewById(R.id.remind).performClick(), () -> home.findViewById(R.id.notice).performClick());
		for (Runnable tap : taps) {
			leaveWhileLoading(home, tap, "/hra/mob/widget/getWorkList.do");
		}
	}

	@Test
	public void workListOfASignedOutSessionFailsToLoad() {
		CdpMainActivity home = home();
		// The session is signed out on the server while the home screen stays open.
		new RequestHelper("/hra/mob/login/logOut.do").HttpRequest();
		tapMenu(home, "07");
		Activity screen = next(home, CdpCloudFragmentContainerActivity.class);
		waitForToast(string(R.string.load_data_failed));
		// After the failure the list holds no text at all.
		assertTrue(texts(screen.findViewById(R.id.work_list_container)).isEmpty());
	}
}
