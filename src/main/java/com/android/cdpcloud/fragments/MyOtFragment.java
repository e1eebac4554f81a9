/*
 * Shows the current user's overtime for the current month: a summary of finished overtime and a
 * list of unclosed overtime requests. onCreate opens a progress dialog that cannot be cancelled.
 * onCreateView sets up the status bar and the Apply button, then starts LoadThread with the first
 * and last dates of the month. LoadThread fetches and parses the data on a background thread,
 * stores it in mFinishedOtData and mUnclosedOtList, and then posts a message to mHandler. The
 * handler closes the dialog and either shows a toast or fills the two containers.
 */
package com.android.cdpcloud.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cdpcloud.ApplyOtActivity;
import com.android.cdpcloud.R;
import com.android.cdpcloud.jsonbean.ot.FinishedOt;
import com.android.cdpcloud.jsonbean.ot.MyOtBean;
import com.android.cdpcloud.jsonbean.ot.OtData;
import com.android.cdpcloud.jsonbean.ot.UnClosedOt;
import com.android.cdpcloud.utilities.DataSource;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class MyOtFragment extends Fragment {
	
	/**
	 * These message codes travel from LoadThread to mHandler in msg.what, and the handler's switch
	 * picks its branch by them.
	 */
	private static final int GET_MY_OT_INFO_FAILED = 0;
	private static final int GET_MY_OT_INFO_SUCCESS = 1;
	
	private Context mContext;
	private ProgressDialog mDialog;
	private NormalStatusBarHelper mStatusBarHelper;
	
	private LayoutInflater mInflater;
	private LinearLayout mFinishedOt;
	private LinearLayout mUnclosedOt;
	private TextView mLeft;
	private TextView mCenter;
	private Button mApply;

	/**
	 * LoadThread writes this field on its own thread, and initFinishedOt reads it only after the
	 * success message arrives; if it is null, no finished section is drawn.
	 */
	private FinishedOt mFinishedOtData;
	/**
	 * Set together with mFinishedOtData in LoadThread; if it is null or empty, initUnclosedOt adds
	 * nothing at all, not even the section label.
	 */
	private List<UnClosedOt> mUnclosedOtList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The inflater is kept because the rows are inflated later in the handler, after
		// onCreateView and its inflater parameter are gone.
		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The dialog opened here is closed in mHandler, so it stays up until LoadThread posts a
		// result, or until the fragment is destroyed.
		DialogFactory dialogFactory = new DialogFactory(getActivity(), getResources().getString(R.string.load_the_information), true, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog = dialogFactory.getRoundProgressDialog();
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDialog.dismiss();
	}
	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.my_ot_info_fragment, container, false);
		mLeft = (TextView)content.findViewById(R.id.left_icon);
		mLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		Drawable leftIcon = getResources().getDrawable(R.drawable.back_left);
		String leftStr = getResources().getString(R.string.back);

		mCenter = (TextView)content.findViewById(R.id.status_title);
		String centerStr = getResources().getString(R.string.lookup_ot);

		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon
				, mCenter, centerStr, null, null, null);
		mStatusBarHelper.initStatusBar();
		mApply = (Button)content.findViewById(R.id.apply);
		mApply.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View view) 
			{
				Intent intent = new Intent(getActivity(), ApplyOtActivity.class);
				startActivity(intent);
				// The new activity fades in while this screen is held in place by the hold
				// animation.
				getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
		mFinishedOt = (LinearLayout)content.findViewById(R.id.finished_ot);
		mUnclosedOt = (LinearLayout)content.findViewById(R.id.unclosed_ot);
		String sip = DataSource.getSIP();
		String userid = DataSource.getUSER_ID();
		String eeid = DataSource.getEE_ID();
		// Together these dates span the whole local month; in a 30-day month they are day 01 and
		// day 30, both formatted as yyyy-MM-dd.
		String startDate = this.getFirstDate();
		String endDate = this.getLastDate();
		String platform = "0";
		String language = "zh_cn";
		String timeStamp = "0";
		String sign = "0";
		
		// A new thread starts each time the view is created, and its result comes back only
		// through mHandler.
		new LoadThread(sip, userid, eeid, startDate, endDate, platform, language, timeStamp, sign).start();
		
		return content;
	}

	/**
	 * 获取本地当前时间的月初第一天的日期
	 */
	private String getFirstDate(){

		SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
		
		Calendar calendar = Calendar.getInstance();
		// For a Gregorian calendar the actual minimum day is 1; the time of day stays set, but the
		// format leaves it out.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
		
		return formate.format(calendar.getTime());
	}
	/**
	 * 获取本地当前时间的月末最后一天的日期
	 */
	private String getLastDate(){
		SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
		
		Calendar calendar = Calendar.getInstance();
		// The actual maximum follows the month and leap year, giving 28, 29, 30 or 31.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		
		return formate.format(calendar.getTime());
	}

	private void initFinishedOt()
	{
		if(mFinishedOtData!=null)
		{
			// The label goes in before the item, so it appears above it; the views are inflated
			// with no parent, which is why the item's layout params are set by hand further on.
			LinearLayout finishedOtLayout = (LinearLayout)mInflater.inflate(R.layout.finished_ot_label_content, null);
			mFinishedOt.addView(finishedOtLayout);
			RelativeLayout finishedOtItem =  (RelativeLayout)mInflater.inflate(R.layout.finished_ot_content, null);
			
			finishedOtItem.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View arg0) 
				{
					return;
				}
			});
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// ScreenHelper.dip2Px turns 10 dp into pixels for this screen's density, giving equal
			// top and bottom margins.
			layoutParams.setMargins(0, ScreenHelper.dip2Px(mContext, 10), 0, ScreenHelper.dip2Px(mContext, 10));

			finishedOtItem.setLayoutParams(layoutParams);
			TextView time = (TextView)finishedOtItem.findViewById(R.id.titme);
			TextView total = (TextView)finishedOtItem.findViewById(R.id.total);

			Calendar calendar = new GregorianCalendar();
	        calendar.set(Calendar.DATE,1);

	        SimpleDateFormat simpleFormate = new SimpleDateFormat("yyyy-MM-dd");

	        String firstDate = simpleFormate.format(calendar.getTime());

	        // roll changes only the day field and never carries into the month, so rolling day 1
	        // back by one wraps to the month's last day, for example 1 to 31 in a 31-day month.
	        calendar.roll(Calendar.DATE,-1);

	        String lastDate = simpleFormate.format(calendar.getTime());


			time.setText(firstDate+" - "+lastDate);

			String totalOt = getResources().getString(R.string.ot_total);
			// The ot_total resource is a format string, and the total is put into it.
			totalOt = String.format(totalOt, mFinishedOtData.getTotal());
			total.setText(totalOt);
			mFinishedOt.addView(finishedOtItem);
		}
	}

	private void initUnclosedOt()
	{
		if(mUnclosedOtList!=null&&mUnclosedOtList.size()>0)
		{
			TextView unclosedOtLabel  = new TextView(mContext);
			unclosedOtLabel.setText(R.string.unclosed_ot);
			unclosedOtLabel.setTextSize(20);
			unclosedOtLabel.setPadding(0, ScreenHelper.dip2Px(mContext, 10), 0, ScreenHelper.dip2Px(mContext, 10));
			unclosedOtLabel.setTextColor(Color.DKGRAY);
			
			mUnclosedOt.addView(unclosedOtLabel);
			
			for(int i = 0; i < mUnclosedOtList.size(); i++)
			{
				RelativeLayout unclosedOtItem = (RelativeLayout)mInflater.inflate(R.layout.unclosed_ot_item, null);
				TextView time = (TextView)unclosedOtItem.findViewById(R.id.time);
				TextView status = (TextView)unclosedOtItem.findViewById(R.id.status);
				final UnClosedOt otItem = mUnclosedOtList.get(i);
				// The tag holds the record's pk_id, so a later handler can tell which request a
				// row stands for.
				unclosedOtItem.setTag(otItem.getPk_id());
				
				unclosedOtItem.setOnClickListener(new View.OnClickListener() 
				{
					
					@Override
					public void onClick(View v) 
					{
						return;
					}
				});
				time.setText(otItem.getTime_span());
				status.setText(otItem.getState_name());
				mUnclosedOt.addView(unclosedOtItem);
			}
		}
	}
	
	
	/**
	 * Handler() binds to the looper of the thread that builds the fragment, so handleMessage and
	 * the view changes it makes run on that thread, not on LoadThread.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// A result that comes after the fragment has left its activity has nowhere to show.
			if (!isAdded()) {
				return;
			}
			// The dialog closes on both outcomes, so the screen is never left blocked after a
			// result arrives.
			mDialog.dismiss();
			switch(msg.what)
			{
				case GET_MY_OT_INFO_FAILED:
					ToastTools.showSimpleToast(mContext, R.string.load_data_failed);
					break;
				case GET_MY_OT_INFO_SUCCESS:
					initFinishedOt();
					initUnclosedOt();
					break;
			}
		}
	};
	
	/**
	 * As an inner class, LoadThread can write the fragment's data fields and reach mHandler
	 * directly.
	 */
	class LoadThread extends Thread
	{
		private String mSip;
		private String mUserId;
		private String mEeId;
		private String mStartDate;
		private String mEndDate;
		private String mPlatform;
		private String mLanguage;
		private String mTimeStamp;
		private String mSign;
		
		LoadThread(String sip, String userid, String eeid, String startdate,
				String enddate, String platform, String language, String timestamp, String sign)
		{
			mSip = sip;
			mUserId = userid;
			mEeId = eeid;
			mStartDate = startdate;
			mEndDate = enddate;
			mPlatform = platform;
			mLanguage = language;
			mTimeStamp = timestamp;
			mSign = sign;
		}
		
		public void run()
		{
			// Only the start date, end date and language go into the query string of this relative
			// request path.
			String url = "/hra/mob/mobworkrecord/viewMyExtraWorkPage.do?start_date=" +
					mStartDate + "&end_date=" + mEndDate + "&language=" + mLanguage; 
			RequestHelper request = new RequestHelper(url);
			String jsonResultString = request.HttpRequest();
			
			// A null response is handled the same way as a failed request.
			if(jsonResultString == null)
			{	
				mHandler.sendEmptyMessage(GET_MY_OT_INFO_FAILED);
			}
			else
			{
				JSonParser jSonParser = new JSonParser(jsonResultString);
				MyOtBean otBean = jSonParser.otInfoParser();
				// The status "1" means success; any other status is reported as a failure.
				if(otBean.getStatus().equals("1"))
				{
					OtData data = otBean.getData();
					if(data!=null)
					{
						// Both fields are set before the message is sent, so the handler finds
						// them filled in when it builds the rows.
						mFinishedOtData = data.getFinish_extrawork();
						mUnclosedOtList = data.getUnclose_extrawork();
						mHandler.sendEmptyMessage(GET_MY_OT_INFO_SUCCESS);
					}				
					else
					{
						mHandler.sendEmptyMessage(GET_MY_OT_INFO_FAILED);
					}
				}
				else
				{
					mHandler.sendEmptyMessage(GET_MY_OT_INFO_FAILED);
				}
			}
		}
	}
}
