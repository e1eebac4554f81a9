/*
 * Shows the details of one leave application. onCreate binds the views, reads the record key from
 * the launching intent, starts LoadDetailThread and shows a progress dialog that cannot be
 * cancelled. The thread requests and parses the record, fills the String value fields, then posts
 * a success or failure code to mHandler. mHandler runs on the main thread, dismisses the dialog,
 * and either copies the values into the views through initDetailInfo or shows a toast. The value
 * fields are the only state the worker and the UI share, and they are all written before the
 * success message is sent.
 */
package com.android.cdpcloud;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.cdpcloud.jsonbean.leavedetail.ApplyRecord;
import com.android.cdpcloud.jsonbean.leavedetail.DetailData;
import com.android.cdpcloud.jsonbean.leavedetail.EeCard;
import com.android.cdpcloud.jsonbean.leavedetail.LeaveRecordDetail;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

public class LeaveRecordDetailActivity extends Activity {
	
	private NormalStatusBarHelper mStatusBarHelper;
	
	private TextView mLeft, mCenter;
	
	private TextView mName, mState, mPosition, mContacts, mLeaveType, mLeaveSpan, 
					 mApplyTime, mApplyPeople;
	
	private EditText mLeaveTime, mLeaveReason, mHandOver;
	
	/**
	 * Written by LoadDetailThread off the main thread and read only by initDetailInfo, which runs
	 * after the success message arrives.
	 */
	private String mNameValue, mStateValue, mPositionValue, mContactsValue, 
			 	   mLeaveTypeValue, mLeaveSpanValue, mLeaveTimeValue,mApplyTimeValue,
			 	   mApplyPeopleValue, mLeaveReasonValue, mHandOverValue;
	
	private ProgressDialog mDialog;
	
	/**
	 * Message codes LoadDetailThread sends to mHandler; the handler switches on msg.what to tell
	 * them apart.
	 */
	private final static int GET_LEAVE_RECORD_DETAIL_FAILED = 0;
	
	private final static int GET_LEAVE_RECORD_DETAIL_SUCCESS = 1;
	
	/**
	 * Bound to the looper of the thread that creates the activity, so handleMessage runs on the
	 * main thread where the views may be touched. The dialog is dismissed first for either
	 * outcome.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			mDialog.dismiss();
			
			switch(msg.what) {
			case GET_LEAVE_RECORD_DETAIL_FAILED:
				ToastTools.showSimpleToast(LeaveRecordDetailActivity.this, R.string.load_data_failed);
				break;
				
			case GET_LEAVE_RECORD_DETAIL_SUCCESS:
				initDetailInfo();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.leave_record_detail_activity);
		
		mLeft = (TextView) findViewById(R.id.left_icon);
		
		mLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		Drawable mLeftIcon = getResources().getDrawable(R.drawable.back_left);
		String mLeftStr = getResources().getString(R.string.back);
		
		mCenter = (TextView) findViewById(R.id.status_title);
		
		String mCenterStr = getResources().getString(R.string.leave_record_detail);
		
		// The right-hand slot is passed as nulls, so the bar shows only the back control and the
		// title.
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, mLeftStr, mLeftIcon, 
												     mCenter, mCenterStr, 
												     null, null, null);
		
		mStatusBarHelper.initStatusBar();
		
		mName = (TextView) findViewById(R.id.name);
		
		mState = (TextView) findViewById(R.id.state_name);
		
		mPosition  = (TextView) findViewById(R.id.position);
		
		mContacts  = (TextView) findViewById(R.id.contacts);
		
		mLeaveType = (TextView) findViewById(R.id.leave_type);
		
		mLeaveSpan = (TextView) findViewById(R.id.leave_span);
		
		mLeaveTime = (EditText) findViewById(R.id.leave_time);
		
		mApplyTime = (TextView) findViewById(R.id.apply_time);
		
		mApplyPeople = (TextView) findViewById(R.id.apply_people);
		
		mLeaveReason = (EditText) findViewById(R.id.leave_reason);
		
		mHandOver = (EditText) findViewById(R.id.hand_over);
		
		// Record key supplied by the launching activity under "pkid", placed as is into the
		// request query.
		String pkid = getIntent().getStringExtra("pkid");
		String language = LanguageHelper.getLanguageCode();
		
		new LoadDetailThread(pkid, language).start();
		
		DialogFactory mDialogFactory = new DialogFactory(LeaveRecordDetailActivity.this,
				                                    getResources().getString(R.string.load_the_information),
				                        true, ActionBar.LayoutParams.MATCH_PARENT, 
				                        ActionBar.LayoutParams.WRAP_CONTENT);
		
		mDialog = mDialogFactory.getRoundProgressDialog();
		
		// The dialog cannot be dismissed by the user, so it stays up until the handler receives a
		// result.
		mDialog.setCancelable(false);
		
		mDialog.show();
		
	}
	
	
	/**
	 * Performs the network request and parsing off the main thread, reporting back only through
	 * mHandler.
	 */
	class LoadDetailThread extends Thread {
		
