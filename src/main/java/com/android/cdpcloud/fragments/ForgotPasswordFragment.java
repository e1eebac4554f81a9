/*
 * Lets a user ask for a password reset by giving a company code, a user name, a security question
 * and an answer. Tapping the question field picks a server address from the code's two-character
 * prefix and writes it to the shared UrlAddress.IP_ADDRESS. It then runs LoadQuestionThread, whose
 * result comes back through mHandler, and initQuestionList shows a pick-list that fills mQuestion
 * and mCuttentQuestionId. The confirm button strips the prefix and runs InitPasswordThread, which
 * reports to mHandler. Each thread stores its parsed bean in a fragment field before posting, so
 * the handler reads a value already set.
 */
package com.android.cdpcloud.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.cdpcloud.ChangePasswordActivity;
import com.android.cdpcloud.ContactUsActivity;
import com.android.cdpcloud.R;
import com.android.cdpcloud.jsonbean.questions.PasswordProtectQuestionBean;
import com.android.cdpcloud.jsonbean.questions.QuestionData;
import com.android.cdpcloud.jsonbean.questions.ResetPasswordBean;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NetworkHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.utilities.UrlAddress;
import com.android.cdpcloud.widget.DialogFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 忘记密码，登陆界面子界面
 * 公司代码的前缀（D#、T#、P#、M#、S#）决定所连接的服务器地址
 */
public class ForgotPasswordFragment extends Fragment {
	private Context mContext;

	/**
	 * Each prefix is two characters, so substring(2) after a startsWith match removes exactly the
	 * prefix: "D#ABC" becomes "ABC".
	 */
	private final String SUB_DEV = "D#";
	private final String SUB_DEV_TEST = "T#";
	private final String SUB_PRJ_CONFIG = "P#";
	private final String SUB_DEMO = "M#";
	private final String SUB_PRE = "S#";

	private TextView mLeft;
	private TextView mCenter;

	private Button mComfirmButton;
	private Button mContactUsButton;

	private EditText mCompanyCode; // 公司代码
	private EditText mUsername; // 用户名
	private EditText mQuestion; // 保密问题
	private EditText mAnwser; // 密保答案
	/**
	 * Stays null until the user picks an entry in the question dialog; the confirm check tests the
	 * question text, not this id.
	 */
	private String mCuttentQuestionId; // 当前选择的问题ID

	private NormalStatusBarHelper mStatusBarHelper;
	private ProgressDialog mDialog;
	private ProgressDialog mResetDialog;
	/**
	 * Written by LoadQuestionThread on its own thread and read by initQuestionList only after
	 * GET_QUESTION_SUCCESS arrives.
	 */
	private List<QuestionData> mQuestionData;
	private PasswordProtectQuestionBean mQuestionBean; // 一次性加载所有保密问题
	private ResetPasswordBean mResetBean;

