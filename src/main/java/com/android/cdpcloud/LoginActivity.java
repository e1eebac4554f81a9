/*
 * Runs the login screen. onCreate restores the saved company code, user name, password and
 * remember flag from the "login_info" preferences. The login button picks the server address from
 * the company code's two-character prefix, checks the input and the network, shows a progress
 * dialog and starts LoginThread. On status "1" the thread saves credentials if asked, copies user
 * details into DataSource, opens CdpMainActivity with the LoginBean and finishes this activity.
 * Other outcomes reach mHandler as LOGIN_FAILED or CONNECTION_ERROR, which dismisses the dialog
 * and shows a toast. UrlAddress.IP_ADDRESS is a static global set before each request, and the
 * thread reads the mStr fields, mIsRememberPass and mFailedMessage shared with the UI thread.
 */
package com.android.cdpcloud;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cdpcloud.jsonbean.login.LoginBean;
import com.android.cdpcloud.update.UpdateManager;
import com.android.cdpcloud.utilities.CdpFragmentCategory;
import com.android.cdpcloud.utilities.DataSource;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NetworkHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.utilities.UrlAddress;
import com.android.cdpcloud.widget.DialogFactory;

public class LoginActivity extends Activity {

	private static final String TAG = "LoginActivity";
	
	/**
	 * Two-character company code prefixes, each selecting a non-production server; the prefix is
	 * removed from the code before it is sent.
	 */
	private static final String SUB_DEV = "D#";
	private static final String SUB_DEV_TEST = "T#";
	private static final String SUB_PRJ_CONFIG = "P#";
	private static final String SUB_DEMO = "M#";
	private static final String SUB_PRE = "S#";
	
	/**
	 * Key under which the parsed LoginBean is put into the extras for CdpMainActivity.
	 */
	private static final String USER_INFO = "user_info";
	/**
	 * Name of the private preferences file; the four keys below are entries in it.
	 */
	private static final String LOGIN_INFO = "login_info";
	
	private static final String COMPANY_CODE = "company_code";
	private static final String USERNAME = "username";
	private static final String PASSWORD = "password";
	private static final String REMEMBER_PASSWORD = "remember_password";
	
	/**
	 * Message codes for mHandler; a successful login sends no message.
	 */
	private static final int LOGIN_FAILED = 2;
	private static final int CONNECTION_ERROR = 3;
	
	private SharedPreferences mLoginSharedPreferences;

	private EditText mCompanyCode, mUserName, mPassword;

	private TextView mForgotPassword;

	private CheckBox mRememberPassword;

	private Button mLoginButton;
	
	private ProgressDialog mDialog;
	
	private String mStrCompanyCode;

	private String mStrUserName;

	private String mStrPassword;

	private boolean mIsRememberPass;

	/**
	 * Server-supplied reason for a failed login, set by LoginThread before it sends LOGIN_FAILED;
	 * when null the handler falls back to the generic string.
	 */
	private String mFailedMessage;

	private NetworkHelper mNetHelper;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			mDialog.dismiss();

			switch (msg.what) {
			case LOGIN_FAILED:
				if (mFailedMessage == null)
					ToastTools.showSimpleToast(LoginActivity.this,
							R.string.login_failed);
				else
					Toast.makeText(LoginActivity.this, mFailedMessage,
							Toast.LENGTH_LONG).show();
				break;

			case CONNECTION_ERROR:
				ToastTools.showSimpleToast(LoginActivity.this,
						R.string.connection_error);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		new UpdateManager(this);
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_page);
		
		mNetHelper = new NetworkHelper(this);
		
		mFailedMessage = null;

		mCompanyCode = (EditText) findViewById(R.id.company_edt);
		mUserName = (EditText) findViewById(R.id.user_edt);
		mPassword = (EditText) findViewById(R.id.password_edt);

		mForgotPassword = (TextView) findViewById(R.id.forgot_pass);

		mForgotPassword.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				Intent intent = new Intent(LoginActivity.this,
						CdpCloudFragmentContainerActivity.class);

				// fragment category of the forgot-password page
				intent.putExtra("fragment_category", CdpFragmentCategory.FORGOT_PASSWORD_FRAGMENT);
				intent.putExtra("company_code", mCompanyCode.getText()
						.toString().trim());
				intent.putExtra("user_name", mUserName.getText().toString()
						.trim());

