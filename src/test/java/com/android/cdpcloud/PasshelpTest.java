/*
 * Robolectric tests for password recovery, password change, security questions, FAQ, contact,
 * feedback and about screens. Forgot-password flows start from a freshly built login screen, fill
 * fields by setting their text, pick the security question from the alert the app shows, and check
 * the effects both on screen and in the test server's store: employee passwords, saved questions,
 * the mail outbox and advice. Toasts and alerts are awaited because replies arrive asynchronously.
 */
package com.android.cdpcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cdpcloud.utilities.RequestHelper;

import hrserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasshelpTest extends AppTest {

	@Test
	public void forgotPasswordMailsANewPasswordThatSignsIn() {
		CdpCloudFragmentContainerActivity forgot = forgotPassword("ACME", "liming");
		// The forgot screen is pre-filled with the user name typed on the login screen.
		assertEquals("liming", text(forgot, R.id.user_name));
		// A trailing space is typed here, yet the reset below still succeeds.
		type(forgot, R.id.user_name, "liming ");
		chooseQuestion(forgot, "Your mother's city of birth?");
		type(forgot, R.id.protect_answer, "Hangzhou");
		forgot.findViewById(R.id.ok_button).performClick();
		// waitForAlert skips the progress dialog so the result alert is the one read.
		AlertDialog done = waitForAlert();
		assertEquals(String.format(string(R.string.reset_password_email), "li.ming@acme.example"),
				shadowOf(done).getMessage().toString());

		Store.Mail mail = server.store.outbox.get(0);
		assertEquals("li.ming@acme.example", mail.to);
		// Captures the run of non-space characters after "New password: " in the mailed text.
		Matcher password = Pattern.compile("New password: (\\S+)").matcher(mail.text);
		assertTrue(mail.text, password.find());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		signIn(login, "ACME", "liming", "123456");
		// The old password is refused once the reset has stored a new one.
		waitForToast("Wrong company code, user name or password");
		signIn(login, "ACME", "liming", password.group(1));
		// A successful sign-in finishes the login screen.
		waitFor(login::isFinishing);
	}

	@Test
	public void forgotPasswordRefusesAnEmptyFieldAWrongAnswerAndAnUnknownUser() {
		CdpCloudFragmentContainerActivity forgot = forgotPassword("ACME", "liming");
		// No question or answer is chosen yet, so the screen refuses to send.
		forgot.findViewById(R.id.ok_button).performClick();
		waitForToast(string(R.string.enter_data_imperfect));

		chooseQuestion(forgot, "Your mother's city of birth?");
		type(forgot, R.id.protect_answer, "Shanghai");
		forgot.findViewById(R.id.ok_button).performClick();
		waitForToast(string(R.string.reset_password_failed));
		// A wrong answer changes neither the stored password nor the outbox.
		assertEquals("123456", server.store.employee("E001").password);
		assertTrue(server.store.outbox.isEmpty());

		type(forgot, R.id.user_name, "nobody");
		// Tapping the question field loads the questions for the typed user; an unknown user gets
		// a load failure.
		forgot.findViewById(R.id.protect_question).performClick();
		waitForToast(string(R.string.load_data_failed));
	}

	@Test
	public void forgotPasswordLeftWhileTheResetRunsDropsTheLateAnswer() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.company_edt, "ACME");
		type(login, R.id.user_edt, "liming");
		login.findViewById(R.id.forgot_pass).performClick();
		// A controller lets the test tear the screen down while the reset is pending.
		ActivityController<CdpCloudFragmentContainerActivity> forgot = nextController(login, CdpCloudFragmentContainerActivity.class);
		chooseQuestion(forgot.get(), "Your mother's city of birth?");
		type(forgot.get(), R.id.protect_answer, "Hangzhou");
		// Held before the tap so the reset request is still waiting when the screen is destroyed.
		CountDownLatch held = hold("/hra/mob/login/forgotPassword.do");
		forgot.get().findViewById(R.id.ok_button).performClick();
		Dialog resetting = ShadowDialog.getLatestDialog();
		forgot.pause().stop().destroy();
		// Destroying the screen dismisses its progress dialog.
		assertTrue(!resetting.isShowing());
		release(held);
		// The server still completes the reset after release, so exactly one mail is queued even
		// though the screen has gone.
		assertEquals(1, server.store.outbox.size());
	}

	@Test
	public void forgotPasswordWithoutAnEmailAsksToBindOne() {
		CdpCloudFragmentContainerActivity forgot = forgotPassword("ACME", "liuyang");
		chooseQuestion(forgot, "Your home town?");
		type(forgot, R.id.protect_answer, "Suzhou");
		forgot.findViewById(R.id.ok_button).performClick();
		waitForToast(string(R.string.bind_email_toast));
		// Without an email on file the stored password stays as seeded and no mail is queued.
		assertEquals("ly2026", server.store.employee("E005").password);
		assertTrue(server.store.outbox.isEmpty());
	}

	@Test
	public void changePasswordStoresTheNewOne() {
		ChangePasswordActivity change = passwordMenu(home(), 0, ChangePasswordActivity.class);
		type(change, R.id.old_password, "123456");
		// The new password holds & and +; the exact match stored below shows these characters
		// reach the server intact.
		type(change, R.id.new_password, "Nuevo&12+c");
		type(change, R.id.comfire_password, "Nuevo&12+c");
		change.findViewById(R.id.right_icon).performClick();
		waitForToast(string(R.string.set_new_pass_success));
		assertEquals("Nuevo&12+c", server.store.employee("E001").password);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		signIn(login, "ACME", "liming", "Nuevo&12+c");
		waitFor(login::isFinishing);
	}

	@Test
	public void changePasswordChecksTheFieldsAndTheOldPassword() {
		ChangePasswordActivity change = passwordMenu(home(), 0, ChangePasswordActivity.class);
		type(change, R.id.old_password, "123456");
		type(change, R.id.new_password, "abc789");
		// The confirmation is still empty, so the first check refuses the change.
		change.findViewById(R.id.right_icon).performClick();
		waitForToast(string(R.string.enter_pass_and_newpass));
		type(change, R.id.comfire_password, "abc780");
		change.findViewById(R.id.right_icon).performClick();
		waitForToast(string(R.string.newpass_and_comfire_not_same));

		// The new and confirmed values match again here, so only the wrong old password can cause
		// the refusal.
		type(change, R.id.old_password, "654321");
		type(change, R.id.comfire_password, "abc789");
		change.findViewById(R.id.right_icon).performClick();
		// This toast text comes from the server's reply, not from a string resource.
		waitForToast("The old password is wrong");
		// After a wrong old password its field is cleared for re-entry.
		assertEquals("", text(change, R.id.old_password));
		assertEquals("123456", server.store.employee("E001").password);
	}

	@Test
	public void securityQuestionShowsTheLatestAndSavesANewPairForgotPasswordThenAsks() {
		PasswordProtectProblemActivity problem = passwordMenu(home(), 1, PasswordProtectProblemActivity.class);
		// Waits for the saved question to load before editing it.
		waitFor(() -> text(problem, R.id.question).equals("Your mother's city of birth?"));
		assertEquals("Hangzhou", text(problem, R.id.answer));
		type(problem, R.id.question, "Your first car?");
		type(problem, R.id.answer, "Jetta");
		problem.findViewById(R.id.right_icon).performClick();
		waitForToast(string(R.string.set_password_protection_success));

		Store.Question saved = server.store.employee("E001").questions.get(0);
		// The saved pair gets id Q2 and is stored first in the employee's list.
		assertEquals(Arrays.asList("Q2", "Your first car?", "Jetta"), Arrays.asList(saved.id, saved.question, saved.answer));
		// chooseQuestion asserts the new question is among those offered when a password is
		// forgotten.
		chooseQuestion(forgotPassword("ACME", "liming"), "Your first car?");
	}

	@Test
	public void securityQuestionRefusesAnEmptyAnswerAndReportsAFailedSave() {
		PasswordProtectProblemActivity problem = passwordMenu(home(), 1, PasswordProtectProblemActivity.class);
		waitFor(() -> text(problem, R.id.answer).equals("Hangzhou"));
		// A whitespace-only answer counts as empty.
		type(problem, R.id.answer, " ");
		problem.findViewById(R.id.right_icon).performClick();
		waitForToast(string(R.string.enter_question_answer));

		// the session ends (as logOut.do ends it): the save is refused
		new RequestHelper("/hra/mob/login/logOut.do").HttpRequest();
		type(problem, R.id.answer, "Ningbo");
		problem.findViewById(R.id.right_icon).performClick();
		waitForToast(string(R.string.set_password_protection_failed));
		// The refused save leaves the stored answer as it was.
		assertEquals("Hangzhou", server.store.employee("E001").questions.get(0).answer);
	}

	@Test
	public void faqShowsEachQuestionAndItsAnswerWhenExpanded() {
		CdpMainActivity home = home();
		tapMenu(home, "11-04");
		CdpCloudFragmentContainerActivity faq = next(home, CdpCloudFragmentContainerActivity.class);
		ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.faq_list);
		// The adapter is set only once the FAQ has loaded.
		waitFor(() -> list.getExpandableListAdapter() != null);
		assertEquals(4, list.getExpandableListAdapter().getGroupCount());
		// Opens the last of the four groups so its child answers are built.
		list.expandGroup(3);
		waitFor(() -> texts(list).containsAll(Arrays.asList("密码设置规则", "密码多久需要更新一次", "abcd124fnfgnge3g")));
	}

	@Test
	public void contactUsShowsTheCompanysContacts() {
		CdpMainActivity home = home();
		tapMenu(home, "11-05");
		ContactUsActivity contacts = next(home, ContactUsActivity.class);
		View cards = contacts.findViewById(R.id.cardsview);
		// The last contact's name appearing means the whole card list has loaded.
		waitFor(() -> texts(cards).contains("Sun Hao"));
		assertEquals(Arrays.asList("HR administrator", "Zhou Min", "010-88880001", "hr@acme.example", "IT support", "Sun Hao",
				"it@acme.example"), texts(cards));
	}

	@Test
	public void contactUsBeforeSignInShowsTheServiceDesk() {
		CdpCloudFragmentContainerActivity forgot = forgotPassword("ACME", "liming");
		forgot.findViewById(R.id.contact_us_button).performClick();
		ContactUsActivity contacts = next(forgot, ContactUsActivity.class);
		View cards = contacts.findViewById(R.id.cardsview);
		waitFor(() -> !texts(cards).isEmpty());
		// Without a sign-in the contact screen shows the service desk instead of the company's
		// contacts.
		assertEquals(Arrays.asList("Service desk", "400-800-1234", "support@hrservice.example"), texts(cards));
	}

	@Test
	public void suggestionIsStoredForTheEmployee() {
		CdpCloudFragmentContainerActivity feedback = settings("11-06");
		type(feedback, R.id.feedback, "Payslips by mail & SMS, please");
		feedback.findViewById(R.id.right_icon).performClick();
		waitForToast(string(R.string.submit_advice_success));
		// Advice is stored per employee id, with the text kept exactly, & included.
		assertEquals(Arrays.asList("Payslips by mail & SMS, please"), server.store.advice.get("E001"));
	}

	@Test
	public void emptySuggestionIsRefused() {
		CdpCloudFragmentContainerActivity feedback = settings("11-06");
		type(feedback, R.id.feedback, "  ");
		feedback.findViewById(R.id.right_icon).performClick();
		waitForToast(string(R.string.input_advice_toast));
		// A whitespace-only suggestion never reaches the store.
		assertTrue(server.store.advice.isEmpty());
	}

	@Test
	public void aboutShowsTheAppVersion() {
		CdpCloudFragmentContainerActivity about = settings("11-07");
		// The version label is the resource prefix followed by 1.0.
		assertEquals(string(R.string.veriosn_info) + "1.0", text(about, R.id.version_label));
	}

	/** Signs in, taps this settings entry and opens the screen it starts. */
	private CdpCloudFragmentContainerActivity settings(String code) {
		CdpMainActivity home = home();
		tapMenu(home, code);
		return next(home, CdpCloudFragmentContainerActivity.class);
	}

	/** Types into the login screen and taps its forgot-password link. */
	private static CdpCloudFragmentContainerActivity forgotPassword(String company, String user) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.company_edt, company);
		type(login, R.id.user_edt, user);
		login.findViewById(R.id.forgot_pass).performClick();
		return next(login, CdpCloudFragmentContainerActivity.class);
	}

	/** Taps the question field and picks this question from the dialog of the account's questions. */
	private static void chooseQuestion(Activity forgot, String question) {
		forgot.findViewById(R.id.protect_question).performClick();
		AlertDialog dialog = waitForAlert();
		// The alert's items are searched for the exact question text; -1 means it is not offered.
		int index = Arrays.asList(shadowOf(dialog).getItems()).indexOf(question);
		// On failure the message lists every offered question.
		assertTrue(Arrays.toString(shadowOf(dialog).getItems()), index >= 0);
		shadowOf(dialog).clickOnItem(index);
		// The chosen question is written into the question field.
		assertEquals(question, text(forgot, R.id.protect_question));
	}

	/** Settings 11-02, then the row of the password menu. */
	private static <T extends Activity> T passwordMenu(CdpMainActivity home, int row, Class<T> type) {
		tapMenu(home, "11-02");
		CdpCloudFragmentContainerActivity menu = next(home, CdpCloudFragmentContainerActivity.class);
		ListView list = (ListView) menu.findViewById(R.id.pass_protect_list);
		assertEquals(string(R.string.password_protect), text(menu, R.id.status_title));
		// The row doubles as position and id; row 0 opens password change and row 1 the security
		// question.
		list.performItemClick(null, row, row);
		return next(menu, type);
	}

	/** Waits for an alert (not a progress dialog) to show. */
	private static AlertDialog waitForAlert() {
		// ProgressDialog extends AlertDialog, so it has to be excluded by name to wait for a real
		// alert.
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing();
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Sets text directly, without key events.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