	/**
	 * Message codes posted by the two threads. The reset failure uses -1, so all four values are
	 * distinct.
	 */
	private static final int GET_QUESTION_FAILED = 0;
	private static final int GET_QUESTION_SUCCESS = 1;
	private static final int RESET_PASSWORD_FAILED = -1;
	private static final int RESET_PASSWORD_SUCCESS = 2;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so
	 * handleMessage runs there and may touch views and dialogs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A result that comes after the fragment has left its activity has nowhere to show.
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case GET_QUESTION_FAILED:
				mDialog.dismiss();
				ToastTools.showSimpleToast(mContext, R.string.load_data_failed);
				break;
			case GET_QUESTION_SUCCESS:
				mDialog.dismiss();
				initQuestionList();
				break;
			case RESET_PASSWORD_FAILED:
				mResetDialog.dismiss();
				ToastTools.showSimpleToast(mContext, R.string.reset_password_failed);
				break;
			case RESET_PASSWORD_SUCCESS:
				mResetDialog.dismiss();
				// mResetBean was set by InitPasswordThread before this message was sent. A null or
				// empty email gives a toast asking the user to bind one; otherwise a dialog names
				// the address.
				String email = mResetBean.getData().getEmail();
				if (email == null || email.equals("")) {
					ToastTools.showSimpleToast(mContext, R.string.bind_email_toast);
				} else {
					String resetEmail = getResources().getString(R.string.reset_password_email);
					// Puts the email into the format placeholder of the reset_password_email
					// string.
					resetEmail = String.format(resetEmail, email);
					String okLabel = getResources().getString(R.string.ok_button_label);
					AlertDialog alert = new AlertDialog.Builder(mContext).setTitle(R.string.reset_password_title).setMessage(resetEmail)
							.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// 仅关闭对话框
								}
							}).create();
					alert.show();
				}
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both dialogs are created only on user taps, so either may still be null here.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if (mResetDialog != null) {
			mResetDialog.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View content = inflater.inflate(R.layout.forgot_password, container, false);

		// 初始化标题栏
		mLeft = (TextView) content.findViewById(R.id.left_icon);
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish(); // 返回上一个界面
			}
		});

		Drawable leftIcon = getResources().getDrawable(R.drawable.back_left);
		String leftStr = getResources().getString(R.string.back);
		mCenter = (TextView) content.findViewById(R.id.status_title);
		String centerStr = getResources().getString(R.string.forgot_password);
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon, mCenter, centerStr, null, null, null);
		mStatusBarHelper.initStatusBar();

		// 初始化控件
		mCompanyCode = (EditText) content.findViewById(R.id.company_code);
		mUsername = (EditText) content.findViewById(R.id.user_name);
		mQuestion = (EditText) content.findViewById(R.id.protect_question);
		mAnwser = (EditText) content.findViewById(R.id.protect_answer);
		// 如果有参数，取出参数
		Bundle bundle = getArguments();
		// Lets the caller prefill the code and user name through the "company_code" and
		// "user_name" argument keys.
		if (bundle != null) {
			String code = bundle.getString("company_code");
			String name = bundle.getString("user_name");
			mCompanyCode.setText(code);
			mUsername.setText(name);
		}

		mQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检查网络状态
				NetworkHelper helper = new NetworkHelper(mContext);
				// Checked before the dialog is shown, so no progress dialog opens when there is no
				// network.
				if (!helper.isNetworkAvailable()) {
					ToastTools.showSimpleToast(mContext, R.string.net_unavailable);
				} else {
					// 弹出对话框
					DialogFactory dialogFactory = new DialogFactory(mContext, getResources().getString(R.string.load_the_information), true,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					mDialog = dialogFactory.getRoundProgressDialog();
					// The user cannot dismiss the dialog; only mHandler closes it, once the thread
					// has posted a result.
					mDialog.setCancelable(false);
					mDialog.show();
					// 得到公司代码，用户名，语言，进入加载线程
					String cmpCode = mCompanyCode.getText().toString().trim();
					String clientCode = cmpCode;

					// The checks run in order and the first match sets the server. For S# the
					// prefix is kept in clientCode, and LoadQuestionThread removes it by splitting
					// at '#'. A code with none of the prefixes uses the default address unchanged.
					if (cmpCode.startsWith(SUB_DEV)) {
						UrlAddress.IP_ADDRESS = "http://192.168.9.207:8082";
						clientCode = cmpCode.substring(2);
					} else if (cmpCode.startsWith(SUB_DEV_TEST)) {
						UrlAddress.IP_ADDRESS = "http://192.168.9.233:8081";
						clientCode = cmpCode.substring(2);
					} else if (cmpCode.startsWith(SUB_PRJ_CONFIG)) {
						UrlAddress.IP_ADDRESS = "http://203.0.113.10:8083";
						clientCode = cmpCode.substring(2);
					} else if (cmpCode.startsWith(SUB_DEMO)) {
						UrlAddress.IP_ADDRESS = "http://203.0.113.10:8080";
						clientCode = cmpCode.substring(2);
					} else if (cmpCode.startsWith(SUB_PRE)) {
						UrlAddress.IP_ADDRESS = "http://203.0.113.10:8146/";
					} else {
						UrlAddress.IP_ADDRESS = "https://203.0.113.20";
					}

					String username = mUsername.getText().toString().trim();
					String language = LanguageHelper.getLanguageCode();
					// The code, name and language are captured now, so later edits to the fields
					// do not change this request.
					new LoadQuestionThread(clientCode, username, language).start();
				}
			}
		});

		// 初始化密码
		mComfirmButton = (Button) content.findViewById(R.id.ok_button);
		mComfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取传入数据
				String company = mCompanyCode.getText().toString().trim();
				String username = mUsername.getText().toString().trim();
				String question = mQuestion.getText().toString();
				String anwser = mAnwser.getText().toString();

				// 数据校验
				if (company.equals("") || username.equals("") || question.equals("") || anwser.equals("")) {
					ToastTools.showSimpleToast(mContext, R.string.enter_data_imperfect);
				} else {
					String clientCode;
					// All five prefixes are removed here. The server address is not set on this
					// path, so the value from the last question load stays in
					// UrlAddress.IP_ADDRESS.
					if (company.startsWith(SUB_DEV)) {
						clientCode = company.substring(2);
					} else if (company.startsWith(SUB_DEV_TEST)) {
						clientCode = company.substring(2);
					} else if (company.startsWith(SUB_PRJ_CONFIG)) {
						clientCode = company.substring(2);
					} else if (company.startsWith(SUB_DEMO)) {
						clientCode = company.substring(2);
					} else if (company.startsWith(SUB_PRE)) {
						clientCode = company.substring(2);
					} else {
						clientCode = company;
					}
					DialogFactory dialogFactory = new DialogFactory(mContext, getResources().getString(R.string.reset_password), true,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					mResetDialog = dialogFactory.getRoundProgressDialog();
					mResetDialog.show();
					String language = LanguageHelper.getLanguageCode();
					// The id from the question dialog is passed as it is, which may be null if no
					// entry was picked.
					new InitPasswordThread(clientCode, username, mCuttentQuestionId, anwser, language).start();
				}
			}
		});

		// 初始化Contact Us按钮
		mContactUsButton = (Button) content.findViewById(R.id.contact_us_button);
		mContactUsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ContactUsActivity.class);
				startActivity(intent);
				// Called right after startActivity so the zoom animations apply to this
				// transition.
				getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit); // 打开界面的动画
			}
		});

		return content;
	}

	/**
	 * 初始化问题对话框，用户点击问题列表后，显示对话框选择问题
	 */
	private void initQuestionList() {
		// Builds parallel arrays, so the index the dialog returns selects both the text and its
		// id. Picking index 1 sets mQuestion to questions[1] and mCuttentQuestionId to id[1]. An
		// empty list gives a dialog with only its title.
		int length = mQuestionData.size();
		final String[] questions = new String[length];
		final String[] id = new String[length];
		for (int i = 0; i < length; i++) {
			questions[i] = mQuestionData.get(i).getQuestion();
			id[i] = mQuestionData.get(i).getId();
		}
		// 问题选择对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.choose_password_protect_question);
		builder.setItems(questions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int index) {
				mQuestion.setText(questions[index]);
				mCuttentQuestionId = id[index];
			}
		});
		builder.create().show();
	}

	/**
	 * 初始化密码，验证结果并触发相应通知
	 */
	class InitPasswordThread extends Thread {
		/**
		 * The request values are copied into fields when the button is clicked, and run() reads
		 * only these copies.
		 */
		private String mCompany;
		private String mUsername;
		private String mQuestionId;
		private String mAnwser;
		private String mLanguage;

		public InitPasswordThread(String company, String username, String questionid, String anwser, String language) {
			mCompany = company;
			mUsername = username;
			mQuestionId = questionid;
			mAnwser = anwser;
			mLanguage = language;
		}

		@Override
		public void run() {
			// 编码用户答案
			try {
				// The answer is URL-encoded as UTF-8 before it goes into the query. If the
				// encoding throws, the raw answer is used. The question id and language are
				// appended as they are.
				mAnwser = URLEncoder.encode(mAnwser, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String url = "/hra/mob/login/forgotPassword.do" + "?client_code=" + ChangePasswordActivity.encodeQueryValue(mCompany)
					+ "&user_name=" + ChangePasswordActivity.encodeQueryValue(mUsername) + "&question="
					+ mQuestionId + "&answer=" + mAnwser + "&language=" + mLanguage;
			RequestHelper helper = new RequestHelper(url);
			String resetResult = helper.HttpRequest();
			// A null response from HttpRequest is treated as a failed reset.
			if (resetResult == null) {
				mHandler.sendEmptyMessage(RESET_PASSWORD_FAILED);
			} else {
				JSonParser parser = new JSonParser(resetResult);
				// Stored in the fragment field before posting, because the success case in
				// mHandler reads the email from it. Only the status "1" counts as success.
				mResetBean = parser.resetPasswordParser();
				if (mResetBean.getStatus().equals("1")) {
					mHandler.sendEmptyMessage(RESET_PASSWORD_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(RESET_PASSWORD_FAILED);
				}
			}
		}
	}

	/**
	 * 加载密码保护问题
	 */
	class LoadQuestionThread extends Thread {

		private String mClientCode;
		private String mUserName;
		private String mLanguage;

		public LoadQuestionThread(String mClientCode, String mUserName, String mLanguage) {
			super();
			this.mClientCode = mClientCode;
			this.mUserName = mUserName;
			this.mLanguage = mLanguage;
		}

		@Override
		public void run() {
			String code = mClientCode;
			// Keeps the part after the first '#': "S#ABC" splits into ["S", "ABC"], so the code
			// becomes "ABC". A code without '#' is sent unchanged.
			if (mClientCode != null && mClientCode.contains("#")) {
				String[] strings = mClientCode.split("#");
				code = strings[1];
			}
			String url = "/hra/mob/login/getPasswordProtectionProblem.do" + "?client_code=" + ChangePasswordActivity.encodeQueryValue(code)
					+ "&user_name=" + ChangePasswordActivity.encodeQueryValue(mUserName) + "&language="
					+ mLanguage;
			RequestHelper helper = new RequestHelper(url);
			String jsonResult = helper.HttpRequest();
			if (jsonResult == null) {
				mHandler.sendEmptyMessage(GET_QUESTION_FAILED);
			} else {
				JSonParser parser = new JSonParser(jsonResult);
				mQuestionBean = parser.protectQuestionParser();
				// mQuestionData is assigned before GET_QUESTION_SUCCESS is posted, so
				// initQuestionList sees the new list.
				if (mQuestionBean.getStatus().equals("1")) { // 加载数据成功
					mQuestionData = mQuestionBean.getData();
					mHandler.sendEmptyMessage(GET_QUESTION_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(GET_QUESTION_FAILED);
				}
			}
		}
	}
}
