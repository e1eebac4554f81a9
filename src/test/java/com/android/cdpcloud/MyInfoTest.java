/*
 * Robolectric tests that drive the personal-info screens against the test server: the profile card
 * and info list, the six category screens, failed replies, and screens that are recreated or left
 * while a request is pending. Each test signs in through home(), taps a menu entry and follows
 * each started activity with next or nextController. waitFor polls until the asynchronous loads
 * have filled the views. Failures are produced by ending the session with a logout request, so the
 * app's later requests are refused.
 */
package com.android.cdpcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.widget.UITableView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Relies on AppTest for sign-in, navigation, polling, toast checks and text gathering from view
 * trees.
 */
public class MyInfoTest extends AppTest {

	@Test
	public void myInfoShowsTheCardAndTheInfoList() {
		MyInfoActivity info = myInfo();
		// Comparing whole lists checks both which texts the card shows and their order.
		assertEquals(Arrays.asList("Li Ming", "Manager", "li.ming@acme.example", "13800000001"),
				texts(info.findViewById(R.id.cardsview)));
		// Only checks that some drawable is bound to the head image, not which one.
		assertNotNull(((ImageView) info.findViewById(R.id.head_image)).getDrawable());
		// rows asks the adapter for every position, so rows that would be scrolled off screen are
		// included.
		List<String> rows = rows((ListView) info.findViewById(R.id.info_list));
		// containsAll ignores order and any extra rows; on failure the message prints every
		// collected text.
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Employee number", "E001", "Department",
				"Operations", "Manager", "Zhang Wei", "Hire date", "2014-03-01")));
	}

	@Test
	public void eachCategoryShowsTheEmployeesOwnData() {
		MyInfoDetailActivity categories = categories(myInfo());
		// category, a text shown at once, a text shown once the tables are opened
		String[][] expected = {
				{ "Personal details", "Date of birth :", "1985-11-02" },
				{ "Work experience", "-Promoted to Manager- ", "Huaxin Logistics" },
				{ "Contracts", "2019-03-01 -", "HT-2019-0215" },
				{ "Family and emergency contacts", "Spouse: Wu Qing", "wu.qing@mail.example" },
				{ "Addresses", "Registered residence", "12 Wuning Road" },
				{ "Bank accounts", "Account:", "6225 8800 0000 0001" } };
		// The index is also the list position that is tapped, so the rows of expected must follow
		// the order of the category list.
		for (int i = 0; i < expected.length; i++) {
			String[] category = expected[i];
			DetailInfoFragmentActivity detail = open(categories, i);
			assertEquals(category[0], ((TextView) detail.findViewById(R.id.status_title)).getText().toString());
			View content = detail.findViewById(R.id.container);
			// Waiting for the first text means the category's reply has been rendered; expanding
			// before that would find no tables to open.
			waitFor(() -> texts(content).contains(category[1]));
			expandTables(content);
			// The message joins the category title with everything gathered, to show which
			// category failed and what it did show.
			assertTrue(category[0] + texts(content), texts(content).contains(category[2]));
		}
		// a family member's mobile and email can be tapped to dial or mail
		View family = open(categories, 3).findViewById(R.id.container);
		waitFor(() -> texts(family).contains("Spouse: Wu Qing"));
		// The tel: scheme shows the number was made a phone link, not just printed.
		assertEquals("tel:13900000011", link(family, "13900000011"));
		assertEquals("mailto:wu.qing@mail.example", link(family, "wu.qing@mail.example"));
	}

	@Test
	public void aFailedReplyShowsItsMessageAndOpensNoCategories() {
		CdpMainActivity home = home();
		// home() has already signed in; ending the session now makes the info request sent by the
		// menu tap fail.
		signOut();
		tapMenu(home, "01");
		MyInfoActivity info = next(home, MyInfoActivity.class);
		waitForToast(string(R.string.load_my_info_failed));
		// The list stays hidden on failure, which is why myInfo treats a visible list as the sign
		// of a successful load.
		assertEquals(View.GONE, info.findViewById(R.id.info_list).getVisibility());
		info.findViewById(R.id.right_icon).performClick();
		// With no info loaded, tapping the right icon starts nothing, so no started activity is
		// recorded.
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void eachCategoryToastsAFailedReplyAndAddressesCanRetry() {
		MyInfoDetailActivity categories = categories(myInfo());
		// The categories were listed while signed in; every detail request made from here on is
		// refused.
		signOut();
		// Indexed by category position: failed[i] is the toast expected for position i, and the
		// first two share one message.
		int[] failed = { R.string.load_my_info_failed, R.string.load_my_info_failed, R.string.load_contract_failed,
				R.string.load_family_failed, R.string.load_address_failed, R.string.load_data_failed };
		DetailInfoFragmentActivity detail = null;
		// Addresses (position 4) are visited last so that detail ends up as the addresses screen
		// whose retry is checked below.
		for (int i : new int[] { 0, 1, 2, 3, 5, 4 }) {
			// Taking the count before opening makes the wait below end only on a toast raised by
			// this category.
			int toasts = ShadowToast.shownToastCount();
			detail = open(categories, i);
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals(string(failed[i]), latestToast());
		}
		// the addresses, opened last, offer a retry that loads them once signed in again
		View retry = detail.findViewById(R.id.retry_container);
		assertEquals(View.VISIBLE, retry.getVisibility());
		// A login request sent straight through RequestHelper restores a session, so the retry can
		// succeed.
		new RequestHelper("/hra/mob/login/getUserInfo.do?client_code=ACME&username=liming&password=123456").HttpRequest();
		detail.findViewById(R.id.retry_button).performClick();
		View content = detail.findViewById(R.id.container);
		waitFor(() -> texts(content).contains("Registered residence"));
		// On success the retry area becomes INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, retry.getVisibility());
	}

	@Test
	public void aRecreatedCategoryScreenShowsItsCategoryOnce() {
		MyInfoDetailActivity categories = categories(myInfo());
		((ListView) categories.findViewById(R.id.detail_list)).performItemClick(null, 2, 0);
		// A controller, not just the activity, so the test can drive the lifecycle with recreate.
		ActivityController<DetailInfoFragmentActivity> detail = nextController(categories, DetailInfoFragmentActivity.class);
		waitFor(() -> texts(detail.get().findViewById(R.id.container)).contains("2019-03-01 -"));
		detail.recreate();
		ViewGroup content = (ViewGroup) detail.get().findViewById(R.id.container);
		waitFor(() -> texts(content).contains("2019-03-01 -"));
		// A single child means the category view appears once after recreation; a second copy
		// would make the count 2.
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void leavingACategoryWhileItLoadsTakesItsDialogAndIgnoresTheLateReply() {
		MyInfoDetailActivity categories = categories(myInfo());
		// Six matches the category count asserted in categories().
		for (int i = 0; i < 6; i++) {
			// The latch keeps this path's reply back until release, so the loading dialog is still
			// up when the screen is destroyed.
			CountDownLatch held = hold("/hra/mob/emp/viewEmployeeInfoDetail.do");
			((ListView) categories.findViewById(R.id.detail_list)).performItemClick(null, i, 0);
			ActivityController<DetailInfoFragmentActivity> screen = nextController(categories,
					DetailInfoFragmentActivity.class);
			// The latest dialog here is the loading dialog raised by the category's request.
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			// Runs the full teardown, as leaving the screen would.
			screen.pause().stop().destroy();
			assertFalse("category " + i, loading.isShowing());
			// the reply comes to a fragment that has left: a crash here or on its thread fails
			release(held);
		}
	}

	/** Opens "My info" from the home screen's menu and waits for it to load. */
	private MyInfoActivity myInfo() {
		CdpMainActivity home = home();
		tapMenu(home, "01");
		MyInfoActivity info = next(home, MyInfoActivity.class);
		// Only a successful load makes the list visible; a failure would leave this wait to time
		// out.
		waitFor(() -> info.findViewById(R.id.info_list).getVisibility() == View.VISIBLE);
		return info;
	}

	/** Taps the right icon for the list of categories. */
	private static MyInfoDetailActivity categories(MyInfoActivity info) {
		// Assumes the info has loaded; on a failed load this tap starts nothing.
		info.findViewById(R.id.right_icon).performClick();
		MyInfoDetailActivity categories = next(info, MyInfoDetailActivity.class);
		// Tests rely on exactly six rows at positions 0 to 5.
		assertEquals(6, ((ListView) categories.findViewById(R.id.detail_list)).getCount());
		return categories;
	}

	/**
	 * Taps the category row at this position and returns the detail activity it starts.
	 */
	private static DetailInfoFragmentActivity open(MyInfoDetailActivity categories, int position) {
		((ListView) categories.findViewById(R.id.detail_list)).performItemClick(null, position, 0);
		return next(categories, DetailInfoFragmentActivity.class);
	}

	/** Ends the app's session on the server, as an expired session would. */
	private static void signOut() {
		// Goes through RequestHelper directly, bypassing any screen.
		new RequestHelper("/hra/mob/login/logOut.do").HttpRequest();
	}

	/** Taps the head of every table under the view, which opens its rows. */
	private static void expandTables(View view) {
		// The first child of a table is taken as its head; a table is not searched further, so
		// only its head is tapped.
		if (view instanceof UITableView) {
			((ViewGroup) view).getChildAt(0).performClick();
		} else if (view instanceof ViewGroup) {
			// Depth-first over every child, so tables nested at any depth are reached.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				expandTables(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** The link of the text view under the view that shows this text. */
	private static String link(View view, String text) {
		// The match is on the whole text, not a part of it.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			// Takes the first URL span; a matching view with no link span would throw here.
			return ((TextView) view).getUrls()[0].getURL();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String link = link(((ViewGroup) view).getChildAt(i), text);
				if (link != null) {
					return link;
				}
			}
		}
		// Null tells the caller's loop that no view in this branch shows the text.
		return null;
	}

	/** The texts of every row the list's adapter gives. */
	private static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convert view makes the adapter build a fresh row view for each position.
			texts.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return texts;
	}
}
