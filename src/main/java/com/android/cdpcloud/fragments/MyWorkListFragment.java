/*
 * Shows pending approval requests, reminders and notices as stacked rows, and lets the user
 * approve or reject the pending ones. onCreateView starts a LoadThread, which fetches the list off
 * the main thread, sorts the items by type code into to-do, reminder and notice lists, and posts a
 * result code to mHandler. The handler then calls initWorkList, which inflates one row per item
 * into the container, and the bottom filter buttons call initWorkList again with another list.
 * Approve and reject start a ReviewThread, and on success the handler calls removeApplyItem to
 * drop that item from the lists and from the screen. The progress dialog shown in onCreate stays
 * up until the handler dismisses it on a result.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cdpcloud.ChangePasswordActivity;
import com.android.cdpcloud.R;
import com.android.cdpcloud.jsonbean.reviewapply.ReviewApplyBean;
import com.android.cdpcloud.jsonbean.worklist.WorkListBean;
import com.android.cdpcloud.jsonbean.worklist.WorkListData;
import com.android.cdpcloud.utilities.BadgeViewCounts;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;
import com.fourmob.poppyview.PoppyViewHelper;

import java.util.List;
import java.util.Vector;

public class MyWorkListFragment extends Fragment{

	
	/**
	 * Result codes the worker threads post to mHandler; the handler switches on them, so each
	 * value must stay distinct.
	 */
	private final int GET_WORK_LIST_FAILED = 0;
	private final int GET_WORK_LIST_SUCCESS = 1;
	private final int REVIEW_APPLY_FAILED = 3;
	private final int REVIEW_APPLY_SUCCESS = 4;
	
	/**
	 * Type codes read from each item's getType(); codes 0 and 1 are the to-do items, which are the
	 * only ones given review buttons.
	 */
	private final String TYPE_WAIT_TODO_ANNUAL_LEAVE = "0";
	private final String TYPE_WAIT_TODO_NORMAL_OT = "1";
	
	private final String TYPE_REMIND_BIRTHDAY = "2";
	private final String TYPE_REMIND_PROBATION_OVER = "3";
	private final String TYPE_REMIND_CONTRACT_EXPIRES = "4";
	private final String TYPE_REMIND_ANNUAL = "5";
	
	private final String TYPE_NOTICE = "6";
	private final String TYPE_NOTICE_ANNUAL_LEAVE = "7";
	private final String TYPE_NOTICE_NORMAL_OT = "8";
	
	private LayoutInflater mInflater;
	
	private ProgressDialog mDialog;
	
	/**
	 * The list currently on screen; initWorkList points it at one of the lists below rather than
	 * copying it.
	 */
	private List<WorkListData> mWorkListData;
	/**
	 * Every item from the last successful load, including any whose type matches no code; it stays
	 * null until a load succeeds.
	 */
	private List<WorkListData> mWorkListDataAll;
	/**
	 * Subsets of mWorkListDataAll built by LoadThread; removeApplyItem removes a reviewed item
	 * from both this list and the full list.
	 */
	private List<WorkListData> mWaitToListData;
	private List<WorkListData> mRemindListData;
	private List<WorkListData> mNoticeListData;
	
	/**
	 * The to-do rows added by the latest initWorkList call, in display order, each tagged with its
	 * apply_id.
	 */
	private Vector<LinearLayout> mWaitToDoList;
	
	
	private Context mContext;
	
	private NormalStatusBarHelper mStatusBarHelper;
	private TextView mLeft;
	private TextView mCenter;
	private TextView mRight;
	
	private LinearLayout mWorkListContainer;
	
	private String mLanguage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = getActivity();
		
		// The dialog is shown here, before onCreateView starts the load, so it covers the whole
		// first request.
		DialogFactory factory = new DialogFactory(mContext, getResources()
				.getString(R.string.load_the_information), true, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog = factory.getRoundProgressDialog();
		mDialog.setCancelable(false);
		mDialog.show();
		
		// ReviewThread reads this field for its language parameter.
		mLanguage = LanguageHelper.getLanguageCode();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// When the fragment is gone before a result arrives, the handler returns early without
		// dismissing, so this is where the dialog is closed.
		mDialog.dismiss();
	}
	
	private PoppyViewHelper mPoppyViewHelper;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.work_list_fragment, container, false);
		mInflater = inflater;
		// Head 
		mLeft = (TextView) contentView.findViewById(R.id.left_icon);
		mLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		Drawable leftIcon = getResources().getDrawable(R.drawable.back_left);
		String leftStr = getResources().getString(R.string.back);
		mCenter = (TextView) contentView.findViewById(R.id.status_title);
		String centerStr = getResources().getString(R.string.work_list);
		mRight = (TextView) contentView.findViewById(R.id.right_icon);
		String rightStr = getResources().getString(R.string.history);
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon,
				mCenter, centerStr, mRight, rightStr, null);
		mStatusBarHelper.initStatusBar();
		
		// All rows are added to and removed from this container; initWorkList clears it before
		// each rebuild.
		mWorkListContainer = (LinearLayout) contentView.findViewById(R.id.work_list_container);
		
		// PoppyView
		mPoppyViewHelper = new PoppyViewHelper(getActivity(),
				PoppyViewHelper.PoppyViewPosition.BOTTOM);
		// The filter buttons live in the bottom view that the helper attaches to the scroll view,
		// not in contentView.
		View poppyView = mPoppyViewHelper.createPoppyViewOnScrollView(
				R.id.scrollView, R.layout.work_list_filter_view, contentView);
		
		Button wait = (Button) poppyView.findViewById(R.id.wait_button);
		wait.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Filter values passed here match the switch in initWorkList: 1 to-do, 2
				// reminders, 3 notices, 4 all.
				initWorkList(1);
			}
		});
		
		Button remind = (Button) poppyView.findViewById(R.id.remind_button);
		remind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initWorkList(2);
			}
		});
		
		Button notice = (Button) poppyView.findViewById(R.id.notice_button);
		notice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initWorkList(3);
			}
		});
		
		Button all = (Button) poppyView.findViewById(R.id.all_button);
		all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initWorkList(4);
			}
		});
		
		// The first page is always requested, with fixed page values of "0".
		String page_id = "0";
		String page_type = "0";
		String language = LanguageHelper.getLanguageCode();
		new LoadThread(page_id, page_type, language).start();
		
		return contentView;
	}

	/**
	 * The tag is the apply_id set on each to-do row. The request leaves the loaded lists, so no
	 * filter shows it again; its row is searched only among those of the latest initWorkList call.
	 */
	private void removeApplyItem(String tag){
		// Removing by index is safe only because the loop breaks right after; remove(i) returns
		// the item, so the full list loses the same object in one step.
		for (int i = 0; i < mWaitToListData.size(); i++) {
			if (tag.equals(mWaitToListData.get(i).getApply_id())) {
				mWorkListDataAll.remove(mWaitToListData.remove(i));
				break;
			}
		}
		// The size is cached, so the break after remove(i) is what keeps the loop from reading
		// past the shrunken vector.
		int size = mWaitToDoList.size();
		for (int i = 0; i < size; i++) {
			LinearLayout item = mWaitToDoList.get(i);
			String itemTag = (String) item.getTag();
			if(itemTag.equals(tag)){
				mWorkListContainer.removeView(item);
				mWaitToDoList.remove(i);
				// The badge count is taken from the rows left on screen, so three to-do rows with
				// one approved gives "2".
				BadgeViewCounts.mWaitCount = String.valueOf(mWaitToDoList.size());
				break;
			}
		}
	}
	
	/**
	 * select: 1:wait 2:remind 3:notice 4:all
	 * 
	 * @param select
	 */
	private void initWorkList(int select) {
		// A fresh empty list is the result for a select value outside 1 to 4, so such a call shows
		// no rows.
		mWorkListData = new Vector<WorkListData>();
		mWorkListContainer.removeAllViews();
		switch (select) {
		case 1:
			// These are the same list objects that removeApplyItem edits, so a reviewed item stays
			// gone when the filter is reopened.
			mWorkListData = mWaitToListData;
			break;
		case 2:
			mWorkListData = mRemindListData;
			break;
		case 3:
			mWorkListData = mNoticeListData;
			break;

		case 4:
			mWorkListData = mWorkListDataAll;
			break;

		default:
			break;
		}
		// lists are still null when loading failed
		if (mWorkListData == null) {
			mWorkListData = new Vector<WorkListData>();
		}
		
		int counts = mWorkListData.size();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One LayoutParams instance with a 10dp top margin is shared by every row built in this
		// call.
		lp.setMargins(0, ScreenHelper.dip2Px(mContext, 10), 0, 0);
		
		// Rebuilt on every call, so removeApplyItem only finds to-do rows that the current filter
		// shows.
		mWaitToDoList = new Vector<LinearLayout>();
		for (int i = 0; i < counts; i++) {
			final WorkListData data = mWorkListData.get(i);
			String type = data.getType();
			// An item whose type matches none of the nine codes gets no row.
			if(type.equals(TYPE_WAIT_TODO_ANNUAL_LEAVE) || type.equals(TYPE_WAIT_TODO_NORMAL_OT)){
				// Inflated without a parent, so the row's layout params come from lp when it is
				// added below.
				LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.todo_list_item, null);
				
				TextView applyName = (TextView) item.findViewById(R.id.type);
				TextView applyUser = (TextView) item.findViewById(R.id.name);
				TextView applyTime = (TextView) item.findViewById(R.id.apply_time);
				final ImageView addMin = (ImageView) item.findViewById(R.id.add_min);
				final LinearLayout approvalContainer = (LinearLayout) item
						.findViewById(R.id.approval_container);
				final EditText opinion = (EditText) item.findViewById(R.id.approval_suggestion);
				TextView applyDetailTime = (TextView) item.findViewById(R.id.apply_detail_time_value);
				TextView applyReson = (TextView) item.findViewById(R.id.apply_reason_value);
				
				applyReson.setText(data.getApply_reason());
				applyDetailTime.setText(data.getApply_detailtime());
				// The tag is the key removeApplyItem uses to find this row once the review
				// succeeds.
				item.setTag(data.getApply_id());
				// review
				Button agree = (Button) item.findViewById(R.id.agree_btn);
				agree.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String apply_type = data.getType();
						String apply_id = data.getApply_id();
						String suggestion = opinion.getText().toString().trim();
						// Review result "1" approves and "2" rejects; the apply_id is passed a
						// second time as the tag that comes back in the success message.
						String result = "1";
						new ReviewThread(apply_type, apply_id, suggestion, result, apply_id).start();
						// The dialog blocks further input until the handler gets the review result
						// and dismisses it.
						mDialog.show();
					}
				});
				
				Button reject = (Button) item.findViewById(R.id.reject_btn);
				reject.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String apply_type = data.getType();
						String apply_id = data.getApply_id();
						String suggestion = opinion.getText().toString().trim();
						String result = "2";
						new ReviewThread(apply_type, apply_id, suggestion, result, apply_id).start();
						mDialog.show();
					}
				});
				
				addMin.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggles the approval panel and swaps the add/min icon to match its
						// state.
						if (approvalContainer.getVisibility() == View.VISIBLE) {
							addMin.setImageResource(R.drawable.add);
							approvalContainer.setVisibility(View.GONE);
						} else {
							addMin.setImageResource(R.drawable.min);
							approvalContainer.setVisibility(View.VISIBLE);
						}						
					}
				});
				
				applyName.setText(data.getApply_name() + ":");
				applyUser.setText(data.getApply_user());
				applyTime.setText(data.getApply_time());
				
				item.setLayoutParams(lp);
				mWorkListContainer.addView(item);
				mWaitToDoList.add(item);
			}else if(type.equals(TYPE_REMIND_BIRTHDAY) || type.equals(TYPE_REMIND_PROBATION_OVER) || type.equals(TYPE_REMIND_CONTRACT_EXPIRES)
					|| type.equals(TYPE_REMIND_ANNUAL)){
				LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.reminder_list_item, null);
				TextView remindName = ((TextView) item.findViewById(R.id.remind_name));
				TextView remindUser = (TextView) item.findViewById(R.id.remind_user);
				TextView remindDate = (TextView) item.findViewById(R.id.remind_date);
				TextView remainDays = (TextView) item.findViewById(R.id.remain_days);
				
				remindName.setText( data.getRemind_name() + ":");
				remindUser.setText(data.getRemind_user());
				remindDate.setText(data.getRemind_date());
				remainDays.setText(data.getRemain_days());
				
				item.setLayoutParams(lp);
				mWorkListContainer.addView(item);
				
			}else if(type.equals(TYPE_NOTICE) || type.equals(TYPE_NOTICE_ANNUAL_LEAVE) || type.equals(TYPE_NOTICE_NORMAL_OT)){
				LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.notice_list_item, null);
				TextView noticePosition = (TextView) item.findViewById(R.id.notice_position);
				TextView noticeName = (TextView) item.findViewById(R.id.notice_name);
				TextView noticeStateName = (TextView) item.findViewById(R.id.notice_state_name);
				TextView noticeApplyName = (TextView) item.findViewById(R.id.notice_apply_name);
				TextView noticeApplySpan = (TextView) item.findViewById(R.id.notice_apply_span);
				TextView noticeAppTime = (TextView) item.findViewById(R.id.notice_app_time);
				
				// Notice rows read the position, name and state from the item's approval object.
				noticePosition.setText(data.getApproval().getPosition() + ":");
				noticeName.setText(data.getApproval().getName() + ",");
				noticeStateName.setText(data.getApproval().getState_name());
				noticeApplyName.setText("Your" + data.getApply_name() + ":");
				noticeApplySpan.setText(data.getApply_span());
				noticeAppTime.setText(data.getApply_time());
				
				item.setLayoutParams(lp);
				mWorkListContainer.addView(item);
			}
		}
		
		
		// An empty TextView is always the container's last child, even when the list has no items.
		TextView temp = new TextView(mContext);
		mWorkListContainer.addView(temp);
	}
	
	
	/**
	 * Handles the results of the work list and review requests.
	 */
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A result that comes after the fragment has left its activity has nowhere to show.
			if (!isAdded()) {
				return;
			}
			// Every result dismisses the dialog, whether it came from the load or from a review.
			mDialog.dismiss();
			switch (msg.what) {
			case GET_WORK_LIST_FAILED:
				ToastTools.showSimpleToast(mContext, R.string.load_data_failed);
				break;

			case GET_WORK_LIST_SUCCESS:
				// After a successful load the all-items view is shown first.
				initWorkList(4);
				break;
				
			case REVIEW_APPLY_SUCCESS:
				
				ToastTools.showSimpleToast(mContext, R.string.approval_success);
				Bundle bundle = msg.getData();
				// The tag is the apply_id of the reviewed item, used to find its list entry and
				// row.
				String tag = bundle.getString("tag");
				removeApplyItem(tag);
				
				break;
			case REVIEW_APPLY_FAILED:
				ToastTools.showSimpleToast(mContext, R.string.approval_failed);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Runs the work-list request off the main thread; it writes the shared lists and badge counts
	 * before posting the success code, so initWorkList reads the finished lists.
	 */
	class LoadThread extends Thread {

		private String mPageId;
		private String mPageType;
		private String mLanguage;

		public LoadThread(String mPageId, String mPageType, String mLanguage) {
			this.mPageId = mPageId;
			this.mPageType = mPageType;
			this.mLanguage = mLanguage;
		}

		@Override
		public void run() {
			String url = "/hra/mob/widget/getWorkList.do?page_id=" + mPageId
					+ "&page_type=" + mPageType + "&page_num=0&language=" + mLanguage;
			RequestHelper helper = new RequestHelper(url);
			String jsonResult = helper.HttpRequest();
			// A null response is treated as a failed request, and a status other than "1" is
			// treated the same way.
			if (jsonResult == null) {
				mHandler.sendEmptyMessage(GET_WORK_LIST_FAILED);
			} else {
				JSonParser parser = new JSonParser(jsonResult);
				WorkListBean workListBean = parser.workListParser();
				if (workListBean.getStatus().equals("1")) {
					mWorkListDataAll = workListBean.getData();
					mWaitToListData = new Vector<WorkListData>();
					mRemindListData = new Vector<WorkListData>();
					mNoticeListData = new Vector<WorkListData>();
					// Sorted with the same type tests as initWorkList, so each filter list holds
					// exactly the items that filter can draw.
					for (int i = 0; i < mWorkListDataAll.size(); i++) {
						WorkListData data = mWorkListDataAll.get(i);
						String type = data.getType();
						if(type.equals(TYPE_WAIT_TODO_ANNUAL_LEAVE) || type.equals(TYPE_WAIT_TODO_NORMAL_OT)){
							mWaitToListData.add(data);
						}else if(type.equals(TYPE_REMIND_BIRTHDAY) || type.equals(TYPE_REMIND_PROBATION_OVER) || type.equals(TYPE_REMIND_CONTRACT_EXPIRES)
								|| type.equals(TYPE_REMIND_ANNUAL)){
							mRemindListData.add(data);
						}else if(type.equals(TYPE_NOTICE) || type.equals(TYPE_NOTICE_ANNUAL_LEAVE) || type.equals(TYPE_NOTICE_NORMAL_OT)){
							mNoticeListData.add(data);
						}
					}
					
					// The badge counts are stored as strings of the list sizes, for example 2
					// to-do items gives "2".
					BadgeViewCounts.mWaitCount = String.valueOf(mWaitToListData.size());
					BadgeViewCounts.mRemindCount = String.valueOf(mRemindListData.size());
					BadgeViewCounts.mNoticeCount = String.valueOf(mNoticeListData.size());
					
					mHandler.sendEmptyMessage(GET_WORK_LIST_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(GET_WORK_LIST_FAILED);
				}
			}
		}
	}
	
	
	/**
	 * Sends one approve or reject request off the main thread and posts the tag back to mHandler
	 * only when the server status is "1".
	 */
	class ReviewThread extends Thread {

		private String mApplyType;
		private String mApplyId;
		private String mReviewOption;
		private String mReviewResult;
		
		private String mTag;
		
		public ReviewThread(String mApplyType, String mApplyId,
				String mReviewOption, String mReviewResult, String tag) {
			this.mApplyType = mApplyType;
			this.mApplyId = mApplyId;
			this.mReviewOption = mReviewOption;
			this.mReviewResult = mReviewResult;
			this.mTag = tag;
		}

		@Override
		public void run() {
			// Only the review opinion is URL-encoded; the language is the fragment's mLanguage
			// field, set in onCreate.
			String url = "/hra/mob/widget/reviewApplyList.do?apply_type=" + mApplyType
					+ "&apply_id=" + mApplyId + "&review_opinion=" + ChangePasswordActivity.encodeQueryValue(mReviewOption)
					+ "&review_result=" + mReviewResult + "&language=" + mLanguage;
			RequestHelper helper = new RequestHelper(url);
			String jsonResult = helper.HttpRequest();
			if (jsonResult == null) {
				mHandler.sendEmptyMessage(REVIEW_APPLY_FAILED);
			} else {
				JSonParser parser = new JSonParser(jsonResult);
				ReviewApplyBean bean = parser.reviewApplyParser();
				// Any status other than "1" is reported as a failed review, and the item stays in
				// the list.
				if(bean.getStatus().equals("1")){
					Message msg = new Message();
					msg.what = REVIEW_APPLY_SUCCESS;
					Bundle bundle = new Bundle();
					bundle.putString("tag", mTag);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}else{
					mHandler.sendEmptyMessage(REVIEW_APPLY_FAILED);
				}
			}
		}
	}
}
