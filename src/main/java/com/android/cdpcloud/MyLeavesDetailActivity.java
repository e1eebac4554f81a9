/*
 * Fetches one leave quota record from the server on a background thread, keyed by the quotaId from
 * the launching Intent and the current language code. A non-cancelable progress dialog stays up
 * while loading. The worker stores the parsed record in leavesDetail and then posts a message, and
 * the main-thread handler dismisses the dialog and either shows a failure toast or fills six
 * title/value pairs. The class also holds helpers that return the first and last day of this
 * month, last month and this year as yyyy-MM-dd strings.
 */
package com.android.cdpcloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cdpcloud.jsonbean.leavedetail.LeavesDetail;
import com.android.cdpcloud.jsonbean.leavedetail.LeavesDetailBean;
import com.android.cdpcloud.jsonbean.leaves.RemainLeaves;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class MyLeavesDetailActivity extends Activity {

	private Context mContext;

	@SuppressLint("HandlerLeak")
	private String[] mTimeZone;

	private String mStartDate;

	private String mEndDate;

	private List<RemainLeaves> mRemainLeavesList;

	private LayoutInflater mInflater;

	private TextView mLeaveDetailLabel;

	private Button mApplyLeaves;

	private LinearLayout mRemainLeaves;

	private NormalStatusBarHelper mStatusBarHelper;

	private int mScreenWidth;

	private TextView mLeft;

	private TextView mCenter;

	private static final int TYPE_THIS_MONTH = 0;

	private static final int TYPE_LAST_MONTH = 1;

	private static final int TYPE_THIS_YEAR = 2;

	private static final int TYPE_OTHERS = 3;

	private static final int GET_MY_LEAVES_DETAIL_FAILED = 0;

	private static final int GET_MY_LEAVES_DETAIL_SUCCESS = 1;

	private static final int VIEW_FINISH_LEAVE_FAILED = 2;

	private static final int VIEW_FINISH_LEAVE_SUCCESS = 3;

	private ProgressDialog mDialog;

	private int mCurrentType;

	private String quotaId;

	/**
	 * Written by LoadThread before it posts GET_MY_LEAVES_DETAIL_SUCCESS and read by
	 * initRemainLeaves on the main thread; stays null until a load succeeds.
	 */
	private LeavesDetail leavesDetail;

	/**
	 * Created on the main thread, so LoadThread's messages are handled there. Every message
	 * dismisses mDialog first; mDialog is assigned in onCreate after the thread starts, but
	 * messages are only handled after onCreate returns, so it is set by then.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mDialog.dismiss();
			switch (msg.what) {
			case GET_MY_LEAVES_DETAIL_FAILED:

				ToastTools.showSimpleToast(MyLeavesDetailActivity.this, R.string.load_data_failed);

				break;
			case GET_MY_LEAVES_DETAIL_SUCCESS:
				initRemainLeaves();
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_leave_detail_fragment);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
		String centerStr = getResources().getString(R.string.leave_detail);
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon, mCenter, centerStr, null, null, null);
		mStatusBarHelper.initStatusBar();
		Intent intent = getIntent();
		// The local quotaId and the language code are handed to the worker, and the dialog is
		// built and shown right after the start in the same main-thread pass.
		String quotaId = intent.getStringExtra("quotaId");
		intent.getStringExtra("time_zone");
		String language = LanguageHelper.getLanguageCode();
		
		new LoadThread(quotaId, language).start();
		DialogFactory factory = new DialogFactory(this, getResources().getString(R.string.load_the_information), true,
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mDialog = factory.getRoundProgressDialog();
		// Non-cancelable, so the screen stays blocked until the handler dismisses it on success or
		// failure.
		mDialog.setCancelable(false);
		mDialog.show();

	}

	/**
	 * Does nothing while leavesDetail is null; otherwise each titleN view gets a label getter's
	 * text and the matching valueN view gets the paired value getter's text.
	 */
	private void initRemainLeaves() {
		if (leavesDetail != null) {
			TextView title1 = (TextView) findViewById(R.id.title1);
			TextView value1 = (TextView) findViewById(R.id.value1);
			TextView title2 = (TextView) findViewById(R.id.title2);
			TextView value2 = (TextView) findViewById(R.id.value2);
			TextView title3 = (TextView) findViewById(R.id.title3);
			TextView value3 = (TextView) findViewById(R.id.value3);
			TextView title4 = (TextView) findViewById(R.id.title4);
			TextView value4 = (TextView) findViewById(R.id.value4);
			TextView title5 = (TextView) findViewById(R.id.title5);
			TextView value5 = (TextView) findViewById(R.id.value5);
			TextView title6 = (TextView) findViewById(R.id.title6);
			TextView value6 = (TextView) findViewById(R.id.value6);
			title1.setText(leavesDetail.getNameLabel());
			value1.setText(leavesDetail.getName());
			title2.setText(leavesDetail.getQuotaLabel());
			value2.setText(leavesDetail.getQuota());
			title3.setText(leavesDetail.getuQuotaLabel());
			value3.setText(leavesDetail.getuQuota());
			title4.setText(leavesDetail.getrQuotaLabel());
			value4.setText(leavesDetail.getrQuota());
			title5.setText(leavesDetail.getsDeductionDateLabel());
			value5.setText(leavesDetail.getsDeductionDate());
			title6.setText(leavesDetail.geteDeductionDateLabel());
			value6.setText(leavesDetail.geteDeductionDate());
		}
	}

	private String getFirstDayOfThisMonth() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cale = null;

		// 获取当月第一天

		cale = Calendar.getInstance();

		// The actual minimum day of month is 1, so this yields the first day of the current month.
		cale.set(Calendar.DAY_OF_MONTH, cale.getActualMinimum(Calendar.DAY_OF_MONTH));

		return format.format(cale.getTime());
	}

	private String getLastDayOfThisMonth() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cale = null;

		// 获取当月最后一天

		cale = Calendar.getInstance();

		// The actual maximum follows the current month's length, e.g. 29 in a leap-year February
		// and 31 in January.
		cale.set(Calendar.DAY_OF_MONTH, cale.getActualMaximum(Calendar.DAY_OF_MONTH));

		return format.format(cale.getTime());
	}

	private String getFirstDayOfLastMonth() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cale = null;

		// 获取前月的第一天

		cale = Calendar.getInstance();

		// Stepping back a month from the 31st of March clamps the day to the end of February; the
		// next line then resets it to day 1, so the result stays in the previous month.
		cale.add(Calendar.MONTH, -1);

		cale.set(Calendar.DAY_OF_MONTH, cale.getActualMinimum(Calendar.DAY_OF_MONTH));

		return format.format(cale.getTime());
	}

	@SuppressLint("SimpleDateFormat")
	private String getLastDayOfLastMonth() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cale = null;

		// 获取前月的最后一天

		cale = Calendar.getInstance();

		cale.add(Calendar.MONTH, -1);

		// The maximum is taken after the month step, so from any day of March the result is
		// February's last day, 28 or 29.
		cale.set(Calendar.DAY_OF_MONTH, cale.getActualMaximum(Calendar.DAY_OF_MONTH));

		return format.format(cale.getTime());
	}

	/**
	 * 取本年的第一天
	 * */
	public String getCurrYearFirstDay() {

		// Built by concatenation rather than formatting: the current year followed by -01-01, the
		// same yyyy-MM-dd shape as the other helpers for four-digit years.
		int year = Calendar.getInstance().get(Calendar.YEAR);

		return year + "-01-01";
	}

	/**
	 * 取本年的最后天
	 * */
	public String getCurrYearLastDay() {

		int year = Calendar.getInstance().get(Calendar.YEAR);

		return year + "-12-31";
	}

	class LoadThread extends Thread {

		private String mLanguage;

		private String quotaId;

		public LoadThread(String quotaId, String language) {
			mLanguage = language;
			this.quotaId = quotaId;
		}

		@Override
		public void run() {

			// Both values are concatenated without encoding; a null quotaId becomes the text null
			// in the query.
			String sParam = "/hra/mob/mobleaverecord/getLeaveQuotaById.do?language=" + mLanguage + "&leaveQuotaID="
					+ quotaId;

			RequestHelper helper = new RequestHelper(sParam);
			String jsonResult = helper.HttpRequest();
			if (jsonResult == null) {
				mHandler.sendEmptyMessage(GET_MY_LEAVES_DETAIL_FAILED);
			} else {
				JSonParser parser = new JSonParser(jsonResult);
				LeavesDetailBean leavesBean = parser.leavesDetailParser();
				// Only status "1" with non-null data counts as success; a null response, any other
				// status or missing data all post the failure message, which the handler turns
				// into a toast.
				if (leavesBean.getStatus().equals("1")) {
					LeavesDetail data = leavesBean.getData();
					if (data != null) {
						// Set before the message is sent so the handler finds the data when it
						// runs initRemainLeaves.
						leavesDetail = data;
						mHandler.sendEmptyMessage(GET_MY_LEAVES_DETAIL_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(GET_MY_LEAVES_DETAIL_FAILED);
					}
				} else {
					mHandler.sendEmptyMessage(GET_MY_LEAVES_DETAIL_FAILED);
				}
			}
		}
	}

}
