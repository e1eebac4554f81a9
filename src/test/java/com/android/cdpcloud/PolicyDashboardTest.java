/*
 * These tests drive the policy pager and the dashboard charts through the app's screens, with the
 * test server from AppTest answering every request. The policy tests open the pager from a home
 * menu entry and wait for it to fill. They then read each page's title and the URL its WebView
 * loaded, and one fetches that URL to show that the server serves the policy text. The dashboard
 * tests click each chooser button in turn, then check the chart's class and the texts it draws,
 * which are captured by rendering onto a recording canvas. The recreation test checks that
 * rebuilding either screen keeps a single page in its container.
 */
package com.android.cdpcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import hrserver.HrServer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// The charts are checked by what they write on a recording canvas.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PolicyDashboardTest extends AppTest {

	@Test
	public void policiesShowAPageEachAndSwipe() throws Exception {
		CdpMainActivity home = home();
		tapMenu(home, "10");
		CdpCloudFragmentContainerActivity host = next(home, CdpCloudFragmentContainerActivity.class);
		ViewPager pager = (ViewPager) host.findViewById(R.id.policy_container);
		ViewGroup dots = (ViewGroup) host.findViewById(R.id.point);
		// The adapter is set only once the policy list has arrived, and a non-empty child count
		// shows that pages have been built.
		waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		// There are three seeded policies, and each page gets one dot.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());

		// Without smooth scrolling the jump happens at once. ViewPager builds only the pages near
		// the current item, so the last page may not exist before this call.
		pager.setCurrentItem(2, false);
		waitFor(() -> pages(pager).containsKey("Travel and expenses"));
		// The dot backgrounds are compared by the drawable resource they were made from: the third
		// dot is selected and the first is not.
		assertEquals(R.drawable.selected_spot, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.unselected_spot, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		String url = pages(pager).get("Travel and expenses");
		// The page must come from the test server's own address.
		assertTrue(url, url.startsWith(server.url()));
		// Reading the URL asks the running server for the page body.
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("file the expense claim within 30 days"));
		}
	}

	/** The pages the pager holds now: each policy name and the URL its WebView loaded. */
	private static Map<String, String> pages(ViewPager pager) {
		// A TreeMap orders the pages by name, so the result does not depend on child order. A
		// repeated name would keep only its last URL.
		Map<String, String> pages = new TreeMap<String, String>();
		// Only the pages attached right now are visited, so a page outside the pager's kept range
		// is absent. Callers therefore wait for the key they need.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			pages.put(((TextView) page.findViewById(R.id.policy_name)).getText().toString(),
					shadowOf((WebView) page.findViewById(R.id.web_policy)).getLastLoadedUrl());
		}
		return pages;
	}

	@Test
	public void failedPolicyListShowsTheFailureToast() {
		CdpMainActivity home = home();
		// The handler is replaced before the tap, so the very first policy request already fails.
		server.on("/hra/mob/policy/getPolicys.do", call -> HrServer.fail("Policies are being revised"));
		tapMenu(home, "10");
		next(home, CdpCloudFragmentContainerActivity.class);
		waitForToast(string(R.string.load_data_failed));
	}

	@Test
	public void policiesLeftWhileLoadingCloseTheirDialogAndDropTheLateAnswer() {
		CdpMainActivity home = home();
		// The shared helper gets the tap that starts the load and the request path to hold.
		leaveWhileLoading(home, () -> tapMenu(home, "10"), "/hra/mob/policy/getPolicys.do");
	}

	@Test
	public void eachDashboardDrawsItsChart() {
		CdpMainActivity home = home();
		tapMenu(home, "11-01");
		CdpCloudFragmentContainerActivity chooser = next(home, CdpCloudFragmentContainerActivity.class);
		// button, title, chart type, then texts the chart must write: a series name and a value
		Object[][] boards = {
				{R.id.dashboard_staff_number, R.string.staff_number_statistics, LineChart.class, "甲公司", "153"},
				{R.id.dashboard_separation_rate, R.string.separation_rate, LineChart.class, "丁公司", "13.48"},
				{R.id.dashboard_ot_statistics, R.string.ot_statistics, LineChart.class, "乙公司", "103"},
				{R.id.dashboard_payout_statistics, R.string.payout_statistics, BarChart.class, "社保福利", "25741"}};
		// One chooser serves all four boards, and each click starts a new dashboard activity that
		// next() takes from that chooser.
		for (Object[] board : boards) {
			chooser.findViewById((Integer) board[0]).performClick();
			DashBoardContainerActivity dashboard = next(chooser, DashBoardContainerActivity.class);
			assertEquals(string((Integer) board[1]),
					((TextView) dashboard.findViewById(R.id.status_title)).getText().toString());
			View chart = dashboard.findViewById(R.id.chart1);
			// Classes are compared for equality, so a subclass of the expected chart would fail.
			assertEquals(board[2], chart.getClass());
			List<String> written = drawnTexts(chart);
			// On failure the message lists every text the chart drew.
			assertTrue(written.toString(), written.contains(board[3]) && written.contains(board[4]));
		}
	}

	@Test
	public void recreatedDashboardScreensShowTheirPageOnce() {
		CdpMainActivity home = home();
		tapMenu(home, "11-01");
		ActivityController<CdpCloudFragmentContainerActivity> chooser = nextController(home, CdpCloudFragmentContainerActivity.class);
		// recreate() rebuilds the activity as a configuration change would. A page added again on
		// top of a restored one would make the count 2.
		chooser.recreate();
		assertEquals(1, ((ViewGroup) chooser.get().findViewById(R.id.container)).getChildCount());
		chooser.get().findViewById(R.id.dashboard_staff_number).performClick();
		// The click and the lookup use the rebuilt instance that chooser.get() now returns.
		ActivityController<DashBoardContainerActivity> dashboard = nextController(chooser.get(), DashBoardContainerActivity.class);
		dashboard.recreate();
		assertEquals(1, ((ViewGroup) dashboard.get().findViewById(R.id.container)).getChildCount());
	}

	private static List<String> drawnTexts(View chart) {
		// A chart that is not in a window has no size, so it is measured and laid out at 720x640
		// to give it room for its labels.
		chart.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 720, 640);
		// With the class set to the LEGACY graphics mode, the canvas shadow records each drawText
		// call.
		Canvas canvas = new Canvas(Bitmap.createBitmap(720, 640, Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		ShadowLegacyCanvas shadow = (ShadowLegacyCanvas) shadowOf(canvas);
		List<String> texts = new ArrayList<String>();
		// Texts are kept in draw order; a chart that drew no text yields an empty list.
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			texts.add(shadow.getDrawnTextEvent(i).text);
		}
		return texts;
	}
}
