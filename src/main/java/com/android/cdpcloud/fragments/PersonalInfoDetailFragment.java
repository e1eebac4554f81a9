/*
 * Loads and shows one employee's detail fields. onCreate opens a progress dialog that cannot be
 * cancelled. onCreateView reads ee_id from the arguments and starts a thread that requests the
 * details, parses them and inflates one row per field into mPersonalInfoItems. That thread sets
 * mHasInfoData and posts a result code. The handler closes the dialog and either attaches the
 * prepared rows or hides the container. The rows are built on the worker thread but added to the
 * hierarchy only in the handler.
 */
package com.android.cdpcloud.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.android.cdpcloud.jsonbean.personalinfo.PersonalInfoBean;
import com.android.cdpcloud.jsonbean.personalinfo.PersonalInfoData;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.util.List;

public class PersonalInfoDetailFragment extends Fragment {

	// Tag,用于调试信息
	private static final String TAG = "PersonalInfoFragment";

	/**
	 * Result codes the worker thread posts to mHandler.
	 */
	private static final int GET_PERSONAL_INFO_FAILED = 0;
	private static final int GET_PERSONAL_SUCCESS = 1;

	private ProgressDialog mDialog;

	// 个人详细信息项目数据
	private List<PersonalInfoData> mInfoData;

	// 存放个人详细信息的容器
	private LinearLayout mPersonalDetailInfo;

	// 网络请求到的数据结果
	private String mJsonResult;

	private String mEeId;

	private String mLanguage;

	private PersonalInfoBean mPersonalBean;

	private LayoutInflater mInflater;

	/**
	 * Filled by the worker thread; its length equals the number of fields returned, and it can be
	 * empty.
	 */
	private RelativeLayout[] mPersonalInfoItems;

	/**
	 * True only after a successful reply with at least one field.
	 */
	private boolean mHasInfoData;

	private Context mContext;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed on both outcomes before the switch.
			mDialog.dismiss();
			switch (msg.what) {
			case GET_PERSONAL_INFO_FAILED:
				mPersonalDetailInfo.setVisibility(View.GONE);
				ToastTools.showSimpleToast(mContext,
						R.string.load_my_info_failed);
				break;
			case GET_PERSONAL_SUCCESS:
				// For example, three fields add three rows and show the container, while zero
				// fields keep it hidden.
				if (mHasInfoData) {
					int size = mPersonalInfoItems.length;
					for (int i = 0; i < size; i++) {
						mPersonalDetailInfo.addView(mPersonalInfoItems[i]);
					}
					mPersonalDetailInfo.setVisibility(View.VISIBLE);
				} else {
					mPersonalDetailInfo.setVisibility(View.GONE);
				}
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty by default, so without arguments the request carries an empty ee_id.
		mEeId = "";
		mLanguage = LanguageHelper.getLanguageCode();
		mContext = getActivity();
		mHasInfoData = false;
		DialogFactory factory = new DialogFactory(getActivity(), getResources()
				.getString(R.string.load_my_info), true,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog = factory.getRoundProgressDialog();
		// Not cancelable, so it stays open until the handler dismisses it or the fragment is
		// destroyed.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View content = inflater.inflate(R.layout.personal_info_fragment, container, false);

		// Kept so the worker thread can inflate rows with it.
		mInflater = inflater;
		mPersonalDetailInfo = (LinearLayout) content
				.findViewById(R.id.personal_info_list);

		Bundle bundle = getArguments();

		// If the bundle lacks "ee_id", getString returns null, and the concatenation then puts
		// "null" into the URL.
		if (bundle != null) {
			// 从参数中获得员工编号
			mEeId = bundle.getString("ee_id");
		}

		// 从网络中获取个人详细信息
		new Thread() {
			public void run() {
				// ee_id and language are concatenated without encoding; class_id is a fixed value.
				String url = "/hra/mob/emp/viewEmployeeInfoDetail.do?ee_id="
						+ mEeId + "&language=" + mLanguage + "&class_id=0005";
				RequestHelper helper = new RequestHelper(url);
				mJsonResult = helper.HttpRequest();
				// A null result is posted as a failure.
				if (mJsonResult == null) {
					mHandler.sendEmptyMessage(GET_PERSONAL_INFO_FAILED);
				} else {
					JSonParser parser = new JSonParser(mJsonResult);
					mPersonalBean = parser.personalInfoParser();
					if (mPersonalBean.getStatus().equals("1")) {
						mInfoData = mPersonalBean.getData();
						int dataSize = mInfoData.size();
						// Allocated even when dataSize is 0, so the array is never null after a
						// successful reply.
						mPersonalInfoItems = new RelativeLayout[dataSize];
						if (dataSize > 0) {
							mHasInfoData = true;
							for (int i = 0; i < dataSize; i++) {
								// Inflated with a null root, so the row carries no parent layout
								// params.
								mPersonalInfoItems[i] = (RelativeLayout) mInflater
										.inflate(R.layout.personal_info_item,
												null);
								TextView title = (TextView) mPersonalInfoItems[i]
										.findViewById(R.id.title);
								TextView value = (TextView) mPersonalInfoItems[i]
										.findViewById(R.id.value);
								// For example, title "Name" and value " A " display as "Name :"
								// and "A".
								title.setText(mInfoData.get(i).getTitle()
										+ " :");
								value.setText(mInfoData.get(i).getValue()
										.trim());
							}
						} else {
							mHasInfoData = false;
						}
						// Sent for both empty and non-empty data; the handler uses mHasInfoData to
						// choose between them.
						mHandler.sendEmptyMessage(GET_PERSONAL_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(GET_PERSONAL_INFO_FAILED);
					}
				}
			};
		}.start();
		return content;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also closes the dialog when the fragment is destroyed before any result arrives.
		mDialog.dismiss();
	}
}
