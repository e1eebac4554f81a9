/*
 * Shows FAQ entries in an expandable list, with each question as a group and its answer as that
 * group's only child. onCreate stores a JSON text. onCreateView sets up the back button and title
 * through NormalStatusBarHelper, prepares the list and starts LoadThread. LoadThread parses the
 * JSON and posts a result, and on success the main-thread handler builds the adapter from
 * mFaqData.
 */
package com.android.cdpcloud.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.android.cdpcloud.jsonbean.faq.FaqBean;
import com.android.cdpcloud.jsonbean.faq.FaqData;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqFragment extends Fragment {
	private TextView mLeft, mCenter;
	private List<FaqData> mFaqData;
	private ExpandableListView mFaqList;
	private NormalStatusBarHelper mStatusBarHelper;
	private Context mContext;
	private FaqBean mFaqBean;
	private String mJsonResult;

	private static final int GET_FAQ_FAILED = 0;
	private static final int GET_FAQ_SUCCESS = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();

		// The load thread parses this fixed JSON. Its status "1" selects the success path, and its
		// four data entries become four groups.
		mJsonResult = "{\"status\": \"1\",\"message\": \"success\",\"data\": [{\"title\": \"密码设置规则\",\"content\": \"1.不少于6位2.包含大写字母3.包含小写字母4.包含特殊字母\"},{\"title\": \"为何我无法登陆\",\"content\": \"1.不少于6位2.包含大写字母3.包含小写字母4.包含特殊字母\"},{\"title\": \"无法登陆如何联系管理员\",\"content\": \"1.不少于6位2.包含大写字母3.包含小写字母4.包含特殊字母\"},{\"title\": \"密码多久需要更新一次\",\"content\": \"abcd124fnfgnge3g\"}]}";

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.faq_fragment, container,
				false);
		// set the left button as following
		mLeft = (TextView) rootView.findViewById(R.id.left_icon);
		mLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back finishes the whole host activity rather than just leaving this fragment.
				getActivity().finish();
			}
		});

		Drawable drawableLeft = getResources().getDrawable(R.drawable.back_left);
		String leftText = getResources().getString(R.string.back);

		// set the center title here
		mCenter = (TextView) rootView.findViewById(R.id.status_title);
		String centerText = getResources().getString(R.string.faq);

		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftText,
				drawableLeft, mCenter, centerText, null, null, null);
		mStatusBarHelper.initStatusBar();

		mFaqList = (ExpandableListView) rootView.findViewById(R.id.faq_list);
		// Removes dividers between rows and swaps in a custom expand/collapse indicator for the
		// groups.
		mFaqList.setDivider(null);
		mFaqList.setGroupIndicator(mContext.getResources().getDrawable(
				R.drawable.faq_indicator_background));

		// thread to get faq content
		new LoadThread().start();

		return rootView;
	}

	/**
	 * Builds two lists in step: entry i of groupList holds the title under "group", and entry i of
	 * childList is a one-item list holding the content under "child". With no data, no adapter is
	 * set and the list stays empty.
	 */
	private void initFaqUi() {
		int groupSize = mFaqData.size();
		if (groupSize > 0) {
			List<Map<String, String>> groupList = new ArrayList<Map<String, String>>();
			List<List<Map<String, String>>> childList = new ArrayList<List<Map<String, String>>>();
			for (int i = 0; i < groupSize; i++) {
				Map<String, String> group = new HashMap<String, String>();
				group.put("group", mFaqData.get(i).getTitle());
				groupList.add(group);

				Map<String, String> child = new HashMap<String, String>();
				child.put("child", mFaqData.get(i).getContent());
				List<Map<String, String>> childGroup = new ArrayList<Map<String, String>>();
				childGroup.add(child);
				childList.add(childGroup);
			}
			// Group titles bind to R.id.group in faq_group_layout, and answers bind to R.id.child
			// in faq_child_layout.
			SimpleExpandableListAdapter adapter = new SimpleExpandableListAdapter(
					mContext, groupList, R.layout.faq_group_layout, new String[] {
							"group", "indicator" }, new int[] { R.id.group },
							childList, R.layout.faq_child_layout,
							new String[] { "child" }, new int[] { R.id.child });

			mFaqList.setAdapter(adapter);
		}

	}

	private Handler mHandler = new Handler() {

		// Runs on the main thread, where the handler was created along with the fragment, so it
		// can safely build the adapter.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_FAQ_SUCCESS:
				initFaqUi();
				break;

			case GET_FAQ_FAILED:
				// A failed parse shows no message and leaves the list empty.
				break;
			}
		};
	};

	class LoadThread extends Thread {

		/**
		 * mFaqData is set before the success message is sent, so initFaqUi always sees the parsed
		 * entries.
		 */
		public void run() {
			JSonParser parser = new JSonParser(mJsonResult);
			mFaqBean = parser.faqInfoParser();
			if (mFaqBean.getStatus().equals("1")) {
				mFaqData = mFaqBean.getData();
				mHandler.sendEmptyMessage(GET_FAQ_SUCCESS);
			} else {
				mHandler.sendEmptyMessage(GET_FAQ_FAILED);
			}
		}
	}
}