				LoginActivity.this.startActivity(intent);

				LoginActivity.this.overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);

			}
		});

		mRememberPassword = (CheckBox) findViewById(R.id.remember_pass);
		// Saves the flag as soon as it changes; unchecking also deletes the stored password but
		// keeps the company code and user name.
		mRememberPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				mIsRememberPass = isChecked;

				SharedPreferences.Editor editor = mLoginSharedPreferences.edit();
				editor.putBoolean(REMEMBER_PASSWORD, mIsRememberPass);
				// a password that is no longer to be remembered is forgotten at once
				if (!mIsRememberPass) {
					editor.remove(PASSWORD);
				}
				editor.commit();
			}
		});

		mLoginButton = (Button) findViewById(R.id.login_button);
		mLoginButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				mStrCompanyCode = mCompanyCode.getText().toString().trim();
				// the company code prefix selects the server environment
				if (mStrCompanyCode.startsWith(SUB_DEV)) {
					
					UrlAddress.IP_ADDRESS = "http://203.0.113.1:8082";
					
				} else if (mStrCompanyCode.startsWith(SUB_DEV_TEST)) {
					
					UrlAddress.IP_ADDRESS = "http://203.0.113.2:8081";
					
				} else if (mStrCompanyCode.startsWith(SUB_PRJ_CONFIG)) {
					
					UrlAddress.IP_ADDRESS = "http://203.0.113.3:8083";
					
				} else if (mStrCompanyCode.startsWith(SUB_DEMO)) {
					
					UrlAddress.IP_ADDRESS = "http://203.0.113.3:8080";
					
				} else if (mStrCompanyCode.startsWith(SUB_PRE)) {
					
					UrlAddress.IP_ADDRESS = "http://203.0.113.3:8146/";
					
					
				} else {
					
					UrlAddress.IP_ADDRESS = "https://203.0.113.4";
				}
				
				// User name and password are not trimmed, unlike the company code, so surrounding
				// spaces are sent as typed.
				mStrUserName = mUserName.getText().toString();
				mStrPassword = mPassword.getText().toString();
				

				// The company code was trimmed above, so a code of only spaces counts as empty
				// here.
				if (mStrCompanyCode.equals("") || mStrUserName.equals("")
						|| mStrPassword.equals("")) {
					ToastTools.showSimpleToast(LoginActivity.this,
							R.string.enter_companycode_username_password);
					
				} else {
					if (!mNetHelper.isNetworkAvailable()) {
						
						ToastTools.showSimpleToast(LoginActivity.this, R.string.net_unavailable);
						
					} else {
						
						DialogFactory mDialogFactory = new DialogFactory(
								LoginActivity.this,
								getResources().getString(R.string.login),
								true, ActionBar.LayoutParams.WRAP_CONTENT,
								ActionBar.LayoutParams.WRAP_CONTENT);

						mDialog = mDialogFactory.getRoundProgressDialog();

						mDialog.setCancelable(false);

						mDialog.show();

						// strip the environment prefix for non-production servers
						String clientCode = mStrCompanyCode;
						// Only the fallback branch sets this address; every other branch matched a
						// two-character prefix, so substring(2) removes it, e.g. "S#1001" becomes
						// "1001".
						if (!UrlAddress.IP_ADDRESS.equals("https://203.0.113.4")) {
							clientCode = mStrCompanyCode.substring(2);
						}
						
						String langauge = LanguageHelper.getLanguageCode();

						// The dialog is shown before the thread starts, so the handler or the
						// success path always has one to dismiss.
						new LoginThread(clientCode, mStrUserName,
								mStrPassword, langauge).start();

					}
				}
			}

		});

		mRememberPassword = (CheckBox) findViewById(R.id.remember_pass);
		
		// Must be assigned before setChecked below, because setChecked fires the checkbox listener
		// when the state changes, and that listener writes through this field.
		mLoginSharedPreferences = getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE);

		String companyCode = mLoginSharedPreferences.getString(COMPANY_CODE, "");
		String username = mLoginSharedPreferences.getString(USERNAME, "");
		String password = mLoginSharedPreferences.getString(PASSWORD, "");
		boolean rememberpass = mLoginSharedPreferences.getBoolean(REMEMBER_PASSWORD, false);
		
		mCompanyCode.setText(companyCode);
		mUserName.setText(username);
		mPassword.setText(password);
		
		mRememberPassword.setChecked(rememberpass);
		// Also kept current by the checkbox listener; LoginThread reads it when the response
		// arrives.
		mIsRememberPass = mRememberPassword.isChecked();

	}

	/**
	 * Sends the login request and handles the response off the main thread; failures go through
	 * mHandler, success is handled here.
	 */
	class LoginThread extends Thread {

		private String mClientCode;

		private String mUsername;

		private String mPassword;

		private String mLanguage;

		public LoginThread(String client_code, String username, String password,
						   String language) {

			mClientCode = client_code;

			mUsername = username;

			mPassword = password;

			mLanguage = language;
		}

		@Override
		public void run() {

			// Client code, user name and password go through
			// ChangePasswordActivity.encodeQueryValue; language is appended as is and platform is
			// always 2.
			String url = "/hra/mob/login/getUserInfo.do?client_code="
					+ ChangePasswordActivity.encodeQueryValue(mClientCode) + "&username="
					+ ChangePasswordActivity.encodeQueryValue(mUsername) + "&password="
					+ ChangePasswordActivity.encodeQueryValue(mPassword) + "&language=" + mLanguage + "&platform=2";

			RequestHelper requestHelper = new RequestHelper(url);

			String jsonResult = requestHelper.HttpRequest();

			// No response at all is a connection error, while an unparsable response or a non-"1"
			// status is a login failure.
			if (jsonResult == null) {
				mHandler.sendEmptyMessage(CONNECTION_ERROR);
			} else {
				JSonParser jsonparser = new JSonParser(jsonResult);

				LoginBean mLoginBean = jsonparser.loginParser();

				if (mLoginBean == null) {

					Log.e(TAG, "parser login json error!");

					mHandler.sendEmptyMessage(LOGIN_FAILED);

				} else if (mLoginBean.getStatus().equals("1")) {

					// The stored company code keeps its prefix, e.g. "D#1001", so on the next
					// launch the same server is chosen again.
					if (mIsRememberPass) {

						SharedPreferences.Editor editor = mLoginSharedPreferences.edit();
						editor.putString(COMPANY_CODE, mStrCompanyCode);
						editor.putString(USERNAME, mStrUserName);
						editor.putString(PASSWORD, mStrPassword);
						editor.commit();
					}

					// Publishes the logged-in user's fields through DataSource's static setters
					// for use after this activity closes.
					DataSource.setSIP(mLoginBean.getData().getUser_info()
							.getSip());
					DataSource.setUSER_ID(mLoginBean.getData().getUser_info()
							.getUser_id());
					DataSource.setEE_ID(mLoginBean.getData().getUser_info()
							.getEe_id());
					DataSource.setEE_NAME(mLoginBean.getData().getUser_info()
							.getEe_name());
					DataSource.setPO_ID(mLoginBean.getData().getUser_info()
							.getPo_id());
					DataSource.setROLE_ID(mLoginBean.getData().getUser_info()
							.getRole_id());
					DataSource.setPOSITION(mLoginBean.getData().getUser_info()
							.getPo_name());

					Intent intent = new Intent(LoginActivity.this,
							CdpMainActivity.class);

					Bundle bundle = new Bundle();
					bundle.putSerializable(USER_INFO, mLoginBean);

					intent.putExtras(bundle);

					LoginActivity.this.startActivity(intent);

					LoginActivity.this.overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
					
					// No message is sent on success, so the dialog is dismissed here. Finishing
					// removes the login screen from the back stack.
					mDialog.dismiss();
					
					// close login activity once the main activity is started
					LoginActivity.this.finish();

				} else {
					
					// Saved before the message is sent so the handler can show the server's own
					// reason as a long toast.
					mFailedMessage = mLoginBean.getMessage();
					
					mHandler.sendEmptyMessage(LOGIN_FAILED);
				}
			}
		}

	};

}
