/*
 * Walks the leave screens against the server's stored data: quotas, finished and unclosed leaves,
 * their detail screens, other periods, failed and abandoned loads, and the apply form. Results of
 * pickers, dialogs, the gallery and the camera are fed to the activities through Robolectric
 * shadows instead of other apps. The Gallery provider answers the app's media query with the path
 * attachPhoto sets. A filed application is read back from server.store to check each field and the
 * attachment's bytes. The helpers at the end wrap the usual path: myLeaves from the menu,
 * applyForm from there, then fill and agreeAndSubmit.
 */
package com.android.cdpcloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.cdpcloud.utilities.RequestHelper;

import hrserver.HrServer;
import hrserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class LeaveTest extends AppTest {

	/** The gallery's media store: the picked image's file path in its DATA column. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by attachPhoto before each pick; the single static value means every query answers
		 * with the latest photo.
		 */
		static String sPath;

		public boolean onCreate() {
			return true;
		}

		/**
		 * The uri, selection and order are ignored, so any media query gets one row; it has one
		 * value, so the app must ask for exactly one column, as MatrixCursor refuses a row of
		 * another length.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { sPath });
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void myLeavesShowQuotasFinishedAndUnclosedLeavesAndTheirDetails() {
		CdpCloudFragmentContainerActivity leaves = myLeaves(home());
		View page = leaves.findViewById(R.id.container);
		// quotas 80/40/24 less the leaves not rejected: annual 16, sick 4, personal 8 (waiting)
		assertTrue(texts(page).containsAll(Arrays.asList("64 hours", "36 hours", "16 hours")));
		// finished this month: the sick leave; unclosed: the personal leave
		assertEquals(Arrays.asList("Sick leave", "4 hours"), texts(leaves.findViewById(R.id.finish_leaves)).subList(1, 3));
		assertTrue(texts(leaves.findViewById(R.id.unclose_leaves)).containsAll(Arrays.asList("Personal leave", "Waiting")));

		// The quota row's label ends with the last day of the current year, so the text is built
		// from Store.now.
		tap(page, "Annual leave : " + Store.now("yyyy") + "-12-31");
		MyLeavesDetailActivity quota = next(leaves, MyLeavesDetailActivity.class);
		waitFor(() -> texts(quota.findViewById(R.id.value3)).contains("16 hours"));
		// Title 3 names the value under it: 16 of the annual quota's hours are used.
		assertEquals("Used", ((TextView) quota.findViewById(R.id.title3)).getText().toString());

		tap(page, "Personal leave");
		LeaveRecordDetailActivity record = next(leaves, LeaveRecordDetailActivity.class);
		waitFor(() -> texts(record.findViewById(R.id.leave_reason)).contains("Moving house"));
		assertTrue(texts(record.getWindow().getDecorView()).containsAll(Arrays.asList("Li Ming", "Waiting", "8 hours")));
	}

	@Test
	public void finishedLeavesOfAnotherPeriodOpenTheirRecords() {
		CdpCloudFragmentContainerActivity leaves = myLeaves(home());
		leaves.findViewById(R.id.choose_month).performClick();
		// Item 1 of the period list is expected to be last month, whose only finished leave is
		// annual.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		View finished = leaves.findViewById(R.id.finish_leaves);
		waitFor(() -> texts(finished).contains("Annual leave"));
		assertEquals(Arrays.asList("Last month", "Annual leave", "16 hours"), texts(finished));

		tap(finished, "Annual leave");
		ViewEmpLeaveRecordActivity records = next(leaves, ViewEmpLeaveRecordActivity.class);
		waitFor(() -> texts(records.findViewById(R.id.leave_record_list)).contains("16 hours"));
		// The records screen carries the chosen period in its heading.
		assertEquals("Leave records (Last month)", ((TextView) records.findViewById(R.id.leave_record_label)).getText().toString());

		tap(records.findViewById(R.id.leave_record_list), "16 hours");
		LeaveRecordDetailActivity record = next(records, LeaveRecordDetailActivity.class);
		waitFor(() -> texts(record.findViewById(R.id.leave_reason)).contains("Family trip"));
	}

	@Test
	public void myLeavesToldOfAFailedLoad() {
		CdpMainActivity home = home();
		// Logs out from the test after sign-in; the test relies on this ending the session the
		// menu's load will use, so the load fails.
		new RequestHelper("/hra/mob/login/logOut.do").HttpRequest();
		tapMenu(home, "04");
		next(home, CdpCloudFragmentContainerActivity.class);
		waitForToast(string(R.string.load_data_failed));
	}

	@Test
	public void myLeavesLeftWhileLoadingCloseTheirDialogAndDropTheLateAnswer() {
		CdpMainActivity home = home();
		// The path held is the my-leaves page load; the late answer must reach no destroyed
		// screen.
		leaveWhileLoading(home, () -> tapMenu(home, "04"), "/hra/mob/mobleaverecord/viewMyLeavePage.do");
	}

	@Test
	public void aQuotaWithoutDetailIsToldAsAFailedLoad() {
		CdpCloudFragmentContainerActivity leaves = myLeaves(home());
		// A successful reply with no data must be shown as a failed load, not used.
		server.on("/hra/mob/mobleaverecord/getLeaveQuotaById.do", call -> HrServer.ok(null));
		tap(leaves.findViewById(R.id.container), "Annual leave : " + Store.now("yyyy") + "-12-31");
		next(leaves, MyLeavesDetailActivity.class);
		waitForToast(string(R.string.load_data_failed));
		// The loading dialog must be closed by the failure as well.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void applyWithAPhotoFilesTheRequestForTheApprover() throws Exception {
		CdpMainActivity home = home();
		ApplyLeaveActivity apply = applyForm(home);
		attachPhoto(apply);
		// The second photo is the one expected to survive the delete below.
		File photo = attachPhoto(apply);
		LinearLayout thumbnails = (LinearLayout) apply.findViewById(R.id.thumbnail_bar);
		// Two photos give four views in the bar and one photo gives two, so one delete is expected
		// to remove two views.
		assertEquals(4, thumbnails.getChildCount());
		thumbnails.getChildAt(0).findViewById(R.id.delete_label).performClick();
		assertEquals(2, thumbnails.getChildCount());
		// Deleting the first entry leaves the second photo, found by the path in its thumbnail's
		// tag.
		assertEquals(photo.getPath(), thumbnails.getChildAt(0).findViewById(R.id.thumbnail).getTag());
		PolicyArticleActivity policy = fill(apply, "8");
		WebView article = (WebView) policy.findViewById(R.id.policy_article);
		// The policy article is loaded as data into the WebView, so the test waits for the last
		// loadData call.
		waitFor(() -> shadowOf(article).getLastLoadData() != null);
		assertTrue(shadowOf(article).getLastLoadData().data.contains("Leave policy"));
		assertEquals(View.VISIBLE, article.getVisibility());
		agreeAndSubmit(policy);
		waitFor(policy::isFinishing);
		assertEquals(string(R.string.upload_data_success), latestToast());

		// E100 is taken as the approver; the newest item on the to-do list is the one just filed.
		Store.Application filed = server.store.todosOf("E100").get(server.store.todosOf("E100").size() - 1);
		// The hours are the typed "8", not derived from 09:00-17:00, and state "0" is what a new
		// request holds.
		assertEquals(Arrays.asList("E001", "01", "Annual leave", "2030-05-06 09:00", "2030-05-06 17:00", "8", "Doctor visit", "0"),
				Arrays.asList(filed.ee_id, filed.leave_type, filed.name, filed.start, filed.end, filed.hours, filed.reason, filed.state));
		assertEquals(photo.getName(), filed.attachment_name);
		// The uploaded bytes must match the picked file exactly.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), filed.attachment);
		// my leaves now counts it against the quota (64 - 8) and lists it as unclosed
		CdpCloudFragmentContainerActivity leaves = myLeaves(home);
		// 64 hours left on the annual quota less the 8 just filed gives 56.
		assertTrue(texts(leaves.findViewById(R.id.remain_leaves)).contains("56 hours"));
		assertTrue(texts(leaves.findViewById(R.id.unclose_leaves)).contains("Annual leave"));
	}

	@Test
	public void aCameraPhotoIsAttachedWhenTheFormWasRecreatedMeanwhile() throws Exception {
		// Storage is reported mounted so the camera option has somewhere to write its photo.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CdpCloudFragmentContainerActivity leaves = myLeaves(home());
		leaves.findViewById(R.id.apply).performClick();
		ActivityController<ApplyLeaveActivity> form = nextController(leaves, ApplyLeaveActivity.class);
		form.get().findViewById(R.id.upload_label).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.open_camera).performClick();
		Intent capture = shadowOf(form.get()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// the system recreates the form while the camera is in front; the camera writes the photo
		form.recreate();
		// The camera writes to the path in EXTRA_OUTPUT, so the test writes the JPEG there itself.
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// The result goes to the recreated form, which must still attach the photo at that path.
		shadowOf(form.get()).receiveResult(capture, Activity.RESULT_OK, null);
		LinearLayout thumbnails = (LinearLayout) form.get().findViewById(R.id.thumbnail_bar);
		// One photo gives two views in the bar, as in the gallery test.
		assertEquals(2, thumbnails.getChildCount());
		assertEquals(photo.getPath(), thumbnails.getChildAt(0).findViewById(R.id.thumbnail).getTag());
	}

	@Test
	public void theFormChecksItsFieldsInOrder() {
		ApplyLeaveActivity apply = applyForm(home());
		View submit = apply.findViewById(R.id.submit);
		// With nothing filled in, the leave type is the first check.
		submit.performClick();
		assertEquals(string(R.string.choose_leave_types), latestToast());
		chooseAnnualLeave(apply);
		submit.performClick();
		assertEquals(string(R.string.choose_start_end_time), latestToast());
		pickTime(apply, R.id.start_time, 10);
		// An end hour before the start hour must be refused.
		pickTime(apply, R.id.end_time, 9);
		submit.performClick();
		assertEquals(string(R.string.timeIsWrong), latestToast());
		// Equal start and end times pass the time check and reach the reason.
		pickTime(apply, R.id.end_time, 10);
		submit.performClick();
		assertEquals(string(R.string.enter_leaves_reason), latestToast());
		((TextView) apply.findViewById(R.id.reason_input_box)).setText("Doctor visit");
		submit.performClick();
		// The hours field is still empty, so the last check fails.
		assertEquals(string(R.string.enter_leaves_interval), latestToast());
		// No check passed to the policy screen.
		assertNull(shadowOf(apply).getNextStartedActivity());
	}

	@Test
	public void resetRemovesThePhotosFromTheUpload() throws Exception {
		ApplyLeaveActivity apply = applyForm(home());
		attachPhoto(apply);
		// Reset after attaching must drop the photo from what is sent, not only from the screen.
		apply.findViewById(R.id.reset_label).performClick();
		PolicyArticleActivity policy = fill(apply, "8");
		agreeAndSubmit(policy);
		waitFor(policy::isFinishing);
		Store.Application filed = server.store.applications.get(server.store.applications.size() - 1);
		assertEquals("Doctor visit", filed.reason);
		// The reason arrived, so the application was filed, but without an attachment.
		assertNull(filed.attachment);
	}

	@Test
	public void thePolicyMustBeAgreedAndTheServerMayRefuse() {
		ApplyLeaveActivity apply = applyForm(home());
		int before = server.store.applications.size();
		// 100 hours is more than the 64 left on the annual quota.
		PolicyArticleActivity policy = fill(apply, "100");
		// Without the box ticked, submit is refused before any request.
		policy.findViewById(R.id.submit).performClick();
		assertEquals(string(R.string.agree_policy), latestToast());
		agreeAndSubmit(policy);
		waitForToast("Not enough Annual leave left: 64 hours");
		assertTrue(!policy.isFinishing());
		// The refused request must add nothing to the store.
		assertEquals(before, server.store.applications.size());
	}

	/** Opens my leaves from the menu and waits for its page. */
	private static CdpCloudFragmentContainerActivity myLeaves(CdpMainActivity home) {
		tapMenu(home, "04");
		CdpCloudFragmentContainerActivity leaves = next(home, CdpCloudFragmentContainerActivity.class);
		// The unclosed list becomes visible once the page has loaded, so it serves as the end of
		// the load.
		waitFor(() -> leaves.findViewById(R.id.unclose_leaves).getVisibility() == View.VISIBLE);
		return leaves;
	}

	private static ApplyLeaveActivity applyForm(CdpMainActivity home) {
		CdpCloudFragmentContainerActivity leaves = myLeaves(home);
		leaves.findViewById(R.id.apply).performClick();
		return next(leaves, ApplyLeaveActivity.class);
	}

	/** Taps the row that shows this text. */
	private static void tap(View root, String text) {
		// The first TextView in depth-first order whose whole text equals the argument is used.
		View view = find(root, text);
		assertTrue("no " + text, view != null);
		// Text views inside a row are often not clickable, so the click goes to the nearest
		// clickable ancestor.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		// The instanceof test in the condition ends the loop at once for a view that is not a
		// group.
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Picks a JPEG from the gallery (a file in a temp dir, found through the media store). */
	private static File attachPhoto(ApplyLeaveActivity apply) throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		// The file lasts until the JVM exits, long enough for the upload to read it.
		photo.deleteOnExit();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Gallery.sPath = photo.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		apply.findViewById(R.id.upload_label).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.open_gallery).performClick();
		Intent pick = shadowOf(apply).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The uri's path after the authority is not read by Gallery; any uri under the authority
		// gives sPath.
		shadowOf(apply).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		return photo;
	}

	private static void chooseAnnualLeave(ApplyLeaveActivity apply) {
		Dialog before = ShadowDialog.getLatestDialog();
		apply.findViewById(R.id.leaves_type).performClick();
		// The types are loaded first behind a progress dialog, so the wait is for a newer dialog
		// that is not that one.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		// Item 0 of the type list is expected to be annual leave.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
	}

	/** Sets the start or end to 2030-05-06 at this hour. */
	private static void pickTime(ApplyLeaveActivity apply, int field, int hour) {
		apply.findViewById(field).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2030, 4, 6);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.time_picker);
		time.setHour(hour);
		time.setMinute(0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posted, so the field shows the time before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills in annual leave on 2030-05-06 09:00-17:00 for these hours and goes on to the policy. */
	private static PolicyArticleActivity fill(ApplyLeaveActivity apply, String hours) {
		chooseAnnualLeave(apply);
		pickTime(apply, R.id.start_time, 9);
		pickTime(apply, R.id.end_time, 17);
		((TextView) apply.findViewById(R.id.t_in)).setText(hours);
		((TextView) apply.findViewById(R.id.reason_input_box)).setText("Doctor visit");
		apply.findViewById(R.id.submit).performClick();
		return next(apply, PolicyArticleActivity.class);
	}

	private static void agreeAndSubmit(PolicyArticleActivity policy) {
		((CheckBox) policy.findViewById(R.id.agree_policy)).setChecked(true);
		policy.findViewById(R.id.submit).performClick();
	}
}
