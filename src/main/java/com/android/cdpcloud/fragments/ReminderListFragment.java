/*
 * Fetches the work-list reminders and shows one item for each, under a label that carries the
 * count. onCreate shows the progress dialog. onCreateView sets up the status bar, shows the label
 * with a count of zero and starts LoadThread with fixed page values. The thread parses the
 * response into mReminderList and posts a code to mHandler. The handler dismisses the dialog and,
 * on success, calls initReminderList to update the label and inflate the items. The "ignore all"
 * button clears the count and the shown items on this screen only; it sends no request and leaves
 * mReminderList as it is.
 */
package com.android.cdpcloud.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.android.cdpcloud.jsonbean.worklist.Reminder;
import com.android.cdpcloud.jsonbean.worklist.ReminderBean;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.util.List;

public class ReminderListFragment extends Fragment{
	
	private ProgressDialog mDialog;
	private  LayoutInflater mInflater;
	private Context mContext;
	
	/**
	 * Message codes that LoadThread posts to mHandler.
	 */
	private final static int GET_REMINDER_LIST_FAILED  = 0;
	private final static int GET_REMINDER_LIST_SUCCESS = 1;
	/**
	 * Silences lint's warning about a non-static Handler, which keeps a reference to this
	 * fragment.
	 */
	@SuppressLint( "HandlerLeak" )
	
	private Handler mHandler = new Handler(){
		public void handleMessage( Message msg ){
			// A result that comes after the fragment has left its activity has nowhere to show.
			if (!isAdded()) {
				return;
			}
			// The dialog is closed on both outcomes.
			mDialog.dismiss();
			switch( msg.what ){
				case GET_REMINDER_LIST_FAILED:{
					ToastTools.showSimpleToast( mContext , R.string.access_data_failed );
					break;
				}
				case GET_REMINDER_LIST_SUCCESS:{
					initReminderList();
					break;
				}
			}
		}
	};
	
	private TextView mLeft;
	private TextView mCenter;
	
	private NormalStatusBarHelper mStatusBarHelper;
	
	/**
	 * Stays zero until a load succeeds, so the label first reads zero reminders; "ignore all" sets
	 * it back to zero.
	 */
	private int mReminderCount = 0;
	private TextView mReminderLabel;
	
	private LinearLayout mReminderListContainer;
	private Button mIgnoreAll;
	
	/**
	 * Written by LoadThread just before it posts success, and read by initReminderList on the main
	 * thread.
	 */
	private List<Reminder> mReminderList;
	
	@Override
	public void onCreate( Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );
		mContext = getActivity();
		DialogFactory factory = new DialogFactory( mContext, 
				getResources().getString( R.string.load_the_information ), true, ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT );
		mDialog = factory.getRoundProgressDialog();
		mDialog.setCancelable(false);
		// The dialog is shown before the view exists. The load starts in onCreateView, and the
		// handler dismisses the dialog, or onDestroy when the fragment goes first.
		mDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDialog.dismiss();
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
		View content = inflater.inflate( R.layout.reminder_list_fragment, container, false );
		mInflater = inflater;
		mLeft = (TextView) content.findViewById( R.id.left_icon );
		mLeft.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		mCenter = (TextView) content.findViewById( R.id.status_title );
		String leftStr = getResources().getString( R.string.back );
		Drawable leftIcon = getResources().getDrawable( R.drawable.back_left );
		String centerStr = getResources().getString( R.string.work_list );
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon, mCenter,
				centerStr, null , null , null );
		mStatusBarHelper.initStatusBar();
		
		mReminderLabel = (TextView) content.findViewById( R.id.reminder_label );
		// reminder_label is a format string that takes the count; here it is formatted with the
		// starting value of zero.
		String reminderLabel = String.format( getResources().getString( R.string.reminder_label ), mReminderCount);
		mReminderLabel.setText( reminderLabel );
		
		mReminderListContainer = (LinearLayout) content.findViewById( R.id.reminder_list_container );
		mIgnoreAll = (Button) content.findViewById( R.id.ignore_all );
		mIgnoreAll.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the display is cleared; the data and the server are not touched.
				mReminderCount = 0;
				String reminderLabel = String.format( getResources().getString( R.string.reminder_label ), mReminderCount);
				mReminderLabel.setText( reminderLabel );
				mReminderListContainer.removeAllViews();
			}
		});
		
		// Fixed paging and type values, sent as they are.
		String pageid = "1";
		String pagetype = "2";
		String pagenum = "0";
		String language = LanguageHelper.getLanguageCode();
		new LoadThread( pageid, pagetype, pagenum, language ).start();
		return content;
	}
	
	class LoadThread extends Thread{
		private String mPageId;
		private String mPageType;
		private String mPageNum;
		private String mLanguage;
		
		LoadThread( String pageId, String pageType, String pageNum, String language ){
			mPageId = pageId;
			mPageType = pageType;
			mPageNum = pageNum;
			mLanguage = language;
		}
		
		@Override
		public void run() {
			String url = "/hra/mob/widget/getWorkList.do" + "?page_id=" + mPageId + "&page_type=" + mPageType 
					+ "&page_num=" + mPageNum + "&language=" + mLanguage;
			RequestHelper helper = new RequestHelper( url );
			String jsonResult = helper.HttpRequest();
			// A null response counts as a failed load.
			if( jsonResult == null ){
				mHandler.sendEmptyMessage( GET_REMINDER_LIST_FAILED );
			}else{
				JSonParser parser = new JSonParser( jsonResult );
				ReminderBean reminderBean = parser.reminderParser();
				// Only the status "1" counts as success; any other status posts a failure.
				if( reminderBean.getStatus().equals( "1" ) ){
					mReminderList = reminderBean.getData();
					mHandler.sendEmptyMessage( GET_REMINDER_LIST_SUCCESS );
				}else{
					mHandler.sendEmptyMessage( GET_REMINDER_LIST_FAILED );
				}
			}
		}
	}
	
	
	/**
	 * Called only from the handler after success; it rebuilds the label from the list size and
	 * adds one item per reminder.
	 */
	private void initReminderList() {
		// With null data nothing changes, and the label keeps its earlier count.
		if(mReminderList != null){
			mReminderCount = mReminderList.size();
			String reminderLabel = String.format( getResources().getString( R.string.reminder_label ), mReminderCount);
			mReminderLabel.setText( reminderLabel );
			// One LayoutParams object is shared by every item and gives each one a top margin of
			// 10 dip.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			lp.setMargins( 0, ScreenHelper.dip2Px( mContext, 10), 0, 0 );
			if(mReminderCount != 0 ){
				for(int i=0; i<mReminderCount; i++){
					Reminder data = mReminderList.get( i );
					LinearLayout item = (LinearLayout) mInflater.inflate( R.layout.reminder_list_item, null );
					TextView remindName = (TextView) item.findViewById( R.id.remind_name );
					TextView remindUser = (TextView) item.findViewById( R.id.remind_user );
					TextView remindDate = (TextView) item.findViewById( R.id.remind_date );
					TextView remainDays = (TextView) item.findViewById( R.id.remain_days );
					// The reminder name is shown with a trailing colon, before the user, date and
					// remaining-days fields.
					remindName.setText( data.getRemind_name() + ":" );
					remindUser.setText( data.getRemind_user() );
					remindDate.setText( data.getRemind_date() );
					remainDays.setText( data.getRemain_days() );
					item.setLayoutParams( lp );
					mReminderListContainer.addView( item );
				}
			}
		}
	}
	
}
