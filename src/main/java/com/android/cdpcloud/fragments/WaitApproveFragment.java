/*
 * Shows the user's leave applications for one condition code, '0', '1' or '2', taken from the
 * 'my_application' argument and '0' by default. onCreate shows a modal loading dialog, and
 * onCreateView wires the status bar and starts LoadThread. The thread fetches and parses the list,
 * stores it in mApplications and posts a success or failure code to mHandler. On the main thread
 * the handler closes the dialog and either shows a toast or builds the views. Each application
 * gets an item listing its approvers, and an approver's status image opens a popup to call or
 * email them.
 */
package com.android.cdpcloud.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.android.cdpcloud.jsonbean.apply.Applications;
import com.android.cdpcloud.jsonbean.apply.Approval;
import com.android.cdpcloud.jsonbean.apply.MyApplicationsBean;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.util.List;

public class WaitApproveFragment extends Fragment {
	private static final String MY_APPLICATION_KEY = "my_application";
	/**
	 * Condition codes sent as the request's 'condition' parameter; initApplicationsUi also uses
	 * them to pick the count label's format.
	 */
	private static final String WAIT_APPROVE_KEY = "0";
	private static final String ON_PROCESS_KEY = "1";
	private static final String FINISHED_KEY = "2";
	/**
	 * Codes in Message.what that LoadThread sends to mHandler.
	 */
	private static final int GET_WAIT_APPROVE_FAILED = 0;
	private static final int GET_WAIT_APPROVE_SUCCESS = 1;
	private LinearLayout mApplicationsContainer;
	private TextView mLeft, mCenter, mCountLabel;
	private int mItemCounts;
	private String mApplicationCondition;
	/**
	 * Written by LoadThread before it sends the success message and read only in
	 * initApplicationsUi, after that message arrives.
	 */
	private List<Applications> mApplications;
	private LayoutInflater mInflater;
	private NormalStatusBarHelper mStatusBarHelper;
	private ProgressDialog mDialog;
	private Context mContext;
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A result that comes after the fragment has left its activity has nowhere to show.
			if (!isAdded()) {
				return;
			}
			// The dialog is closed for both outcomes before the result is handled.
			mDialog.dismiss();
			switch (msg.what) {
			case GET_WAIT_APPROVE_FAILED:
				ToastTools.showSimpleToast(mContext,
						R.string.load_data_failed);
				break;
			case GET_WAIT_APPROVE_SUCCESS:
				initApplicationsUi();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Stays '0' when there are no arguments or they lack the key.
		mApplicationCondition = WAIT_APPROVE_KEY;
		Bundle bundle = getArguments();
		if(null != bundle) {
			if(bundle.containsKey(MY_APPLICATION_KEY)) {
				mApplicationCondition = bundle.getString(MY_APPLICATION_KEY);
			}
		}
		DialogFactory factory = new DialogFactory(getActivity(), getResources()
				.getString(R.string.load_the_information), true,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mDialog = factory.getRoundProgressDialog();
		// The user cannot dismiss this dialog. The handler closes it once the request ends, or
		// onDestroy when the fragment goes first.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the dialog if the fragment is destroyed before any result comes back.
		mDialog.dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.wait_approve_fragment,
				container, false);
		mLeft = (TextView) content.findViewById(R.id.left_icon);
		mLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		Drawable mLeftDrawable = getResources().getDrawable(
				R.drawable.back_left);
		String mLeftName = getResources().getString(R.string.back);
		// 获取头部状态栏
		mCenter = (TextView)content.findViewById(R.id.status_title);
		String mCenterName = getResources().getString(R.string.my_applications);
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, mLeftName,
				mLeftDrawable, mCenter, mCenterName, null, null, null);
		mStatusBarHelper.initStatusBar();
		mCountLabel = (TextView)content.findViewById(R.id.wait_approve_label);
		mApplicationsContainer = (LinearLayout)content.findViewById(R.id.item_container);
		String langauge = LanguageHelper.getLanguageCode();
		// Language and condition are passed in now, so the thread reads no fragment fields while
		// building its request.
		new LoadThread(mApplicationCondition, langauge).start();
	
