/*
 * Robolectric tests for the overtime, work-calendar and application-list screens, which run in the
 * fragment container or the home centre. Tests seed the test server's store with applications,
 * open screens through menu codes, home badges or a direct intent, wait for the asynchronous load,
 * and compare the gathered texts. Expected dates are built from the current month with month(), so
 * the assertions hold whenever the tests run. Failure paths start the container without signing
 * in, so the server refuses the requests and the screens show a toast.
 */
package com.android.cdpcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.cdpcloud.utilities.CdpFragmentCategory;

import hrserver.HrServer;
import hrserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class OtApplyTest extends AppTest {
	/**
	 * Formats a date in the month offset from the current one; only year and month come from the
	 * calendar, while digits in the pattern, such as -15, are printed as written.
	 */
	private static String month(int offset, String pattern) {
		Calendar calendar = Calendar.getInstance();
		// Day 1 is set before adding, so the date stays a valid day of the target month; offset -1
		// run in January gives December of the previous year, as Calendar.add carries into the
		// year.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, offset);
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	/** Opens the left menu entry's screen in the fragment container. */
	private CdpCloudFragmentContainerActivity open(String code) {
		CdpMainActivity home = home();
		tapMenu(home, code);
		return next(home, CdpCloudFragmentContainerActivity.class);
	}

	/** Starts the fragment container with this category, as a screen that skips sign-in would. */
	private static void openSignedOut(int category, String condition) {
		// The extras choose the fragment and its application condition; no sign-in happens, so the
		// screen's requests are refused.
		Intent intent = new Intent().putExtra("fragment_category", category).putExtra("my_application", condition);
		intent.setClassName("com.android.cdpcloud", CdpCloudFragmentContainerActivity.class.getName());
		// setup runs create, start and resume; the activity is not kept, as callers only watch for
		// toasts.
		Robolectric.buildActivity(CdpCloudFragmentContainerActivity.class, intent).setup();
	}

	/** Opens my applications in the state of the home badge with this id. */
	private static CdpCloudFragmentContainerActivity badge(CdpMainActivity home, int id) {
		home.findViewById(id).performClick();
		return next(home, CdpCloudFragmentContainerActivity.class);
	}

	/** How many approvers' contact icons are shown under the view. */
	private static int contactIcons(View view) {
		// Counts only contact icons whose own visibility is VISIBLE; an icon under a hidden parent
		// would still count.
		int count = view.getId() == R.id.statue_image && view.getVisibility() == View.VISIBLE ? 1 : 0;
		// The instanceof check in the condition makes leaf views end the loop at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			count += contactIcons(((ViewGroup) view).getChildAt(i));
		}
		return count;
	}

	/** Files an overtime request of the demo employee; its approver (E100) then decides if result isn't null. */
	private void overtime(String day, String hours, String result) {
		Store.Application application = new Store.Application();
		// Each request filed here runs from 18:00 to 20:00 on the given day; hours is the figure a
		// total would add up.
		application.kind = "ot";
		application.ee_id = "E001";
		application.name = "Overtime";
		application.start = day + " 18:00";
		application.end = day + " 20:00";
		application.hours = hours;
		server.store.file(application);
		// With a null result the request stays undecided, and so still open.
		if (result != null) {
			server.store.review(application, "E100", result, "");
		}
	}

	/** The grid shows the month offset from this one: its label, and the 1st under its weekday. */
	private static void assertShowsMonth(View root, int offset) {
		assertEquals(month(offset, "yyyy/MM"), ((TextView) root.findViewById(R.id.month_label)).getText().toString());
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		first.add(Calendar.MONTH, offset);
		// Row 0 of the date table is the first week of the month.
		TableRow week = (TableRow) ((TableLayout) root.findViewById(R.id.date_body)).getChildAt(0);
		// DAY_OF_WEEK is 1 for Sunday to 7 for Saturday, so minus one gives the column with Sunday
		// at 0; a month that starts on a Wednesday (4) puts "1" in column 3.
		assertEquals("1", ((TextView) week.getChildAt(first.get(Calendar.DAY_OF_WEEK) - 1)).getText().toString());
	}

	@Test
	public void overtimeShowsTheMonthTotalAndUnclosedRequestsAndOpensTheForm() {
		CdpCloudFragmentContainerActivity screen = open("05");
		// 3 is the total of the seeded data, filled into the total format string.
		String total = String.format(string(R.string.ot_total), "3");
		waitFor(() -> texts(screen.findViewById(R.id.finished_ot)).contains(total));
		// The period runs from the 1st to the month's last day; getActualMaximum gives 28 to 31,
		// so a 30-day month ends in -30.
		String period = month(0, "yyyy-MM-01 - yyyy-MM-") + Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
		assertEquals(List.of(string(R.string.finished_ot), period, total), texts(screen.findViewById(R.id.finished_ot)));
		List<String> unclosed = texts(screen.findViewById(R.id.unclosed_ot));
		String m = month(0, "yyyy-MM");
		// The unclosed list holds a heading, then the request's time span and its status text.
		assertEquals(List.of(string(R.string.unclosed_ot), m + "-06 09:00 - " + m + "-06 14:00", "审批中"), unclosed);

		screen.findViewById(R.id.apply).performClick();
		ApplyOtActivity form = next(screen, ApplyOtActivity.class);
		assertEquals(string(R.string.apply_ot), ((TextView) form.findViewById(R.id.status_title)).getText().toString());
		assertTrue(form.findViewById(R.id.ot_type).isShown());
		form.findViewById(R.id.left_icon).performClick();
		// The left icon finishes the form.
		assertTrue(form.isFinishing());
	}

	@Test
	public void overtimeTotalCountsOnlyApprovedOvertimeStartingThisMonth() {
		// The total seen is still 3 after these three requests are filed, so none of them adds to
		// it.
		overtime(month(-1, "yyyy-MM-15"), "7", "1");
		overtime(month(0, "yyyy-MM-08"), "4", "2");
		overtime(month(0, "yyyy-MM-09"), "2", null);
		CdpCloudFragmentContainerActivity screen = open("05");
		waitFor(() -> texts(screen.findViewById(R.id.finished_ot)).contains(String.format(string(R.string.ot_total), "3")));
		List<String> unclosed = texts(screen.findViewById(R.id.unclosed_ot));
		// Five texts: the heading plus a span and a status for each of two unclosed requests, the
		// newly filed undecided one first.
		assertEquals(5, unclosed.size());
		assertEquals(month(0, "yyyy-MM-09 18:00 - yyyy-MM-09 20:00"), unclosed.get(1));
		assertEquals("待审批", unclosed.get(2));
	}

	@Test
	public void overtimeRefusedByTheServerShowsTheFailure() {
		openSignedOut(CdpFragmentCategory.MY_OTFRAGMENT, null);
		waitForToast(string(R.string.load_data_failed));
		// a success that carries no data is told the same way, and the dialog closes
		server.on("/hra/mob/mobworkrecord/viewMyExtraWorkPage.do", call -> HrServer.ok(null));
		openSignedOut(CdpFragmentCategory.MY_OTFRAGMENT, null);
		Dialog loading = ShadowDialog.getLatestDialog();
		// Two toasts: the refused reply above and this empty one.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(string(R.string.load_data_failed), latestToast());
		assertFalse(loading.isShowing());
	}

	@Test
	public void overtimeAndApplicationsLeftWhileLoadingDropTheLateAnswer() {
		CdpMainActivity home = home();
		// Each call names the request path whose reply is held while the screen is left.
		leaveWhileLoading(home, () -> tapMenu(home, "05"), "/hra/mob/mobworkrecord/viewMyExtraWorkPage.do");
		leaveWhileLoading(home, () -> tapMenu(home, "06"), "/hra/mob/widget/getApplyList.do");
		leaveWhileLoading(home, () -> home.findViewById(R.id.on_process).performClick(), "/hra/mob/widget/getConditionApplyList.do");
	}

	@Test
	public void workCalendarFromTheMenuStepsThroughMonths() {
		CdpCloudFragmentContainerActivity screen = open("03");
		View root = screen.findViewById(R.id.container);
		assertEquals(string(R.string.my_work_calendar), ((TextView) root.findViewById(R.id.status_title)).getText().toString());
		assertShowsMonth(root, 0);
		// One step forward, then two back, nets one month before the current one.
		root.findViewById(R.id.next_month).performClick();
		assertShowsMonth(root, 1);
		root.findViewById(R.id.pre_month).performClick();
		root.findViewById(R.id.pre_month).performClick();
		assertShowsMonth(root, -1);
	}

	@Test
	public void workCalendarFromTheDropDownMenuReplacesTheHomeCentre() {
		CdpMainActivity home = home();
		ListView dropMenu = (ListView) home.findViewById(R.id.content);
		// Position 2 of the home drop-down list opens the work calendar.
		dropMenu.performItemClick(null, 2, 2);
		// Running the main looper lets the fragment change into the home centre take effect before
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(string(R.string.my_work_calendar), ((TextView) home.findViewById(R.id.status_title)).getText().toString());
		View centre = home.findViewById(R.id.son_fragment);
		assertShowsMonth(centre, 0);
		// The weekday headings run from Sun to Sat.
		assertTrue(texts(centre).containsAll(List.of("Sun", "Sat")));
	}

	@Test
	public void myApplicationsListTheApproversAndContactTheWaitingOne() {
		CdpCloudFragmentContainerActivity screen = open("06");
		// Waits until the label reports five applications, i.e. the list has loaded.
		waitFor(() -> String.format(string(R.string.my_application_items), 5)
				.equals(((TextView) screen.findViewById(R.id.apply_label)).getText().toString()));
		ViewGroup list = (ViewGroup) screen.findViewById(R.id.applications_container);
		String m = month(0, "yyyy-MM");
		assertEquals(List.of("Personal leave:" + m + "-20 09:00 - " + m + "-20 18:00", String.format(string(R.string.apply_time), m + "-04 11:00"),
				"Director:Zhang Wei,Waiting"), texts(list.getChildAt(0)));
		// Skips the title and apply-time texts of the second application to reach its approver
		// lines.
		assertEquals(List.of("Director:Zhang Wei,Agreed", "Manager:Wang Fang,Waiting"), texts(list.getChildAt(1)).subList(2, 4));
		// Two icons in the whole list, as many as the approvers shown as Waiting.
		assertEquals(2, contactIcons(list));

		list.getChildAt(0).findViewById(R.id.statue_image).performClick();
		// The popup is taken from the application's shadow, which records the latest popup shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.pop_phone).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		// The phone entry starts a call at once with ACTION_CALL rather than opening the dialler.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000100", call.getDataString());
		popup.getContentView().findViewById(R.id.pop_eamil).performClick();
		// The started intent carries the mail intent in EXTRA_INTENT, as a chooser built by
		// Intent.createChooser does.
		Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:zhang.wei@acme.example", mail.getDataString());
		popup.getContentView().findViewById(R.id.pop_exit).performClick();
		assertTrue(!popup.isShowing());

		screen.findViewById(R.id.apply_leaves).performClick();
		// Checks only the class of the activity the apply button starts.
		assertEquals(ApplyLeaveActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void inProcessBadgeListsThoseApplicationsWithStartAndEnd() {
		CdpCloudFragmentContainerActivity screen = badge(home(), R.id.on_process);
		waitFor(() -> String.format(string(R.string.on_process_number), 1)
				.equals(((TextView) screen.findViewById(R.id.wait_approve_label)).getText().toString()));
		String m = month(0, "yyyy-MM");
		// Label and value alternate; each approver line joins name, role and state with newlines.
		assertEquals(List.of("休假类型:", "Overtime", "开始时间:", m + "-06 09:00", "结束时间:", m + "-06 14:00", "申请时间:", m + "-05 16:00",
				"Zhang Wei\nDirector\nAgreed", "Wang Fang\nManager\nWaiting"), texts(screen.findViewById(R.id.item_container)));
		// The in-process application shows a contact icon for each of its two approvers.
		assertEquals(2, contactIcons(screen.findViewById(R.id.item_container)));
	}

	@Test
	public void badgeListsFollowTheStateOfEveryStoredApplication() {
		Store.Application leave = new Store.Application();
		leave.kind = "leave";
		leave.ee_id = "E001";
		leave.name = "Marriage leave";
		leave.start = month(1, "yyyy-MM-02 09:00");
		// a span with nothing after its separator: the end stays empty
		leave.end = "";
		// The leave is filed undecided, which is why the waiting badge below counts 2.
		server.store.file(leave);
		CdpMainActivity home = home();
		CdpCloudFragmentContainerActivity waiting = badge(home, R.id.wait_approve);
		waitFor(() -> String.format(string(R.string.wait_approve_number), 2)
				.equals(((TextView) waiting.findViewById(R.id.wait_approve_label)).getText().toString()));
		// No text sits between the end label and the apply-time label: the empty end adds nothing
		// to the gathered texts.
		assertEquals(List.of("休假类型:", "Marriage leave", "开始时间:", month(1, "yyyy-MM-02 09:00"), "结束时间:", "申请时间:"),
				texts(waiting.findViewById(R.id.item_container)).subList(0, 6));

		CdpCloudFragmentContainerActivity finished = badge(home, R.id.finished);
		waitFor(() -> String.format(string(R.string.finished_process_number), 3)
				.equals(((TextView) finished.findViewById(R.id.wait_approve_label)).getText().toString()));
		// Finished applications show no contact icons.
		assertEquals(0, contactIcons(finished.findViewById(R.id.item_container)));
	}

	@Test
	public void applicationListsRefusedByTheServerShowTheFailure() {
		openSignedOut(CdpFragmentCategory.MY_APPLYFRAGMENT, null);
		waitForToast(string(R.string.get_apply_failed));
		// The condition "2" selects the list opened with the waiting-approval state.
		openSignedOut(CdpFragmentCategory.WAIT_APPROVE_FRAGMENT, "2");
		waitForToast(string(R.string.load_data_failed));
	}
}
