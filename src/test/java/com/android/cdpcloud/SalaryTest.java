/*
 * These tests exercise the payslip screen opened from menu entry "02". They cover the current
 * period's lines, the detail of one line, switching period through the picker dialog, failure
 * toasts, the loading dialog across a recreate, and when new lines reach the list. Expected
 * amounts come from the server's seeded data. Period labels are built by month(n) relative to
 * today, so the checks do not depend on the run date.
 */
package com.android.cdpcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import hrserver.HrServer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SalaryTest extends AppTest {

	/**
	 * Calendar carries the change into the year, so in January back = 1 gives December of the year
	 * before, formatted as yyyy-MM.
	 */
	private static String month(int back) {
		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, -back);
		return new SimpleDateFormat("yyyy-MM").format(month.getTime());
	}

	private static LookupSalaryActivity openSalary(CdpMainActivity home) {
		tapMenu(home, "02");
		return next(home, LookupSalaryActivity.class);
	}

	/** The texts of the payslip lines: name and total of each. */
	private static List<String> lines(LookupSalaryActivity salary) {
		// Texts come in row order, each row giving its name and then its amount.
		return texts(salary.findViewById(R.id.info_list));
	}

	@Test
	public void latestPayslipShowsItsLinesAndAnItemDetail() {
		LookupSalaryActivity salary = openSalary(home());
		ListView list = (ListView) salary.findViewById(R.id.info_list);
		// The list stays hidden until the payslip arrives, so both visibility and three rows are
		// awaited.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 3);
		// The first two texts of the window come before the user name and are left out of the
		// check.
		assertEquals(Arrays.asList("Li Ming", "Selected period", "16592.00CNY", month(0)),
				texts(salary.findViewById(R.id.current_username).getRootView()).subList(2, 6));
		// The lines agree with each other: 21760.00 - 5168.00 = 16592.00.
		assertEquals(Arrays.asList("Earnings", "21760.00CNY", "Deductions", "-5168.00CNY", "Net pay", "16592.00CNY"),
				lines(salary));
		// a line with items gets an arrow, the net pay none
		assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.detail_img)).getDrawable());
		// The net pay row, the third, has no drawable in its arrow slot.
		assertNull(((ImageView) list.getChildAt(2).findViewById(R.id.detail_img)).getDrawable());

		// Position 1 is the deductions line, whose name becomes the detail screen's title.
		list.performItemClick(list.getChildAt(1), 1, 1);
		SalaryDetailActivity detail = next(salary, SalaryDetailActivity.class);
		ListView items = (ListView) detail.findViewById(R.id.detail_list);
		waitFor(() -> items.getVisibility() == View.VISIBLE && items.getChildCount() == 4);
		assertEquals("Deductions", ((TextView) detail.findViewById(R.id.status_title)).getText().toString());
		// The items add up to the line: 1440 + 360 + 1260 + 2108 = 5168.
		assertEquals(Arrays.asList("Pension insurance", "-1440.00CNY", "Medical insurance", "-360.00CNY",
				"Housing fund", "-1260.00CNY", "Income tax", "-2108.00CNY"), texts(items));
	}

	@Test
	public void pickingAnotherPayPeriodReloadsItsPayslip() {
		LookupSalaryActivity salary = openSalary(home());
		ListView list = (ListView) salary.findViewById(R.id.info_list);
		waitFor(() -> list.getChildCount() == 3);

		salary.findViewById(R.id.month_text).performClick();
		// The period picker is the most recent alert dialog.
		AlertDialog periods = ShadowAlertDialog.getLatestAlertDialog();
		List<String> dates = new ArrayList<String>();
		for (CharSequence date : shadowOf(periods).getItems()) {
			dates.add(date.toString());
		}
		// The periods are listed newest first.
		assertEquals(Arrays.asList(month(0), month(1)), dates);
		// Item 1 is the previous month.
		shadowOf(periods).clickOnItem(1);
		waitFor(() -> list.getChildCount() == 4);
		// The lines agree: 20500 + 6000 - 6430 = 20070, which is also the amount shown at the top.
		assertEquals(Arrays.asList("Earnings", "20500.00CNY", "Bonus", "6000.00CNY", "Deductions", "-6430.00CNY",
				"Net pay", "20070.00CNY"), lines(salary));
		assertEquals("20070.00CNY", ((TextView) salary.findViewById(R.id.wages_text)).getText().toString());
		assertEquals(month(1), ((TextView) salary.findViewById(R.id.month_text)).getText().toString());
	}

	@Test
	public void failedPayslipOrEmptyCalendarShowsTheFailureToast() {
		CdpMainActivity home = home();
		// Only the payslip request fails, so the calendar still answers and the month is still
		// shown.
		server.on("/hra/mob/salCalc/getEmployeePayslip.do", call -> HrServer.fail("Payroll is closed"));
		LookupSalaryActivity failed = openSalary(home);
		waitForToast(string(R.string.lookup_salary_failed));
		assertEquals(month(0), ((TextView) failed.findViewById(R.id.month_text)).getText().toString());
		// The list is hidden, not merely emptied.
		assertTrue(failed.findViewById(R.id.info_list).getVisibility() != View.VISIBLE);

		// no pay period yet: there is nothing to ask a payslip for
		server.on("/hra/mob/salCalc/getEmployeePayCalendar.do", call -> HrServer.ok(new ArrayList<Object>()));
		// Toasts are cleared so that the wait below can only be met by the second screen's toast.
		ShadowToast.reset();
		LookupSalaryActivity empty = openSalary(home);
		waitForToast(string(R.string.lookup_salary_failed));
		// With an empty calendar the month field stays empty.
		assertEquals("", ((TextView) empty.findViewById(R.id.month_text)).getText().toString());
	}

	@Test
	public void theLoadingDialogStaysUntilTheFirstPayslipIsInAndGoesWithTheScreen() throws Exception {
		CdpMainActivity home = home();
		// Each payslip request now blocks on this latch until it is released.
		CountDownLatch held = hold("/hra/mob/salCalc/getEmployeePayslip.do");
		tapMenu(home, "02");
		ActivityController<LookupSalaryActivity> screen = nextController(home, LookupSalaryActivity.class);
		TextView month = (TextView) screen.get().findViewById(R.id.month_text);
		// Waiting for the month shows that the calendar has answered while the payslip is still
		// held.
		waitFor(() -> month(0).equals(month.getText().toString()));
		// the month is shown while its payslip loads: no other period can be picked over it yet
		Dialog loading = ShadowDialog.getLatestDialog();
		// This dialog belongs to the first activity.
		assertTrue(loading.isShowing());

		// turned while it loads: the dialog goes with the old screen, the new one loads again
		screen.recreate();
		// The dialog was closed together with the destroyed activity.
		assertFalse(loading.isShowing());
		release(held);
		// screen.get() returns the rebuilt activity, whose list is read here.
		ListView list = (ListView) screen.get().findViewById(R.id.info_list);
		waitFor(() -> list.getChildCount() == 3);
		// The newest dialog is the rebuilt screen's own, and it closes once its payslip is in.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anotherPeriodsLinesReachTheShownListOnlyOnTheMainThread() throws Exception {
		LookupSalaryActivity salary = openSalary(home());
		ListView list = (ListView) salary.findViewById(R.id.info_list);
		waitFor(() -> list.getChildCount() == 3);

		// The hold starts after the first payslip has loaded, so only the next request blocks.
		CountDownLatch held = hold("/hra/mob/salCalc/getEmployeePayslip.do");
		salary.findViewById(R.id.month_text).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Running the main looper's queue lets the click's posted work start the held request.
		shadowOf(Looper.getMainLooper()).idle();
		held.countDown();
		// the reply is in and its four lines built: until the main thread hands them over, the
		// shown list keeps its three
		long end = System.currentTimeMillis() + 5000;
		// The loop only sleeps until the background thread posts to the main looper, for at most 5
		// s. Nothing runs that queue here, so the adapter can still be read before the handover.
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(3, list.getAdapter().getCount());
		// Once the queued work has run, the list shows the other period's four rows.
		waitFor(() -> list.getChildCount() == 4);

		// a period that fails shows none of the lines or the amount of the one before
		server.on("/hra/mob/salCalc/getEmployeePayslip.do", call -> HrServer.fail("Payroll is closed"));
		salary.findViewById(R.id.month_text).performClick();
		// Item 0 is the current month, which loaded earlier but now fails.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitForToast(string(R.string.lookup_salary_failed));
		assertEquals(month(0), ((TextView) salary.findViewById(R.id.month_text)).getText().toString());
		// The amount is cleared rather than left at 20070.00CNY from the previous period.
		assertEquals("", ((TextView) salary.findViewById(R.id.wages_text)).getText().toString());
		assertTrue(list.getVisibility() != View.VISIBLE);
	}
}
