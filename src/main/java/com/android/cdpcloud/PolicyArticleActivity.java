/*
 * Shows the leave policy text and, once the user ticks the agreement box, submits a leave
 * application built from the extras passed in. onCreate shows a progress dialog and starts
 * LoadPolicyThread, which fetches the policy HTML. The submit button shows a second dialog and
 * starts ApplyLeavesThread, which posts the form. Both threads store their results in activity
 * fields (mPolicyContent, mUploadFailedMessage) before sending a message code. mHandler, on the
 * main thread, then dismisses whichever dialog mDialog holds and updates the screen or finishes.
 */
package com.android.cdpcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cdpcloud.jsonbean.policyarticle.PolicyArticleBean;
import com.android.cdpcloud.jsonbean.uploadleave.UploadLeaveBean;
import com.android.cdpcloud.utilities.DataSource;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.utilities.UrlAddress;
import com.android.cdpcloud.widget.DialogFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PolicyArticleActivity extends Activity {
	/**
	 * Message codes that the worker threads send to mHandler; the values only need to differ from
	 * one another.
	 */
	private static final int GET_POLICY_ARTICLE_FAILED = 0;
	private static final int GET_POLICY_ARTICLE_SUCCESS = 1;
	private static final int UPLOAD_LEAVE_INFO_FAILED = 3;
	private static final int UPLOAD_LEAVE_INFO_SUCCESS = 4;
	/**
	 * Fixed query parameters for the policy request; LANGUAGE is also sent as the language field
	 * of the leave form.
	 */
	private static final String PLATFORM = "0";
	private static final String LANGUAGE = "zh_cn";
	private static final String TIME_STAMP = "0";
	private static final String SIGN = "0";
	private TextView mLeft, mCenter;
	private NormalStatusBarHelper mStatusBarHelper;
	private WebView mWebView;
	private String mPolicyContent;
	private CheckBox mAgreePolicy;
	private Button mSubmit, mCancel;
	private ProgressDialog mDialog;
	private String mLeaveType, mLeaveTime, mLeaveReason, mUploadFailedMessage,
			sDate, eDate, mLeaveHours;
	private ArrayList<String> mAttachedFile;

	/**
	 * Created with the activity, so it runs on the main thread. Each message first dismisses the
	 * current progress dialog, so a dialog must be shown before any worker thread is started.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mDialog.dismiss();
			switch (msg.what) {
			case GET_POLICY_ARTICLE_FAILED:
				ToastTools.showSimpleToast(PolicyArticleActivity.this, 
						R.string.load_data_failed);
				break;
			case GET_POLICY_ARTICLE_SUCCESS:
				// The HTML comes from mPolicyContent, which LoadPolicyThread sets before sending
				// this message.
				mWebView.loadData(mPolicyContent, "text/html; charset=UTF-8",
						null);
				mWebView.setVisibility(View.VISIBLE);
				break;
			case UPLOAD_LEAVE_INFO_FAILED:
				Toast.makeText(PolicyArticleActivity.this,
						mUploadFailedMessage, Toast.LENGTH_LONG).show();
				break;
			case UPLOAD_LEAVE_INFO_SUCCESS:
				ToastTools.showSimpleToast(PolicyArticleActivity.this, 
						R.string.upload_data_success);
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_article_activity);

		// All leave fields stay null when the activity is started without extras.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mLeaveType = bundle.getString("leave_type");
			mLeaveTime = bundle.getString("leave_time");
			sDate = bundle.getString("sDate");
			eDate = bundle.getString("eDate");
			mLeaveReason = bundle.getString("leave_reason");
			mAttachedFile = bundle.getStringArrayList("attached_file");
			mLeaveHours = bundle.getString("leave_hours");
		}

		// 状态栏工具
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
		String centerStr = getResources().getString(R.string.apply_leaves);
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon,
				mCenter, centerStr, null, null, null);
		mStatusBarHelper.initStatusBar();

		mSubmit = (Button) findViewById(R.id.submit);
		mCancel = (Button) findViewById(R.id.cancel);
		mAgreePolicy = (CheckBox) findViewById(R.id.agree_policy);
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isAgreePolicy = mAgreePolicy.isChecked();
				if (!isAgreePolicy) {
					ToastTools.showSimpleToast(PolicyArticleActivity.this, 
							R.string.agree_policy);
				} else {
					File[] imageFiles = null;
					// mAttachedFile comes from the attached_file extra; an empty list leaves
					// imageFiles null, which ApplyLeavesThread treats as no attachment.
					int attachedFileCnt = mAttachedFile.size();
					if (attachedFileCnt > 0) {
						imageFiles = new File[mAttachedFile.size()];
						for (int i = 0; i < attachedFileCnt; i++) {
							imageFiles[i] = new File(mAttachedFile.get(i));
						}
					}
					DialogFactory factory = new DialogFactory(
							PolicyArticleActivity.this,
							getResources()
									.getString(R.string.upload_data),
							true, LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// This replaces the loading dialog in mDialog, so the handler's dismiss acts
					// on this upload dialog.
					mDialog = factory.getRoundProgressDialog();
					mDialog.setCancelable(false);
					mDialog.show();
					new ApplyLeavesThread(imageFiles).start();
				}
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWebView = (WebView) findViewById(R.id.policy_article);
		// Hidden until the handler loads the policy HTML; if the load fails it stays hidden.
		mWebView.setVisibility(View.INVISIBLE);
		DialogFactory factory = new DialogFactory(
				PolicyArticleActivity.this,
				getResources()
						.getString(R.string.load_the_information), true,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mDialog = factory.getRoundProgressDialog();
		mDialog.setCancelable(false);
		mDialog.show();
		new LoadPolicyThread().start();
	}

	class LoadPolicyThread extends Thread {
		@Override
		public void run() {
			// Relative path with fixed time stamp and sign values; only the SIP from DataSource
			// can vary between calls.
			String url = "/hra/mob/mobworkrecord/getPolicyArticle.do?sip="
					+ DataSource.getSIP() + "&platform=" + PLATFORM
					+ "&language=" + LANGUAGE + "&time_stamp=" + TIME_STAMP
					+ "&sign=" + SIGN;
			RequestHelper requestHelper = new RequestHelper(url);
			String result = requestHelper.HttpRequest();
			if (result == null) {
				mHandler.sendEmptyMessage(GET_POLICY_ARTICLE_FAILED);
			} else {
				JSonParser jSonParser = new JSonParser(result);
				PolicyArticleBean policyArticleBean = jSonParser
						.policyArticleParser();
				String status = policyArticleBean.getStatus();
				// Any status other than "1" is reported the same way as a missing response.
				if (status.equals("1")) {
					mPolicyContent = policyArticleBean.getData()
							.getPolicy_content();
					mHandler.sendEmptyMessage(GET_POLICY_ARTICLE_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(GET_POLICY_ARTICLE_FAILED);
				}
			}
		}
	}

	/**
	 * Posts the leave form with at most one attachment: only the first file in the array is sent,
	 * however many were selected.
	 */
	class ApplyLeavesThread extends Thread {
		private File[] mImageFiles;

		public ApplyLeavesThread(File[] imageFiles) {
			mImageFiles = imageFiles;
		}

		@Override
		public void run() {
			RequestHelper requestHelper = new RequestHelper();
			Map<String, String> formData = new HashMap<String, String>();
			formData.put("leaveType", mLeaveType);
			formData.put("leave_time", mLeaveTime);
			
			// 只保留 yyyy-MM-dd 部分
			sDate=sDate.substring(0,10);
			eDate=eDate.substring(0,10);
			formData.put("sDate", sDate);
			formData.put("eDate", eDate);
			formData.put("leaveReason", mLeaveReason);
			formData.put("handover_task", "");
			formData.put("language", LANGUAGE);
			// The same hours value is sent under both leave_hours and leaveDays.
			formData.put("leave_hours", mLeaveHours);
			formData.put("leaveDays", mLeaveHours);

			String result = null;
			String fileName = null;
			File file = null;
			// With no attachment, fileName and file stay null and are passed to uploadForm as
			// null.
			if (mImageFiles != null && mImageFiles.length > 0) {
				fileName = mImageFiles[0].getName();
				file = mImageFiles[0];
			}
			try {
				result = requestHelper.uploadForm(formData, fileName, file,
						null, UrlAddress.host()
								+ "/hra/mob/mobleaverecord/applyLeaves.do");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (result == null) {
				// Set before the message is sent, so the handler reads this text when it shows the
				// toast.
				mUploadFailedMessage = getString(R.string.connection_error);
				mHandler.sendEmptyMessage(UPLOAD_LEAVE_INFO_FAILED);
			} else {
				JSonParser jSonParser = new JSonParser(result);
				UploadLeaveBean uploadLeaveBean = jSonParser.uploadLeavaParser();
				String status = uploadLeaveBean.getStatus();
				if (status.equals("1")) {
					mHandler.sendEmptyMessage(UPLOAD_LEAVE_INFO_SUCCESS);
				} else {
					// On a rejection, the server's own message is shown instead of the generic
					// connection error.
					mUploadFailedMessage = uploadLeaveBean.getMessage();
					mHandler.sendEmptyMessage(UPLOAD_LEAVE_INFO_FAILED);
				}
			}
		}
	}
}
