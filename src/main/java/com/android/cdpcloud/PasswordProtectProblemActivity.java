/*
 * Lets the user view and set a password-protection question and answer. On create, a background
 * thread fetches the latest question and answer, and the main-thread handler fills the two fields
 * from the first returned entry, remembering it in mCurrentQuestion. Tapping the right status-bar
 * button URL-encodes the trimmed inputs, rejects empty ones, shows the progress dialog and starts
 * a thread that sends question, answer, the remembered entry's id and the language. The handler
 * then toasts success or failure. mCurrentQuestion links the two flows, so a save refers to the
 * loaded entry, or carries id=null when none was loaded.
 */
package com.android.cdpcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cdpcloud.jsonbean.passwordprotection.PasswordProtectionBean;
import com.android.cdpcloud.jsonbean.questions.PasswordProtectQuestionBean;
import com.android.cdpcloud.jsonbean.questions.QuestionData;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class PasswordProtectProblemActivity extends Activity {

	private TextView mLeft;

	private TextView mCenter;

	private TextView mRight;

	private NormalStatusBarHelper mStatusBarHelper;

	private static final int SET_PASSWORD_PROTECTION_FAILED = 0;

	private static final int SET_PASSWORD_PROTECTION_SUCCESS = 1;

	private static final int GET_PASSWORD_PROTECTION_FAILED = 2;

	private static final int GET_PASSWORD_PROTECTION_SUCCESS = 3;

	private EditText mQuestion;

	private EditText mAnswer;

	private PasswordProtectQuestionBean mQuestionBean;

	private ProgressDialog mDialog;

	private List<QuestionData> mQuestionData;

	/**
	 * Loaded entry whose id the save request sends; stays null until a fetch returns at least one
	 * entry.
	 */
	QuestionData mCurrentQuestion = null;
	/**
	 * Bound to the main thread; every message dismisses mDialog first.
	 * GET_PASSWORD_PROTECTION_FAILED has no case, so a failed fetch only dismisses the dialog and
	 * leaves the fields as they were.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDialog.dismiss();
			switch (msg.what) {
			case SET_PASSWORD_PROTECTION_SUCCESS:
				ToastTools.showSimpleToast(PasswordProtectProblemActivity.this,
						R.string.set_password_protection_success);
				break;
			case SET_PASSWORD_PROTECTION_FAILED:
				ToastTools.showSimpleToast(PasswordProtectProblemActivity.this,
						R.string.set_password_protection_failed);
				break;
			case GET_PASSWORD_PROTECTION_SUCCESS:
				fillText();
				break;
			}
		}

	};

	private void fillText() {
		// Only the first returned entry is shown; an empty list leaves both fields and
		// mCurrentQuestion untouched.
		if (mQuestionData.size() > 0) {
			mCurrentQuestion = mQuestionData.get(0);
			mQuestion.setText(mCurrentQuestion.getQuestion());
			mAnswer.setText(mCurrentQuestion.getAnswer());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_protect_problem_activity);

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
		String centerStr = getResources().getString(R.string.password_protect_title);

		mRight = (TextView) findViewById(R.id.right_icon);
		mRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String question = "";
				String answer = "";
				try {
					// Encoding happens before the empty check; empty text encodes to empty text
					// and non-empty text stays non-empty, so the check still catches blank input
					// after trim. If encoding threw, both would stay empty and the prompt would
					// show.
					question = URLEncoder.encode(mQuestion.getText().toString().trim(),"utf-8");
					answer = URLEncoder.encode(mAnswer.getText().toString().trim(),"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (question.equals("") || answer.equals("")) {
					ToastTools.showSimpleToast(PasswordProtectProblemActivity.this, R.string.enter_question_answer);
					return;
				}
				// The dialog is shown only for saves; the worker's result message dismisses it.
				mDialog.show();
				String language = LanguageHelper.getLanguageCode();
				new SetPasswordProtectionThread(question, answer, language).start();
			}
		});
		Drawable rightIcon = getResources().getDrawable(R.drawable.hook);
		String rightStr = getResources().getString(R.string.ok);
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon, mCenter, centerStr, mRight, rightStr,
				rightIcon);
		mStatusBarHelper.initStatusBar();

		mQuestion = (EditText) findViewById(R.id.question);
		mAnswer = (EditText) findViewById(R.id.answer);
		DialogFactory factory = new DialogFactory(this, getResources().getString(R.string.upload_data), true,
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mDialog = factory.getRoundProgressDialog();
		mDialog.setCancelable(false);
		// The fetch uses the fixed language code zh_cn rather than LanguageHelper, and runs
		// without showing the dialog.
		new GetPasswordProtectionThread("zh_cn").start();
	}

	class GetPasswordProtectionThread extends Thread {

		private String mLangauge;

		public GetPasswordProtectionThread(String language) {
			mLangauge = language;
		}

		@Override
		public void run() {

			String sParam = "/hra/mob/login/getLatestPasswordProtectionProblemAndAnswer.do?language=" + mLangauge;

			RequestHelper helper = new RequestHelper(sParam);
			String jsonResult = helper.HttpRequest();
			if (jsonResult == null) {
				mHandler.sendEmptyMessage(GET_PASSWORD_PROTECTION_FAILED);
			} else {
				JSonParser parser = new JSonParser(jsonResult);
				// Both fields are stored on this worker thread before the success message is
				// posted, so fillText reads them after they are set.
				mQuestionBean = parser.protectQuestionParser();
				if (mQuestionBean.getStatus().equals("1")) {
					mQuestionData = mQuestionBean.getData();
					mHandler.sendEmptyMessage(GET_PASSWORD_PROTECTION_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(GET_PASSWORD_PROTECTION_FAILED);
				}
			}
		}
	}

	class SetPasswordProtectionThread extends Thread {

		private String mQuestion;

		private String mAnswer;

		private String mLangauge;

		public SetPasswordProtectionThread(String question, String answer, String language) {
			mQuestion = question;
			mAnswer = answer;
			mLangauge = language;
		}

		@Override
		public void run() {

			// Question and answer arrive already URL-encoded, so for example "my pet" travels as
			// my+pet; with no loaded entry the id part reads id=null.
			String sParam = "/hra/mob/login/setPasswordProtectionProblem.do?question=" + mQuestion + "&answer="
					+ mAnswer + "&id=" + (mCurrentQuestion == null ? null : mCurrentQuestion.getId()) + "&language="
					+ mLangauge;

			RequestHelper helper = new RequestHelper(sParam);
			String jsonResult = helper.HttpRequest();
			if (jsonResult == null) {
				mHandler.sendEmptyMessage(SET_PASSWORD_PROTECTION_FAILED);
			} else {
				JSonParser parser = new JSonParser(jsonResult);
				PasswordProtectionBean bean = parser.passwordProtectionParser();
				// Status "1" means the save succeeded; a null response or any other status posts
				// the failure toast.
				if (bean.getStatus().equals("1")) {
					mHandler.sendEmptyMessage(SET_PASSWORD_PROTECTION_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(SET_PASSWORD_PROTECTION_FAILED);
				}
			}
		}
	}

}
