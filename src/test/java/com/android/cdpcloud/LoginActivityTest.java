/*
 * Drives the login screen against the server: a good sign-in starts the home screen with the
 * user's data and fills the shared DataSource fields, a wrong password shows the server's message,
 * an empty field is refused before any request, and the remember box decides what the next start
 * fills in. The last test has the server never answer, to check that the first request ends at its
 * own timeout.
 */
package com.android.cdpcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.cdpcloud.jsonbean.login.LoginBean;
import com.android.cdpcloud.utilities.DataSource;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.UrlAddress;

import hrserver.HrServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LoginActivityTest extends AppTest {

	@Test
	public void signInOpensHomeWithTheEmployee() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		signIn(login, "ACME", "liming", "123456");
		// The login request runs off the main thread, so the test polls until the screen finishes.
		waitFor(login::isFinishing);

		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(CdpMainActivity.class.getName(), intent.getComponent().getClassName());
		// The home screen is handed the whole login reply as a serializable extra.
		LoginBean bean = (LoginBean) intent.getSerializableExtra("user_info");
		assertEquals("Li Ming", bean.getData().getUser_info().getEe_name());
		// Index 9 is the tenth menu entry, code "10".
		assertEquals("10", bean.getData().getMenu_info().get(9).getApp_resource_code());
		// These shared fields are filled by sign-in and cleared by AppTest before each test.
		assertEquals("E001", DataSource.EE_ID);
		assertEquals("Manager", DataSource.POSITION);
		assertEquals("ACME", DataSource.SIP);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		signIn(login, "ACME", "liming", "wrong");
		waitForToast("Wrong company code, user name or password");
		assertTrue(!login.isFinishing());
	}

	@Test
	public void emptyFieldIsRefusedWithoutARequest() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		signIn(login, "ACME", "", "123456");
		waitForToast(string(R.string.enter_companycode_username_password));
		// No login reply was received, so no session id was stored.
		assertNull(UrlAddress.RESPONSE_SESSION_ID);
	}

	@Test
	public void rememberedPasswordRefillsTheFields() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) login.findViewById(R.id.remember_pass)).setChecked(true);
		signIn(login, "ACME", "liming", "123456");
		waitFor(login::isFinishing);

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("ACME", ((TextView) again.findViewById(R.id.company_edt)).getText().toString());
		assertEquals("liming", ((TextView) again.findViewById(R.id.user_edt)).getText().toString());
		assertEquals("123456", ((TextView) again.findViewById(R.id.password_edt)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.remember_pass)).isChecked());

		// unchecked, the password is forgotten: the next start fills in only the company and user
		((CheckBox) again.findViewById(R.id.remember_pass)).setChecked(false);
		// No new sign-in happens between unticking the box and the third start, so the untick
		// alone must clear the saved password.
		LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("liming", ((TextView) third.findViewById(R.id.user_edt)).getText().toString());
		assertEquals("", ((TextView) third.findViewById(R.id.password_edt)).getText().toString());
	}

	@Test
	public void aServerThatNeverAnswersEndsTheFirstRequestAtItsTimeout() throws Exception {
		CountDownLatch silent = new CountDownLatch(1);
		// The handler holds the request up to 45 seconds, past the client's timeout, then answers
		// a failure.
		server.on("/hra/mob/login/getUserInfo.do", call -> {
			try {
				silent.await(45, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			return HrServer.fail("too late");
		});
		try {
			// no server chosen yet and no session: the production server's request
			assertNull(new RequestHelper("/hra/mob/login/getUserInfo.do").HttpRequest());
		} finally {
			// Lets the server's thread go even if the assertion fails, so stopServer is not kept
			// waiting.
			silent.countDown();
		}
	}
}
