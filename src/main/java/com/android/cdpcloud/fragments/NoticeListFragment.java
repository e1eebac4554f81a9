/*
 * Shows the current user's list of notices to read. onCreate opens a progress dialog that cannot
 * be cancelled. onCreateView builds the status bar and the count label, then starts LoadThread.
 * LoadThread runs an HTTP GET, parses the reply into a NoticeBean, stores its list in mNoticeList
 * and posts a result code to mHandler. On its own thread, mHandler closes the dialog and either
 * shows a toast or calls initNoticeList to inflate one row per notice. mNoticeList is the state
 * shared by the worker thread and the handler, and it is always assigned before the success
 * message is sent.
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
import com.android.cdpcloud.jsonbean.worklist.Approval;
import com.android.cdpcloud.jsonbean.worklist.Notice;
import com.android.cdpcloud.jsonbean.worklist.NoticeBean;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class NoticeListFragment extends Fragment {

	/**
	 * Result codes that LoadThread posts to mHandler; they only need to differ from each other.
	 */
	private static final int GET_NOTICE_LIST_FAILED = 0;
	private static final int GET_NOTICE_LIST_SUCCESS = 1;

	private TextView mLeft;// 左上角按钮，返回

	private TextView mCenter;// 中间页面名称

	private NormalStatusBarHelper mStatusBarHelper;

	private TextView mNoticeLabel;// 记录待阅信息个数的标签

	private LinearLayout mNoticeListContainer;// 保存动态显示的待阅信息的容器

	private Context mContext;

	private Button mIgnoreAll;// 忽略所有按钮

	private ProgressDialog mDialog;

	/**
	 * Count shown in mNoticeLabel; it is 0 until a successful load and goes back to 0 after
	 * "ignore all".
	 */
	private int mNoticeCount;

	private LayoutInflater mInflater;

	/**
	 * Written by LoadThread or getData and read by initNoticeList on the handler's thread; stays
	 * null until one of them assigns it.
	 */
	private List<Notice> mNoticeList;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A result that comes after the fragment has left its activity has nowhere to show.
			if (!isAdded()) {
				return;
			}
			// Dismissed before the switch so the dialog closes on failure and on success alike.
			mDialog.dismiss();
			switch (msg.what) {
			case GET_NOTICE_LIST_FAILED:
				ToastTools.showSimpleToast(mContext,
						R.string.access_data_failed);
				break;
			case GET_NOTICE_LIST_SUCCESS:
				initNoticeList();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNoticeCount = 0;
		mContext = getActivity();
		DialogFactory factory = new DialogFactory(mContext, getResources()
				.getString(R.string.load_the_information), true,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog = factory.getRoundProgressDialog();
		// Not cancelable, so the dialog stays until the handler receives one of the two messages,
		// or until the fragment is destroyed.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here also covers the case where no result message ever arrived, since the
		// dialog cannot be cancelled by the user.
		mDialog.dismiss();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View content = inflater.inflate(R.layout.notice_list_fragment,
				container, false);
		// Kept so initNoticeList can inflate rows later, after the network result arrives.
		mInflater = inflater;
		// 初始化顶部状态栏
		mLeft = (TextView) content.findViewById(R.id.left_icon);
		// 为左侧返回按钮添加监听
		mLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 结束当前的activity，返回到父activity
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

		mNoticeLabel = (TextView) content.findViewById(R.id.notice_label);
		// mNoticeCount is still 0 here, so the label first shows the format string filled with 0.
		String NoticeLabel = String.format(getResources().getString(
				R.string.notice_label), mNoticeCount);
		mNoticeLabel.setText(NoticeLabel);

		mNoticeListContainer = (LinearLayout) content
				.findViewById(R.id.notice_list_container);
		mIgnoreAll = (Button) content.findViewById(R.id.ignore_all);
		// Resets only the counter and the visible rows; mNoticeList itself is left as it is.
		mIgnoreAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 将待阅信息个数的标签置为0
				mNoticeCount = 0;
				// 根据待阅信息数目显示相应的信息
				String NoticeLabel = String.format(getResources().getString(
						R.string.notice_label), mNoticeCount);
				mNoticeLabel.setText(NoticeLabel);
				// 清空控件
				mNoticeListContainer.removeAllViews();
			}
		});

		// Fixed request values, joined as they are into the query string by LoadThread.run without
		// URL encoding.
		String pageid = "1";
		String pagetype = "3";
		String pagenum = "0";
		String platform = "0";
		String language = "zh_cn";
		String timestamp = "0";
		String sign = "0";
		// A new thread starts each time the view is created; its only output path is mHandler.
		new LoadThread(pageid, pagetype, pagenum, platform, language,
				timestamp, sign).start();
		return content;
	}

	/**
	 * 初始化网络连接获得的功能列表信息
	 */
	private void initNoticeList() {
		// With a null list nothing happens, and the label keeps its earlier value.
		if (mNoticeList != null) {
			/*
			 * 得到待阅信息的数目
			 */
			mNoticeCount = mNoticeList.size();
			String NoticeLabel = String.format(getResources().getString(
					R.string.notice_label), mNoticeCount);
			mNoticeLabel.setText(NoticeLabel);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A top margin of 10 dp, converted to pixels for this screen; the same lp object is
			// set on every row.
			lp.setMargins(0, ScreenHelper.dip2Px(mContext, 10.0F), 0, 0);

			// Rows are appended to whatever the container already holds; the container is not
			// cleared first.
			for (int i = 0; i < mNoticeCount; i++) {
				/*
				 * 从数据里得到每一个数据项
				 */
				Notice data = mNoticeList.get(i);
				/*
				 * 按照每向列表里添加每条数据
				 */
				LinearLayout item = (LinearLayout) mInflater.inflate(
						R.layout.notice_list_item, null);

				TextView noticePosition = (TextView) item
						.findViewById(R.id.notice_position);
				TextView noticeName = (TextView) item
						.findViewById(R.id.notice_name);
				TextView noticeStateName = (TextView) item
						.findViewById(R.id.notice_state_name);
				TextView noticeApplyName = (TextView) item
						.findViewById(R.id.notice_apply_name);
				TextView noticeApplySpan = (TextView) item
						.findViewById(R.id.notice_apply_span);
				TextView noticeAppTime = (TextView) item
						.findViewById(R.id.notice_app_time);

				/**
				 * TODO 根据获取的数据显示内容
				 */
				noticePosition.setText(data.getApproval().getPosition() + ":");
				noticeName.setText(data.getApproval().getName() + ",");
				noticeStateName.setText(data.getApproval().getState_name());
				noticeApplyName.setText("您的" + data.getApply_name() + ":");
				noticeApplySpan.setText(data.getApply_span());
				noticeAppTime.setText(data.getApply_time());

				item.setLayoutParams(lp);
				/*
				 * 将每一项控件添加到容器上
				 */
				mNoticeListContainer.addView(item);
			}
		}
	}

	/**
	 * 用示例数据填充待阅信息列表
	 */
	private void getData() {
		// Replaces mNoticeList with a new list of two Notice entries whose fields are fixed
		// literals, each with its own Approval.
		mNoticeList = new ArrayList<Notice>();
		Notice notice1 = new Notice();
		notice1.setType("7");
		notice1.setApply_name("年假");
		notice1.setApply_span("2013.8.7,2小时");
		notice1.setApply_time("2013.08.26 09:00");
		Approval approval1 = new Approval();
		approval1.setPosition("研发部经理");
		approval1.setName("李四");
		approval1.setState_name("已同意");
		approval1.setApp_time("2013-02-08");
		approval1.setEmail("approver@mail.example");
		approval1.setOpinion("同意");
		approval1.setMobile("13000000000");
		approval1.setState("0/1/2");
		notice1.setApproval(approval1);
		mNoticeList.add(notice1);

		Notice notice2 = new Notice();
		notice2.setType("8");
		notice2.setApply_name("平日加班");
		notice2.setApply_span("2013.8.7,2小时");
		notice2.setApply_time("2013.08.26 09:00");
		Approval approval2 = new Approval();
		approval2.setPosition("研发部经理");
		approval2.setName("张三");
		approval2.setState_name("已同意");
		approval2.setApp_time("2013-02-08");
		approval2.setEmail("approver@mail.example");
		approval2.setOpinion("同意");
		approval2.setMobile("13000000000");
		approval2.setState("0/1/2");
		notice2.setApproval(approval2);
		mNoticeList.add(notice2);
	}

	/**
	 * Runs the blocking request off the calling thread and reports only through mHandler, after
	 * setting mNoticeList on success.
	 */
	class LoadThread extends Thread {

		private String mPageId;

		private String mPageType;

		private String mPageNum;

		private String mPlatform;

		private String mLanguage;

		private String mTimeStamp;

		private String mSign;

		LoadThread(String pageid, String pagetype, String pagenum,
				String platform, String language, String timestamp, String sign) {
			this.mPageId = pageid;
			this.mPageType = pagetype;
			this.mPageNum = pagenum;
			this.mPlatform = platform;
			this.mLanguage = language;
			this.mTimeStamp = timestamp;
			this.mSign = sign;
		}

		@Override
		public void run() {
			// The path is relative, and the stored parameters are concatenated in a fixed order
			// without encoding.
			String url = "/hra/mob/widget/getWorkList.do?page_id=" + mPageId
					+ "&page_type=" + mPageType + "&page_num=" + mPageNum
					+ "&platform=" + mPlatform + "&language=" + mLanguage
					+ "&time_stamp=" + mTimeStamp + "&sign=" + mSign;

			RequestHelper helper = new RequestHelper(url);
			String jsonResult = helper.HttpGet();
			// A null result from HttpGet is treated as a failed connection.
			if (jsonResult == null) {
				// 网络未连接
				mHandler.sendEmptyMessage(GET_NOTICE_LIST_FAILED);
			} else {

				JSonParser parser = new JSonParser(jsonResult);
				NoticeBean noticeBean = parser.noticeParser();
				// Only status "1" counts as success; any other status posts the failure code.
				if (noticeBean.getStatus().equals("1")) {
					// Assigned before the message is sent, so the handler reads the new list when
					// it calls initNoticeList.
					mNoticeList = noticeBean.getData();
					mHandler.sendEmptyMessage(GET_NOTICE_LIST_SUCCESS);
				} else {
					// 获取数据失败
					mHandler.sendEmptyMessage(GET_NOTICE_LIST_FAILED);
				}
			}
		}
	}
}