		return content;
	}
	
	private void initApplicationsUi() {
		// A condition other than the three known codes leaves the count label unchanged, but the
		// items are still built.
		mItemCounts = mApplications.size();
		if(mApplicationCondition.equals(WAIT_APPROVE_KEY)) {
			mCountLabel.setText(String.format(getResources().getString(
					R.string.wait_approve_number), mItemCounts));
		}
		else if(mApplicationCondition.equals(ON_PROCESS_KEY)) {
			mCountLabel.setText(String.format(getResources().getString(
					R.string.on_process_number), mItemCounts));
		}
		else if(mApplicationCondition.equals(FINISHED_KEY)) {
			mCountLabel.setText(String.format(getResources().getString(
					R.string.finished_process_number), mItemCounts));
		}
		if(mItemCounts > 0) {
			for (int i = 0; i < mItemCounts; i++) {
				Applications application = mApplications.get(i);
				// Each application becomes one item with four label and value rows and a container
				// for its approvers.
				LinearLayout item = (LinearLayout)mInflater.inflate(R.layout.applications_item, null);
				TextView ta1 = (TextView)item.findViewById(R.id.apply_name);
				TextView ta2 = (TextView)item.findViewById(R.id.apply_time);
				TextView tb1 = (TextView)item.findViewById(R.id.apply_name2);
				TextView tb2 = (TextView)item.findViewById(R.id.apply_time2);
				TextView tc1 = (TextView)item.findViewById(R.id.apply_name3);
				TextView tc2 = (TextView)item.findViewById(R.id.apply_time3);
				TextView td1 = (TextView)item.findViewById(R.id.apply_name4);
				TextView td2 = (TextView)item.findViewById(R.id.apply_time4);
				LinearLayout approvalsContainer = (LinearLayout)item.findViewById(R.id.approval_container);
				String nameStr = "休假类型:";
				String typeStr = application.getApply_name();
				ta1.setText(nameStr);
				ta2.setText(typeStr);
				// The span holds "start - end"; split it into the two dates
				String span = application.getApply_span();
				if(null != span && span.contains(" - ")) {
					// A limit of -1 keeps empty trailing parts, so 'a - b' gives ['a','b'] and 'a
					// - ' gives ['a',''], an empty end date. Parts after the second are ignored. A
					// span without ' - ' leaves the bean's start and end dates as they were.
					String[] times = span.split(" - ", -1);
					application.setsDate(times[0].trim());
					application.seteDate(times[1].trim());
				}
				tb1.setText("开始时间:");
				tb2.setText(application.getsDate());
				tc1.setText("结束时间:");
				tc2.setText(application.geteDate());
				td1.setText("申请时间:");
				td2.setText(application.getApply_time());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Adds a 10dp gap above each item, converted to pixels for the current screen
				// density.
				lp.setMargins(0, ScreenHelper.dip2Px(mContext, 10), 0, 0);
				item.setLayoutParams(lp);
				
				List<Approval> approvals = application.getApproval();
				int approvalSize = approvals.size();
				// Adds one row per approver, in list order, to this item's approval container.
				for(int j = 0; j<approvalSize; j++) {
					RelativeLayout approvalsContainerItem = (RelativeLayout)mInflater.inflate(R.layout.approval_container_item, null);
					// Declared final so the popup listeners below can capture this approver.
					final Approval approval = approvals.get(j);
					TextView statusLabel = (TextView)approvalsContainerItem.findViewById(R.id.statu_lable);
					ImageView statusImage = (ImageView)approvalsContainerItem.findViewById(R.id.statue_image);
					statusImage.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A new popup is inflated and built on each tap, so every tap gets
							// fresh cancel, phone and email handlers.
							LinearLayout popLayout = (LinearLayout)mInflater.inflate(R.layout.popwindow_layout, null);
							final PopupWindow popWindow = new PopupWindow(getActivity(),null);
							popWindow.setWidth(LayoutParams.MATCH_PARENT);
							popWindow.setHeight(LayoutParams.WRAP_CONTENT);
							popWindow.setContentView(popLayout);
							popWindow.setFocusable(true);
							popWindow.setOutsideTouchable(true);
							popWindow.setAnimationStyle(R.style.mystyle);
							//必须setBackground()(其实可以随便搞个@null的Drawable对象),否则点击屏幕其他区域无法dismiss PopWindow   
				            popWindow.setBackgroundDrawable(new ColorDrawable(0));
							// Anchored to the fragment's root view and pinned to the bottom centre
							// of the window.
							popWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							popWindow.update() ;
							TextView cancel = (TextView)popLayout.findViewById(R.id.pop_exit);
							cancel.setOnClickListener( new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(popWindow != null) {
										popWindow.dismiss();
									}
								}
							});
							TextView phone = (TextView)popLayout.findViewById(R.id.pop_phone);
							phone.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// ACTION_CALL places the call directly instead of opening the
									// dialer, which needs the CALL_PHONE permission.
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+approval.getMobile()));
									startActivity(intent);
								}
							});
							
							
							TextView eamil = (TextView)popLayout.findViewById(R.id.pop_eamil);
							eamil.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// ACTION_SENDTO with a mailto URI limits the chooser to email
									// apps. The subject and body start empty.
									Intent email = new Intent(Intent.ACTION_SENDTO);
									 email.setData(Uri.parse("mailto:"+approval.getEmail()));
									 email.putExtra(Intent.EXTRA_SUBJECT, "");
									 email.putExtra(Intent.EXTRA_TEXT, "");
									 startActivity(Intent.createChooser(email, "Please choose the app."));
								}
							});
							
						}
					});
					// In the finished list the status image is hidden, so its popup cannot be
					// opened there.
					if(FINISHED_KEY.equals(mApplicationCondition)) {
						statusImage.setVisibility(View.GONE);
					}
					// The label shows three lines: name, position and state name.
					String approvalStatus = approval.getName() + "\n" + approval.getPosition() +  "\n" + approval.getState_name();
					statusLabel.setText(approvalStatus);
					approvalsContainer.addView(approvalsContainerItem);
				}
				
				// The item joins the list only after all of its approver rows have been added.
				mApplicationsContainer.addView(item);
			}
		}
	}

	/**
	 * Inner class, so run can store into the enclosing fragment's mApplications and post to its
	 * mHandler.
	 */
	class LoadThread extends Thread {
		private String mCondition, mLanguage;

		public LoadThread(String condition, String language) {
			mCondition = condition;
			mLanguage = language;
		}

		@Override
		public void run() {
			// Condition and language are concatenated into the query string as they are. For
			// example, condition '1' yields '...?condition=1&language=' followed by the code.
			String url = "/hra/mob/widget/getConditionApplyList.do?condition="
					+ mCondition + "&language=" + mLanguage;
			RequestHelper helper = new RequestHelper(url);
			String jsonResult = helper.HttpRequest();
			// A null result from HttpRequest is reported as a load failure.
			if (null == jsonResult) {
				mHandler.sendEmptyMessage(GET_WAIT_APPROVE_FAILED);
			} else {
				JSonParser parser = new JSonParser(jsonResult);
				MyApplicationsBean bean = parser.applicationsInfoParser();
				// Only status '1' counts as success; any other status sends the failure code and
				// keeps the previous list.
				if (bean.getStatus().equals("1")) {
					mApplications = bean.getData();
					mHandler.sendEmptyMessage(GET_WAIT_APPROVE_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(GET_WAIT_APPROVE_FAILED);
				}
			}
		}
	}
}
