/*
 * Lets the user change their password: tapping the right title-bar item checks the three fields,
 * shows a non-cancelable progress dialog and starts a ChangePasswordThread. The thread sends the
 * old and new passwords as URL-encoded query values, parses the JSON reply and posts a result code
 * to mHandler. mHandler was created on the main thread during construction, so its work runs
 * there: it clears the fields, dismisses the dialog and shows a toast. mMessage is the one piece
 * of state the two threads share, carrying the server's failure text from the worker to the
 * handler.
 */
package com.android.cdpcloud;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cdpcloud.jsonbean.changepassword.ChangePasswordBean;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

public class ChangePasswordActivity extends Activity {
	/**
	 * Values for Message.what; the worker posts exactly one of these per request.
	 */
	private static final int SET_PASSWORD_FAILED = 0;
	private static final int SET_PASSWORD_SUCCESS = 1;

	private ProgressDialog mDialog;
	/**
	 * Server failure text, written by the worker just before it posts SET_PASSWORD_FAILED; the
	 * handler resets it to "" after showing it, so a later failure without server text falls back
	 * to the generic string.
	 */
	private String mMessage;
	private TextView mLeft;
	private TextView mCenter;
	private TextView mRight;
	private EditText mOldPasswordText;
	private EditText mNewPasswordText;
	private EditText mComfirePassText;

	private NormalStatusBarHelper mStatusBarHelper;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// All three fields are cleared on success and on failure, so after a failure the user
			// must retype everything.
			mOldPasswordText.setText("");
			mNewPasswordText.setText("");
			mComfirePassText.setText("");
			mDialog.dismiss();
			switch (msg.what) {
			case SET_PASSWORD_FAILED:
				// "" means the worker set no message, which is the case when the request returned
				// null.
				if(mMessage.equals("")){
					ToastTools.showSimpleToast(ChangePasswordActivity.this, R.string.set_new_pass_failed);
				}else {
					Toast.makeText(ChangePasswordActivity.this, mMessage, Toast.LENGTH_LONG).show();
					mMessage = "";
				}
				break;
			case SET_PASSWORD_SUCCESS:
				ToastTools.showSimpleToast(ChangePasswordActivity.this, R.string.set_new_pass_success);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_activity);

		mLeft = (TextView) findViewById(R.id.left_icon);
		mLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Drawable leftIcon = getResources().getDrawable(R.drawable.back_left);
		String leftStr = getResources().getString(R.string.back);

		mCenter = (TextView) findViewById(R.id.status_title);
		String centerStr = getResources().getString(R.string.change_password_title);

		mRight = (TextView) findViewById(R.id.right_icon);
		mRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes a whitespace-only field count as empty and drops outer spaces
				// from what is sent.
				String old = mOldPasswordText.getText().toString().trim();
				String newPass = mNewPasswordText.getText().toString().trim();
				String comfire = mComfirePassText.getText().toString().trim();
				// Checks run in order: any empty field first, then a mismatch between new and
				// confirm; only input passing both starts a request.
				if(old.equals("") || newPass.equals("") || comfire.equals("")){
					ToastTools.showSimpleToast(ChangePasswordActivity.this, R.string.enter_pass_and_newpass);
				}else if(!newPass.equals(comfire)) {
					ToastTools.showSimpleToast(ChangePasswordActivity.this, R.string.newpass_and_comfire_not_same);
				}else{
					// Because the dialog is non-cancelable, it stays up until the handler
					// dismisses it.
					mDialog.show();
					// The language code is read on the UI thread and handed to the worker by
					// value.
					String language = LanguageHelper.getLanguageCode();
					new ChangePasswordThread(old, newPass, language).start();
				}
			}
		});
		Drawable rightIcon = getResources().getDrawable(R.drawable.hook);
		String rightStr = getResources().getString(R.string.ok);
		
		// The helper receives all three title-bar views with their text and icons; the submit
		// action itself is the mRight listener set above.
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon,
				mCenter, centerStr, mRight, rightStr, rightIcon);
		mStatusBarHelper.initStatusBar();
		
		// These fields are assigned after the listeners but before any click can be delivered,
		// since clicks arrive only after onCreate returns.
		mOldPasswordText = (EditText) findViewById(R.id.old_password);
		mNewPasswordText = (EditText) findViewById(R.id.new_password);
		mComfirePassText = (EditText) findViewById(R.id.comfire_password);
		// Starts as "" so the handler's first failure check compares against a non-null value.
		mMessage = "";
		
		DialogFactory dialoFactory = new DialogFactory(ChangePasswordActivity.this, getResources()
				.getString(R.string.upload_data), true,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog = dialoFactory.getRoundProgressDialog();
		mDialog.setCancelable(false);
	}

	/**
	 * Form-encodes a value as UTF-8, e.g. "p w&x" becomes "p+w%26x", so a password cannot split
	 * the query string; UTF-8 is always available on Java, so the checked exception is only
	 * rethrown unchecked.
	 */
	public static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Carries one request's inputs; a new instance is started for each confirmed tap.
	 */
	class ChangePasswordThread extends Thread {
		private String mOldPassword;
		private String mNewPassword;
		private String mLanguage;

		public ChangePasswordThread(String oldpass, String newpass, String language) {
			mOldPassword = oldpass;
			mNewPassword = newpass;
			mLanguage = language;
		}

		@Override
		public void run() {
			// Only the two passwords pass through encodeQueryValue; the language code is appended
			// unchanged.
			String url = "/hra/mob/login/changePassword.do?password="
					+ encodeQueryValue(mOldPassword) + "&new_password=" + encodeQueryValue(mNewPassword)
					+ "&language=" + mLanguage;
			RequestHelper request = new RequestHelper(url);
			String jsonResult = request.HttpRequest();
			// A null reply is treated as failure with no server text, which yields the generic
			// failure toast.
			if (jsonResult == null) {
				mHandler.sendEmptyMessage(SET_PASSWORD_FAILED);
			} else {
				JSonParser jsonParser = new JSonParser(jsonResult);
				ChangePasswordBean changePasswordBean = jsonParser.changePasswordParser();
				// Status "1" means success; any other status is a failure reported with the
				// server's message.
				if (changePasswordBean.getStatus().equals("1")) {
					mHandler.sendEmptyMessage(SET_PASSWORD_SUCCESS);
				} else {
					mMessage = changePasswordBean.getMessage();
					mHandler.sendEmptyMessage(SET_PASSWORD_FAILED);
				}
			}
		}
	}
}
