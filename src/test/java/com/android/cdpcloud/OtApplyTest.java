package com.android.cdpcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import hrserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class OtApplyTest extends AppTest {
	private static String month(int offset, String pattern) {
		Calendar calendar = Calendar.getInstance();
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

	/** Files an overtime request of the demo employee; its approver (E100) then decides if result isn't null. */
	private void overtime(String day, String hours, String result) {
		Store.Application application = new Store.Application();
		application.kind = "ot";
		application.ee_id = "E001";
		application.name = "Overtime";
		application.start = day + " 18:00";
		application.end = day + " 20:00";
		application.hours = hours;
		server.store.file(application);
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
		TableRow week = (TableRow) ((TableLayout) root.findViewById(R.id.date_body)).getChildAt(0);
		assertEquals("1", ((TextView) week.getChildAt(first.get(Calendar.DAY_OF_WEEK) - 1)).getText().toString());
	}

	@Test
	public void overtimeShowsTheMonthTotalAndUnclosedRequestsAndOpensTheForm() {
		CdpCloudFragmentContainerActivity screen = open("05");
		String total = String.format(string(R.string.ot_total), "3");
		waitFor(() -> texts(screen.findViewById(R.id.finished_ot)).contains(total));
		String period = month(0, "yyyy-MM-01 - yyyy-MM-") + Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
		assertEquals(List.of(string(R.string.finished_ot), period, total), texts(screen.findViewById(R.id.finished_ot)));
		List<String> unclosed = texts(screen.findViewById(R.id.unclosed_ot));
		String m = month(0, "yyyy-MM");
		assertEquals(List.of(string(R.string.unclosed_ot), m + "-06 09:00 - " + m + "-06 14:00", "审批中"), unclosed);

		screen.findViewById(R.id.apply).performClick();
		ApplyOtActivity form = next(screen, ApplyOtActivity.class);
		assertEquals(string(R.string.apply_ot), ((TextView) form.findViewById(R.id.status_title)).getText().toString());
		assertTrue(form.findViewById(R.id.ot_type).isShown());
		form.findViewById(R.id.left_icon).performClick();
		assertTrue(form.isFinishing());
	}

	@Test
	public void overtimeTotalCountsOnlyApprovedOvertimeStartingThisMonth() {
		overtime(month(-1, "yyyy-MM-15"), "7", "1");
		overtime(month(0, "yyyy-MM-08"), "4", "2");
		overtime(month(0, "yyyy-MM-09"), "2", null);
		CdpCloudFragmentContainerActivity screen = open("05");
		waitFor(() -> texts(screen.findViewById(R.id.finished_ot)).contains(String.format(string(R.string.ot_total), "3")));
		List<String> unclosed = texts(screen.findViewById(R.id.unclosed_ot));
		assertEquals(5, unclosed.size());
		assertEquals(month(0, "yyyy-MM-09 18:00 - yyyy-MM-09 20:00"), unclosed.get(1));
		assertEquals("待审批", unclosed.get(2));
	}

	@Test
	public void overtimeRefusedByTheServerShowsTheFailure() {
		Intent intent = new Intent().putExtra("fragment_category", 3);
		intent.setClassName("com.android.cdpcloud", CdpCloudFragmentContainerActivity.class.getName());
		Robolectric.buildActivity(CdpCloudFragmentContainerActivity.class, intent).setup();
		waitForToast(string(R.string.load_data_failed));
	}

	@Test
	public void workCalendarFromTheMenuStepsThroughMonths() {
		CdpCloudFragmentContainerActivity screen = open("03");
		View root = screen.findViewById(R.id.container);
		assertEquals(string(R.string.my_work_calendar), ((TextView) root.findViewById(R.id.status_title)).getText().toString());
		assertShowsMonth(root, 0);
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
		dropMenu.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(string(R.string.my_work_calendar), ((TextView) home.findViewById(R.id.status_title)).getText().toString());
		View centre = home.findViewById(R.id.son_fragment);
		assertShowsMonth(centre, 0);
		assertTrue(texts(centre).containsAll(List.of("Sun", "Sat")));
	}
}
