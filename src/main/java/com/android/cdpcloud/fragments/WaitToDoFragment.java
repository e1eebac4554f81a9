/*
 * Fetches the user's pending work items from the server, builds one expandable row per item, and
 * lets the user approve or reject one item or every listed item at once. Each request runs on its
 * own worker thread (LoadThread, ReviewThread, ReviewAllThread), and results come back only as
 * messages to mHandler, which is bound to the looper of the thread that constructs the fragment
 * and does all view updates. LoadThread stores the parsed list in mWaitTodoList before it posts
 * success, and initWaitTodoList then builds rows from that list. Review successes go to
 * removeApplyItem, which drops rows and refreshes the count label and the shared badge count. The
 * progress dialog is shown in onCreate and again before each review request, and every handler
 * message dismisses it.
 */
package com.android.cdpcloud.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.android.cdpcloud.jsonbean.worklist.WaitTodoData;
import com.android.cdpcloud.jsonbean.worklist.WaitTodoDataBean;
import com.android.cdpcloud.utilities.BadgeViewCounts;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class WaitToDoFragment extends Fragment {
	private TextView mLeft;
	private TextView mCenter;
	private NormalStatusBarHelper mStatusBarHelper;
	/**
	 * Written by LoadThread on a worker thread and read on the handler's thread only after the
	 * success message arrives. It is replaced by an empty list when a bulk review succeeds.
	 */
	private List<WaitTodoData> mWaitTodoList;
	private LinearLayout mWaitToContainer;
	/**
	 * Row views in the order they were added, each tagged with its apply id, so that
	 * removeApplyItem can find the row that a single review result refers to.
	 */
	private Vector<LinearLayout> mWaitItemList;
	private TextView mWaitToDoLabel;
	private int mWaitTodoCount;
	private Context mContext;
	private ProgressDialog mDialog;
	private LayoutInflater mInflater;
	/**
	 * Values of Message.what sent from the worker threads to mHandler and dispatched in
	 * handleMessage.
	 */
	private static final int GET_WAIT_TODO_LIST_SUCCESS = 1;
	private static final int GET_WAIT_TODO_LIST_FAILED = 0;
	private static final int REVIEW_APPLY_FAILED = 3;
	private static final int REVIEW_APPLY_SUCCESS = 4;
	private static final int REVIEW_ALL_APPLY_FAILED = 5;
	private static final int REVIEW_ALL_APPLY_SUCCESS = 6;
	/**
	 * Read once in onCreate and sent by both review threads. LoadThread gets its own language
	 * code, fetched in onCreateView.
	 */
	private String mLanguage;
	private Button mApproveAll;
	private Button mRejectAll;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A result that comes after the fragment has left its activity has nowhere to show.
			if (!isAdded()) {
				return;
			}
			// Every message, success or failure, closes the progress dialog that was opened for
			// the request.
			mDialog.dismiss();
			switch (msg.what) {
			case GET_WAIT_TODO_LIST_FAILED:
				ToastTools.showSimpleToast(mContext,
						R.string.access_data_failed);
				break;
			case GET_WAIT_TODO_LIST_SUCCESS:
				initWaitTodoList();
				break;
			case REVIEW_APPLY_FAILED:
				ToastTools.showSimpleToast(mContext, R.string.approval_failed);
				break;
			case REVIEW_APPLY_SUCCESS:
				ToastTools.showSimpleToast(mContext, R.string.approval_success);
				// The tag is the apply id that ReviewThread puts in the message bundle, so the
				// matching row can be removed.
				String tag = msg.getData().getString("tag");
				removeApplyItem(tag);
				break;
			case REVIEW_ALL_APPLY_FAILED:
				ToastTools.showSimpleToast(mContext, R.string.approval_failed);
				break;
			case REVIEW_ALL_APPLY_SUCCESS:
				ToastTools.showSimpleToast(mContext, R.string.approval_success);
				removeApplyItem("all");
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
		mWaitTodoCount = 0;
		// The dialog is built and shown here, before onCreateView starts the load request, so it
		// covers the whole first fetch.
		DialogFactory factory = new DialogFactory(mContext, getResources()
				.getString(R.string.load_the_information), true,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog = factory.getRoundProgressDialog();
		// The dialog cannot be cancelled by the user. It stays up until the first handler message
		// dismisses it, or until the fragment is destroyed.
		mDialog.setCancelable(false);
		mDialog.show();
		mLanguage = LanguageHelper.getLanguageCode();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDialog.dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.wait_todo_fragment, container,
				false);
		mInflater = inflater;
		mLeft = (TextView) content.findViewById(R.id.left_icon);
		mLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		mCenter = (TextView) content.findViewById(R.id.status_title);
		String leftStr = getResources().getString(R.string.back);
		Drawable leftIcon = getResources().getDrawable(R.drawable.back_left);

		String centerStr = getResources().getString(R.string.work_list);

		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon,
				mCenter, centerStr, null, null, null);
		mStatusBarHelper.initStatusBar();

		mWaitToContainer = (LinearLayout) content
				.findViewById(R.id.todo_list_container);
		mWaitToDoLabel = (TextView) content.findViewById(R.id.todo_list_label);
		// The label first shows the count of 0 set in onCreate. initWaitTodoList and
		// removeApplyItem rewrite it later.
		String labelText = String
				.format(getResources().getString(
						R.string.wait_todo_count_label), mWaitTodoCount);
		mWaitToDoLabel.setText(labelText);
		mApproveAll = (Button) content.findViewById(R.id.approve_all);
		mApproveAll.setVisibility(View.GONE);
		mApproveAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
                builder.setTitle(R.string.tips).setMessage(R.string.agree_all)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
        				// Joins every listed item as type-id pairs separated by commas. For
        				// example, types A and B with ids 7 and 9 give "A-7,B-9", with no trailing
        				// comma because the last item skips it.
        				String mApplyId = "";
        				if (mWaitTodoList.size() != 0) {
        					for (int i = 0; i < mWaitTodoList.size(); i++) {
        						WaitTodoData data = mWaitTodoList.get(i);
        						if (i == mWaitTodoList.size() - 1)
        							mApplyId = mApplyId + data.getType() + "-"
        									+ data.getApply_id();
        						else
        							mApplyId = mApplyId + data.getType() + "-"
        									+ data.getApply_id() + ",";
        					}
        					// "1" asks for approval and "2" asks for rejection, the same codes
        					// that the single-item handlers send.
        					String mReviewResult = "1";
        					new ReviewAllThread(mApplyId, mReviewResult).start();
        					// The dialog is shown after the thread starts, and the handler's reply
        					// dismisses it.
        					mDialog.show();
        				} else {
        					ToastTools.showSimpleToast(mContext,
        							R.string.none_wait_todo);
        				}
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
			}
		});
		mRejectAll = (Button) content.findViewById(R.id.reject_all);
		mRejectAll.setVisibility(View.GONE);
		mRejectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
                builder.setTitle(R.string.tips).setMessage(R.string.reject_all)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
        				String mApplyId = "";
        				if (mWaitTodoList.size() != 0) {
        					for (int i = 0; i < mWaitTodoList.size(); i++) {
        						WaitTodoData data = mWaitTodoList.get(i);
        						if (i == mWaitTodoList.size() - 1)
        							mApplyId = mApplyId + data.getType() + "-"
        									+ data.getApply_id();
        						else
        							mApplyId = mApplyId + data.getType() + "-"
        									+ data.getApply_id() + ",";
        					}
        					// Same joining as the approve-all handler, but the review result "2"
        					// marks the whole batch as rejected.
        					String mReviewResult = "2";
        					new ReviewAllThread(mApplyId, mReviewResult).start();
        					mDialog.show();
        				} else {
        					ToastTools.showSimpleToast(mContext,
        							R.string.none_wait_todo);
        				}
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
			}
		});
		
		// Fixed page parameters for the one load request made each time the view is created.
		String pageid = "1";
		String pagetype = "1";
		String pagenum = "0";
		String language = LanguageHelper.getLanguageCode();
		new LoadThread(pageid, pagetype, pagenum, language).start();
		return content;
	}

	class LoadThread extends Thread {
		private String mPageId;
		private String mPageType;
		private String mPageNum;
		private String mLanguage;

		LoadThread(String pageId, String pageType, String pageNum,
				String language) {
			mPageId = pageId;
			mPageType = pageType;
			mPageNum = pageNum;
			mLanguage = language;
		}

		@Override
		public void run() {
			// The query values are joined unencoded into a relative path that RequestHelper
			// resolves.
			String url = "/hra/mob/widget/getWorkList.do?page_id=" + mPageId
					+ "&page_type=" + mPageType + "&page_num=" + mPageNum
					+ "&language=" + mLanguage;
			RequestHelper helper = new RequestHelper(url);
			String jsonResult = helper.HttpRequest();
			// A null response counts as a load failure. Otherwise the parsed status must equal "1"
			// for the list to be accepted.
			if (jsonResult == null)
				mHandler.sendEmptyMessage(GET_WAIT_TODO_LIST_FAILED);
			else {
				JSonParser parser = new JSonParser(jsonResult);
				WaitTodoDataBean waitTodoBean = parser.waitTodoParser();
				if (waitTodoBean.getStatus().equals("1")) {
					// The list is stored before the message is sent, so handleMessage always sees
					// it when it calls initWaitTodoList.
					mWaitTodoList = waitTodoBean.getData();
					mHandler.sendEmptyMessage(GET_WAIT_TODO_LIST_SUCCESS);
				} else
					mHandler.sendEmptyMessage(GET_WAIT_TODO_LIST_FAILED);
			}
		}
	}

	/**
	 * Inflates one row per item in mWaitTodoList, fills its text, wires the agree, reject and
	 * expand buttons, then adds it to both the container and mWaitItemList. A null list leaves the
	 * view unchanged.
	 */
	private void initWaitTodoList() {
		if (mWaitTodoList != null) {
			mWaitTodoCount = mWaitTodoList.size();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A 10dp top margin is converted to pixels once, and this single LayoutParams object
			// is shared by every row.
			lp.setMargins(0, ScreenHelper.dip2Px(mContext, 10), 0, 0);
			mWaitItemList = new Vector<LinearLayout>();
			for (int i = 0; i < mWaitTodoCount; i++) {
				final WaitTodoData data = mWaitTodoList.get(i);
				final LinearLayout item = (LinearLayout) mInflater.inflate(
						R.layout.todo_list_item, null);
				TextView applyName = (TextView) item.findViewById(R.id.type);
				TextView applyUser = (TextView) item.findViewById(R.id.name);
				final TextView endTime = (TextView) item
						.findViewById(R.id.end_time_value);
				final TextView startTime = (TextView) item
						.findViewById(R.id.start_time_value);
				TextView applyTime = (TextView) item
						.findViewById(R.id.apply_time);
				final ImageView addMin = (ImageView) item
						.findViewById(R.id.add_min);
				final LinearLayout approvalContainer = (LinearLayout) item
						.findViewById(R.id.approval_container);

				final EditText opinion = (EditText) item
						.findViewById(R.id.approval_suggestion);
				final TextView applyDetailTime = (TextView) item
						.findViewById(R.id.apply_detail_time_value);
				final TextView applyReson = (TextView) item
						.findViewById(R.id.apply_reason_value);
				String sdate = "";
				String edate = "";
				// Splits the span around a one-character separator. A 33-character span is longer
				// than 23, so it gives a start of characters 0 to 15 and an end from character 17.
				// A 21-character span gives characters 0 to 9 and an end from character 11.
				if (data.getApply_span() != null) {
					if (data.getApply_span().length() > 23) {
						sdate = data.getApply_span().substring(0, 16);
						edate = data.getApply_span().substring(17);
					} else {
						sdate = data.getApply_span().substring(0, 10);
						edate = data.getApply_span().substring(11);
					}
				}
				startTime.setText(sdate);
				endTime.setText(edate);
				applyReson.setText(data.getApply_reason());
				applyDetailTime.setText(data.getApply_detailtime());
				// The apply id stored as the tag is what removeApplyItem matches against.
				item.setTag(data.getApply_id());

				Button agree = (Button) item.findViewById(R.id.agree_btn);
				// Each button's listener captures this row's own data and opinion field, because
				// data and opinion are final locals of this loop pass.
				agree.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
                        builder.setTitle(R.string.tips).setMessage(R.string.confirm_agree)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
           						agree(data, opinion);
                                    }
                                })
                        .setNegativeButton(R.string.cancel, null).show();
					}
					
					// The apply id is passed twice, once as the request parameter and once as the
					// tag returned in the success message.
					private void agree(WaitTodoData data, EditText opinion) {
						String apply_type = data.getType();
						String apply_id = data.getApply_id();
						String suggestion = opinion.getText().toString().trim();
						String todoCode = data.getTodo_code();
						// "1" asks for approval and "2" asks for rejection, the same codes that
						// the bulk review requests send.
						String result = "1";

						new ReviewThread(apply_type, apply_id, suggestion,
								result, apply_id, todoCode).start();
						mDialog.show();
					}
				});

				Button reject = (Button) item.findViewById(R.id.reject_btn);
				reject.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
                        builder.setTitle(R.string.tips).setMessage(R.string.confirm_refuse)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
           						reject(data, opinion);
                                    }
                                })
                        .setNegativeButton(R.string.cancel, null).show();
					}
					
					// Same as agree, with review result "2". The trimmed opinion text goes with
					// the request.
					private void reject(WaitTodoData data, EditText opinion) {
						String apply_type = data.getType();
						String apply_id = data.getApply_id();
						String suggestion = opinion.getText().toString().trim();
						String todoCode = data.getTodo_code();
						String result = "2";

						new ReviewThread(apply_type, apply_id, suggestion,
								result, apply_id, todoCode).start();
						mDialog.show();
					}
				});

				// Toggles the approval panel and swaps the icon to match, so the add icon shows
				// when the panel is collapsed and the min icon when it is open.
				addMin.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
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
				// The count is already final before the loop, so rewriting the label on each pass
				// always shows the full total.
				String labelText = String.format(getResources().getString(
						R.string.wait_todo_count_label), mWaitTodoCount);
				mWaitToDoLabel.setText(labelText);
				mWaitToContainer.addView(item);
				mWaitItemList.add(item);
			}
		}
	}

	/**
	 * Sends one review decision and reports REVIEW_APPLY_SUCCESS with the row tag, or
	 * REVIEW_APPLY_FAILED when there is no response or the status is not "1".
	 */
	class ReviewThread extends Thread {
		private String mApplyType;
		private String mApplyId;
		private String mReviewOption;
		private String mReviewResult;
		private String mTag;
		private String mTodoCode;

		public ReviewThread(String apply_type, String apply_id,
				String review_option, String review_result, String tag,
				String todoCode) {
			mApplyType = apply_type;
			mApplyId = apply_id;
			mReviewOption = review_option;
			mReviewResult = review_result;
			mTag = tag;
			mTodoCode = todoCode;
		}

		@Override
		public void run() {
			String url = "/hra/mob/widget/reviewApplyList.do?apply_type="
					+ mApplyType + "&apply_id=" + mApplyId + "&review_opinion="
					+ ChangePasswordActivity.encodeQueryValue(mReviewOption) + "&review_result=" + mReviewResult
					+ "&language=" + mLanguage + "&todo_code=" + mTodoCode;
			RequestHelper helper = new RequestHelper(url);
			String jsonResult = helper.HttpRequest();
			if (jsonResult == null)
				mHandler.sendEmptyMessage(REVIEW_APPLY_FAILED);
			else {
				JSonParser parser = new JSonParser(jsonResult);
				ReviewApplyBean bean = parser.reviewApplyParser();
				if (bean.getStatus().equals("1")) {
					// A bundle is used because the tag must travel with the success message to the
					// handler.
					Message msg = new Message();
					msg.what = REVIEW_APPLY_SUCCESS;
					Bundle bundle = new Bundle();
					bundle.putString("tag", mTag);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				} else
					mHandler.sendEmptyMessage(REVIEW_APPLY_FAILED);
			}
		}
	}

	/**
	 * Sends one review result for every joined type-id pair. Its response is parsed with the same
	 * parser as the work list and judged only by its status.
	 */
	class ReviewAllThread extends Thread {
		private String mApplyId;
		private String mReviewResult;

		ReviewAllThread(String apply_id, String review_result) {
			mApplyId = apply_id;
			mReviewResult = review_result;
		}

		@Override
		public void run() {
			String url = "/hra/mob/widget/reviewAllApplyList.do?apply_id="
					+ mApplyId + "&review_result=" + mReviewResult
					+ "&language=" + mLanguage;
			RequestHelper helper = new RequestHelper(url);
			String jsonResult = helper.HttpRequest();
			// A null response posts the list-load failure code, so the user sees the
			// access-data-failed toast rather than the approval-failed one.
			if (jsonResult == null)
				mHandler.sendEmptyMessage(GET_WAIT_TODO_LIST_FAILED);
			else {
				JSonParser parser = new JSonParser(jsonResult);
				WaitTodoDataBean bean = parser.waitTodoParser();
				if (bean.getStatus().equals("1"))
					mHandler.sendEmptyMessage(REVIEW_ALL_APPLY_SUCCESS);
				else
					mHandler.sendEmptyMessage(REVIEW_ALL_APPLY_FAILED);
			}
		}
	}

	/**
	 * For a single tag, removes the first row whose tag equals it, then updates the count, the
	 * badge and the label. The tag "all" clears every row instead and sets the label to 0.
	 */
	private void removeApplyItem(String tag) {
		if (!"all".equals(tag)) {
			int size = mWaitItemList.size();
			for (int i = 0; i < size; i++) {
				LinearLayout item = mWaitItemList.get(i);
				String itemTag = (String) item.getTag();
				// Every row tag is a non-null apply id set in initWaitTodoList, so equals is
				// called on the row's tag, not on the argument.
				if (itemTag.equals(tag)) {
					mWaitToContainer.removeView(item);
					// The loop breaks right after this removal, so the shrinking vector never
					// shifts an index that is still in use.
					mWaitItemList.remove(i);
					mWaitTodoCount = mWaitItemList.size();
					// The badge count is stored as a string in a static field shared outside this
					// fragment.
					BadgeViewCounts.mWaitCount = mWaitItemList.size() + "";
					String labelText = String.format(getResources().getString(
							R.string.wait_todo_count_label), mWaitTodoCount);
					mWaitToDoLabel.setText(labelText);
					break;
				}
			}
		} else {
			mWaitTodoList = new ArrayList<>();
			BadgeViewCounts.mWaitCount = mWaitTodoList.size() + "";
			mWaitToContainer.removeAllViews();
			String labelText = String.format(getResources().getString(
					R.string.wait_todo_count_label), 0);
			mWaitToDoLabel.setText(labelText);
		}
	}
}