		private String mPkId;
		
		private String mLanguage;
		
		public LoadDetailThread(String pkid, String language) {
			mPkId = pkid;
			mLanguage = language;
		}
		
		@Override
		public void run() {
			
			String url = "/hra/mob/mobleaverecord/viewEmployeeLeaveRecordDetail.do?pk_id=" + mPkId + "&language=" + mLanguage;
			
			RequestHelper requestHelper = new RequestHelper(url);
			
			String jsonResult = requestHelper.HttpRequest();
			
			// A null response from HttpRequest is reported as a load failure.
			if (jsonResult == null) {
				mHandler.sendEmptyMessage(GET_LEAVE_RECORD_DETAIL_FAILED);
			} else {
				
				JSonParser jsonParser = new JSonParser(jsonResult);
				
				LeaveRecordDetail leaveRecordDetail = jsonParser.leaveRecordDetailParser();
				
				// Only the status string "1" counts as success; any other status is reported as a
				// failure.
				if (leaveRecordDetail.getStatus().equals("1")) {
					
					DetailData detailData = leaveRecordDetail.getData();
					
					EeCard eeCard = detailData.getEe_card();
					
					ApplyRecord applyRecord = detailData.getApp_record();
					
					detailData.getAttachment();
					
					mNameValue = eeCard.getName();
					
					mStateValue = applyRecord.getState_name();
					
					// Department and position are joined by a comma without a space, e.g. "Sales"
					// and "Manager" give "Sales,Manager"; contacts below are joined the same way.
					mPositionValue = eeCard.getDepartment() + "," + eeCard.getPosition();
					
					mContactsValue = eeCard.getMobile() + "," + eeCard.getEmail();
					
					mLeaveTypeValue = applyRecord.getLeave_name();
					
					mLeaveSpanValue = applyRecord.getLeave_span();
					
					mLeaveTimeValue = applyRecord.getLeave_time();
					
					mApplyTimeValue = applyRecord.getApply_time();
					
					// The applicant shown is the name from the employee card, not a separate field
					// of the application record.
					mApplyPeopleValue = mNameValue;
					
					mLeaveReasonValue = applyRecord.getLeave_reason();
					
					mHandOverValue = applyRecord.getHandover_task();
					
					mHandler.sendEmptyMessage(GET_LEAVE_RECORD_DETAIL_SUCCESS);
					
				} else {
					mHandler.sendEmptyMessage(GET_LEAVE_RECORD_DETAIL_FAILED);
				}
			}
		}
	}
	
	/**
	 * Called only from mHandler after GET_LEAVE_RECORD_DETAIL_SUCCESS, so every value field has
	 * been set by the worker.
	 */
	private void initDetailInfo() {
		
		mName.setText(mNameValue);
		mState.setText(mStateValue);
		mPosition.setText(mPositionValue);
		mContacts.setText(mContactsValue);
		mLeaveType.setText(mLeaveTypeValue);
		mLeaveSpan.setText(mLeaveSpanValue);
		mLeaveTime.setText(mLeaveTimeValue);
		mApplyTime.setText(mApplyTimeValue);
		mApplyPeople.setText(mApplyPeopleValue);
		mLeaveReason.setText(mLeaveReasonValue);
		mHandOver.setText(mHandOverValue);
		
	}
	
}
