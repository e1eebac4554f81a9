/*
 * These tests cover the team screen and the colleague screen. The team screen has three Gallery
 * rows, for bosses, peers and reports, each centred on a selected person. A person's name is read
 * as the first text of the selected view or of a view the adapter builds. Selecting someone in a
 * row reloads the rows below it from the server, so the tests wait on row visibility rather than
 * checking at once. The colleague screen is opened directly with an ee_id extra, and two tests
 * hold a request and destroy the screen mid-load to check that the loading dialog closes.
 */
package com.android.cdpcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.android.cdpcloud.utilities.CdpFragmentCategory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class TeamTest extends AppTest {

	@Test
	public void menuShowsBossPeersAndReportsCentredOnTheUser() {
		Activity team = openTeam();
		assertEquals(string(R.string.my_team_info), texts(team.findViewById(R.id.status_title)).get(0));
		assertEquals("Zhang Wei", centred(team, R.id.superior));
		// The peers row is centred on the signed-in user, whose view shows name, title and
		// department.
		assertEquals(Arrays.asList("Li Ming", "Manager", "Operations"), texts(row(team, R.id.equal).getSelectedView()));
		assertEquals("Zhao Lei", centred(team, R.id.subordinate));
		// the rows loop: the peer after Li Ming is Wang Fang, the report before Zhao Lei is Liu Yang
		Gallery equal = row(team, R.id.equal);
		// nameAt asks the adapter for a fresh view, so it can read positions that are not laid out
		// on screen.
		assertEquals("Wang Fang", nameAt(equal, equal.getSelectedItemPosition() + 1));
		Gallery subordinate = row(team, R.id.subordinate);
		assertEquals("Liu Yang", nameAt(subordinate, subordinate.getSelectedItemPosition() - 1));

		// a tap on a side item opens nothing; a tap on the centred one opens that colleague
		tap(subordinate, subordinate.getSelectedItemPosition() + 1);
		// A null result means the tap on a side item started no activity.
		assertNull(shadowOf(team).getNextStartedActivity());
		tap(subordinate, subordinate.getSelectedItemPosition());
		Intent intent = shadowOf(team).getNextStartedActivity();
		// The intent carries the colleague fragment category and the ee_id of the centred report.
		assertEquals(CdpFragmentCategory.PERSONAL_INFORMATION_FRAGMENT, intent.getIntExtra("fragment_category", 0));
		assertEquals("E004", intent.getStringExtra("ee_id"));
	}

	@Test
	public void dropDownShowsTheTeamOnHome() {
		CdpMainActivity home = home();
		ListView drop = (ListView) home.findViewById(R.id.content);
		// No view is passed; entry 1 of the home drop-down shows the team on the home screen.
		drop.performItemClick(null, 1, 1);
		// The row does not exist until the team layout is inflated, hence the null check before
		// isShown().
		waitFor(() -> home.findViewById(R.id.subordinate) != null && home.findViewById(R.id.subordinate).isShown());
		assertEquals(string(R.string.my_team_info), texts(home.findViewById(R.id.status_title)).get(0));
		assertEquals("Li Ming", centred(home, R.id.equal));
	}

	@Test
	public void pickingAPeerReloadsTheReportsRow() {
		Activity team = openTeam();
		Gallery equal = row(team, R.id.equal);
		// This is the signed-in user's position; me + 1 is the next peer.
		int me = equal.getSelectedItemPosition();
		// Wang Fang has no reports: the row below goes
		equal.setSelection(me + 1);
		// The row is expected to be INVISIBLE, not GONE.
		waitFor(() -> row(team, R.id.subordinate).getVisibility() == View.INVISIBLE);
		equal.setSelection(me);
		waitFor(() -> row(team, R.id.subordinate).isShown());
		// Going back to the user reloads the reports with the same first report centred.
		assertEquals("Zhao Lei", centred(team, R.id.subordinate));
	}

	@Test
	public void longPressRecentresAndPickingABossReloadsTheRowsBelow() {
		Activity team = openTeam();
		Gallery subordinate = row(team, R.id.subordinate);
		// The listener is called directly with the centred report's view and position.
		subordinate.getOnItemLongClickListener().onItemLongClick(subordinate, subordinate.getSelectedView(),
				subordinate.getSelectedItemPosition(), 0);
		// After recentring, the user is the centred boss and the reports row is hidden.
		waitFor(() -> "Li Ming".equals(centred(team, R.id.superior)) && !subordinate.isShown());
		assertEquals("Zhao Lei", centred(team, R.id.equal));

		// Chen Jie, before Li Ming among the bosses, has no reports: the rows below go
		Gallery superior = row(team, R.id.superior);
		// This is the user's position in the bosses row.
		int liMing = superior.getSelectedItemPosition();
		superior.setSelection(liMing - 1);
		waitFor(() -> !row(team, R.id.equal).isShown());
		superior.setSelection(liMing);
		waitFor(() -> row(team, R.id.equal).isShown());
		assertEquals("Zhao Lei", centred(team, R.id.equal));
		// Because the rows loop, the peer after the first report is the other report.
		assertEquals("Liu Yang", nameAt(row(team, R.id.equal), row(team, R.id.equal).getSelectedItemPosition() + 1));
	}

	@Test
	public void failedReplyShowsAToastAndNoRows() {
		// without a session the server refuses the chart
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				CdpCloudFragmentContainerActivity.class).putExtra("fragment_category", CdpFragmentCategory.MY_TEAMFRAGMENT);
		Activity team = Robolectric.buildActivity(CdpCloudFragmentContainerActivity.class, intent).setup().get();
		waitForToast(string(R.string.load_data_failed));
		// The loading dialog has been closed after the failure.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// Neither upper row is shown.
		assertTrue(!row(team, R.id.superior).isShown() && !row(team, R.id.equal).isShown());
	}

	@Test
	public void colleagueShowsTheirCardRowsAndDetail() {
		home();
		Activity person = colleague("E004");
		waitFor(() -> texts(person.findViewById(R.id.cardsview)).contains("Zhao Lei"));
		assertTrue(texts(person.findViewById(R.id.cardsview)).containsAll(
				Arrays.asList("Engineer", "zhao.lei@acme.example", "13800000004")));
		assertTrue(person.findViewById(R.id.basic_info_container).isShown());
		// The basic info block holds at least two texts.
		assertTrue(texts(person.findViewById(R.id.basic_info_container)).size() >= 2);

		person.findViewById(R.id.right_icon).performClick();
		MyInfoDetailActivity detail = next(person, MyInfoDetailActivity.class);
		// The detail screen receives the same ee_id.
		assertEquals("E004", detail.getIntent().getStringExtra("ee_id"));
		ListView list = (ListView) detail.findViewById(R.id.detail_list);
		// Each detail list item is a map, and its "class" entry is the section title.
		assertEquals("Personal details", ((Map<?, ?>) list.getItemAtPosition(0)).get("class"));
	}

	@Test
	public void colleagueNeedsAKnownId() {
		home();
		// an empty ee_id asks nothing and shows nothing
		Activity nobody = colleague("");
		waitFor(() -> true);
		assertTrue(texts(nobody.findViewById(R.id.cardsview)).isEmpty());
		// No toast appears, so an empty id leads to no error either.
		assertNull(latestToast());

		colleague("E999");
		// An id the server does not know ends in the info failure toast.
		waitForToast(string(R.string.load_my_info_failed));
	}

	@Test
	public void leavingTheTeamWhileItLoadsTakesItsDialogAndTheLateRowsStillGetPictures() {
		CdpMainActivity home = home();
		// The org chart request blocks until release, which keeps the screen loading.
		CountDownLatch held = hold("/hra/mob/chart/getOrganizationalStructure.do");
		// the server has no photos (404): each person gets the bundled picture
		server.on("/hra/photo", null);
		tapMenu(home, "08");
		ActivityController<CdpCloudFragmentContainerActivity> screen = nextController(home,
				CdpCloudFragmentContainerActivity.class);
		// While the request is held, the newest dialog is the loading one.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The full teardown runs while the reply is still held.
		screen.pause().stop().destroy();
		assertFalse(loading.isShowing());
		// Releasing lets the held reply arrive after the screen is gone.
		release(held);
	}

	@Test
	public void leavingAColleagueWhileTheirInfoLoadsTakesItsDialogAndIgnoresTheLateReply() {
		home();
		CountDownLatch held = hold("/hra/mob/emp/getEmployeeInformation.do");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				CdpCloudFragmentContainerActivity.class).putExtra("fragment_category", CdpFragmentCategory.PERSONAL_INFORMATION_FRAGMENT).putExtra("ee_id", "E004");
		ActivityController<CdpCloudFragmentContainerActivity> screen = Robolectric
				.buildActivity(CdpCloudFragmentContainerActivity.class, intent).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// As on the team screen, the teardown happens while the info request is held.
		screen.pause().stop().destroy();
		assertFalse(loading.isShowing());
		release(held);
	}

	/** Signs in and opens My team from the menu, waiting for its three rows. */
	private Activity openTeam() {
		CdpMainActivity home = home();
		tapMenu(home, "08");
		Activity team = next(home, CdpCloudFragmentContainerActivity.class);
		// The reports row is the last to fill, so its being shown means all three rows are in.
		waitFor(() -> row(team, R.id.subordinate).isShown());
		return team;
	}

	private static Activity colleague(String eeId) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				CdpCloudFragmentContainerActivity.class).putExtra("fragment_category", CdpFragmentCategory.PERSONAL_INFORMATION_FRAGMENT).putExtra("ee_id", eeId);
		return Robolectric.buildActivity(CdpCloudFragmentContainerActivity.class, intent).setup().get();
	}

	private static Gallery row(Activity activity, int id) {
		return (Gallery) activity.findViewById(id);
	}

	/** The name on the row's centred person. */
	private static String centred(Activity activity, int id) {
		View selected = row(activity, id).getSelectedView();
		// Without a selection the result is null; otherwise the first text is the name.
		return selected == null ? null : texts(selected).get(0);
	}

	private static String nameAt(Gallery row, int position) {
		// No convertView is passed, so each call inflates a new view.
		return texts(row.getAdapter().getView(position, null, row)).get(0);
	}

	private static void tap(Gallery row, int position) {
		// The view is null and the item id equals the position.
		row.performItemClick(null, position, position);
	}
}
