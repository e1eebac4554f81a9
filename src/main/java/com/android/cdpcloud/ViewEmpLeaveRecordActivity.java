/*
 * Lists an employee's leave records for a leave type and date range taken from the intent, one
 * tappable row per record. onCreate starts LoadEmpLeaveRecordThread, which fetches and parses the
 * records into mLeaveRecords and sends a status code to mHandler. The handler dismisses the
 * progress dialog and, on success, calls initEmpLeaveRecordView to build the rows. Tapping a row
 * opens LeaveRecordDetailActivity with that record's id.
 */
package com.android.cdpcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cdpcloud.jsonbean.leaves.EmpLeaveRecordBean;
import com.android.cdpcloud.jsonbean.leaves.LeaveRecord;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.util.List;

public class ViewEmpLeaveRecordActivity extends Activity {
	private static final int GET_LEAVE_RECORD_FAILED = 0;
	private static final int GET_LEAVE_RECORD_SUCCESS = 1;
	private TextView mLeft, mCenter;
	private NormalStatusBarHelper mStatusBarHelper;
	private LayoutInflater mInflater;
	private ProgressDialog mDialog;
	private List<LeaveRecord> mLeaveRecords;
	private LinearLayout mLeaveRecordList;
	private TextView mLeaveRecordLabel;

	/**
	 * Created on the main thread, so its messages run there only after onCreate has returned. That
	 * is why mDialog is already assigned here, even though the thread starts before the dialog is
	 * built.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mDialog.dismiss();
			switch (msg.what) {
			case GET_LEAVE_RECORD_FAILED:
				ToastTools.showSimpleToast(ViewEmpLeaveRecordActivity.this,
						R.string.load_data_failed);
				break;
			case GET_LEAVE_RECORD_SUCCESS:
				initEmpLeaveRecordView();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_emp_leave_record_activity);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
		String centerStr = getResources().getString(
				R.string.leave_record_overview);
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon,
				mCenter, centerStr, null, null, null);
		mStatusBarHelper.initStatusBar();

		mLeaveRecordLabel = (TextView) findViewById(R.id.leave_record_label);

		Intent intent = getIntent();
		String leaveType = intent.getStringExtra("leave_type");
		String startDate = intent.getStringExtra("start_date");
		String endDate = intent.getStringExtra("end_date");
		String timeZone = intent.getStringExtra("time_zone");
		// The language sent with the request comes from LanguageHelper, not from the intent.
		String language = LanguageHelper.getLanguageCode();

		String leaveRecordLabel = getResources().getString(
				R.string.leave_record_label);
		// The time zone extra fills the placeholder in the label resource; it is used only for
		// this label and is not sent with the request.
		leaveRecordLabel = String.format(leaveRecordLabel, timeZone);
		mLeaveRecordLabel.setText(leaveRecordLabel);
		mLeaveRecordList = (LinearLayout) findViewById(R.id.leave_record_list);
		new LoadEmpLeaveRecordThread(leaveType, startDate, endDate, language)
				.start();

		DialogFactory factory = new DialogFactory(
				ViewEmpLeaveRecordActivity.this,
				getResources()
						.getString(R.string.load_the_information), true,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mDialog = factory.getRoundProgressDialog();
		mDialog.setCancelable(false);
		mDialog.show();
	}

	class LoadEmpLeaveRecordThread extends Thread {
		private String mLeaveType, mStartDate, mEndDate, mLanguage;

		public LoadEmpLeaveRecordThread(String leaveType, String startDate,
				String endDate, String language) {
			mLeaveType = leaveType;
			mStartDate = startDate;
			mEndDate = endDate;
			mLanguage = language;
		}

		@Override
		public void run() {
			// The intent extras are concatenated into the query as they are, so a null extra
			// becomes the text null.
			String url = "/hra/mob/mobleaverecord/viewEmployeeLeaveRecord.do?leave_type="
					+ mLeaveType
					+ "&start_date="
					+ mStartDate
					+ "&end_date="
					+ mEndDate + "&language=" + mLanguage;
			RequestHelper requestHelper = new RequestHelper(url);
			String result = requestHelper.HttpRequest();
			if (result == null) {
				mHandler.sendEmptyMessage(GET_LEAVE_RECORD_FAILED);
			} else {
				JSonParser jSonParser = new JSonParser(result);
				EmpLeaveRecordBean empLeaveRecordBean = jSonParser
						.empLeaveRecordParser();
				String status = empLeaveRecordBean.getStatus();
				// Any status other than "1" is handled like a failed request and only shows the
				// load-failed toast.
				if (status.equals("1")) {
					mLeaveRecords = empLeaveRecordBean.getData();
					mHandler.sendEmptyMessage(GET_LEAVE_RECORD_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(GET_LEAVE_RECORD_FAILED);
				}
			}
		}
	}

	private void initEmpLeaveRecordView() {
		// An empty list adds no rows and leaves the container's visibility as the layout set it.
		int size = mLeaveRecords.size();
		if (size < 1) {
		} else {
			for (int i = 0; i < size; i++) {
				RelativeLayout contentView = (RelativeLayout) mInflater.inflate(
						R.layout.emp_leave_record_item, null);
				TextView date = (TextView) contentView.findViewById(R.id.date);
				TextView days = (TextView) contentView.findViewById(R.id.days);

				LeaveRecord leaveRecord = mLeaveRecords.get(i);
				// The click handler reads the id back from the tag and casts it to String, so
				// getId must return a String.
				contentView.setTag(leaveRecord.getId());
				contentView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String pkid = (String) view.getTag();
						Intent intent = new Intent(
								ViewEmpLeaveRecordActivity.this,
								LeaveRecordDetailActivity.class);
						intent.putExtra("pkid", pkid);
						// overridePendingTransition is called right after startActivity so the
						// zoom animations apply to this transition.
						startActivity(intent);
						overridePendingTransition(R.anim.zoom_enter,
								R.anim.zoom_exit);
					}
				});

				date.setText(leaveRecord.getDate());
				days.setText(leaveRecord.getDays());

				// 添加的是按从上到下的顺序
				mLeaveRecordList.addView(contentView);
				// Dividers go only between rows: three records give three rows and two 1dp grey
				// dividers, five children in all.
				if (i < size - 1) {
					TextView divider = new TextView(this);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, ScreenHelper.dip2Px(
									this, 1.0F));
					divider.setLayoutParams(layoutParams);
					divider.setBackgroundColor(Color.parseColor("#D3D3D3"));
					mLeaveRecordList.addView(divider);
				}
			}
			mLeaveRecordList.setVisibility(View.VISIBLE);
		}
	}
}
