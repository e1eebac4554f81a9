/*
 * Fetches a person's family and emergency contacts from the server and shows them as a stack of
 * titled tables. onCreate shows a progress dialog that cannot be cancelled. onCreateView starts a
 * background thread that requests the detail JSON for the ee_id argument and parses it; when the
 * status is "1" it builds one UITableView per family member and then posts a message. The
 * main-thread handler closes the dialog. It then either adds the tables, with 1dp grey lines
 * between them, to the hidden container and shows it, or it shows a failure toast. The thread
 * writes mListItems before it sends the success message, so the handler reads a finished array.
 */
package com.android.cdpcloud.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.android.cdpcloud.jsonbean.family.FamilyBean;
import com.android.cdpcloud.jsonbean.family.FamilyData;
import com.android.cdpcloud.jsonbean.family.FamilyInfo;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;
import com.android.cdpcloud.widget.UITableView;

import java.util.List;

public class FamilyAndEmergencyContactFragment extends Fragment {
	private final static String TAG = "FamilyAndEmergencyContactFragment";
	private LinearLayout mFamilyContainer;
	private LayoutInflater mInflater;
	private String mEeId, mLanguage, mJsonResult;
	private ProgressDialog mDialog;
	private FamilyBean mFamilyBean;
	private LinearLayout[] mListItems;
	private Context mContext;

	private static final int GET_FAMILY_FAILED = 0;
	private static final int GET_FAMILY_SUCCESS = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Empty default used in the request when the fragment has no arguments bundle.
		mEeId = "";
		mLanguage = LanguageHelper.getLanguageCode();
		DialogFactory factory = new DialogFactory(getActivity(),
				getResources().getString(R.string.load_the_information), true,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog = factory.getRoundProgressDialog();
		mDialog.setCancelable(false);
		// The non-cancelable progress dialog stays up until the handler dismisses it, whether the
		// load succeeds or fails, or until the fragment is destroyed.
		mDialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.family_fragment, container,
				false);
		mFamilyContainer = (LinearLayout) rootView
				.findViewById(R.id.family_container);
		// Kept hidden until the success handler has added every table, so a half-built list never
		// shows.
		mFamilyContainer.setVisibility(LinearLayout.INVISIBLE);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mEeId = bundle.getString("ee_id");
		}

		// The request and parsing run off the main thread, and the views built here are attached
		// only later, on the main thread, through mHandler.
		new Thread() {

			@Override
			public void run() {
				// For example, ee_id "123" gives
				// ".../viewEmployeeInfoDetail.do?ee_id=123&language=<code>&class_id=0030". The
				// language code comes from LanguageHelper.
				String uri = "/hra/mob/emp/viewEmployeeInfoDetail.do?ee_id="
						+ mEeId + "&language=" + mLanguage
						+ "&class_id=0030";
				RequestHelper helper = new RequestHelper(uri);
				mJsonResult = helper.HttpRequest();
				// A null response from HttpRequest goes straight to the failure path, without
				// parsing.
				if (mJsonResult == null) {
					mHandler.sendEmptyMessage(GET_FAMILY_FAILED);
				} else {
					JSonParser parser = new JSonParser(mJsonResult);
					mFamilyBean = parser.familyBeanParser();
					// Only status "1" counts as success, and any other value leads to the failure
					// toast.
					if (mFamilyBean.getStatus().equals("1")) {
						mListItems = initFamilyItems();
						mHandler.sendEmptyMessage(GET_FAMILY_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(GET_FAMILY_FAILED);
					}
				}
			}
		}.start();
		return rootView;
	}

	/**
	 * Returns one table per FamilyData entry, in list order, with one title/value row per
	 * FamilyInfo entry. The header reads "relation: name", for example "Father: A". An empty data
	 * list gives an empty array, so the handler adds nothing but still shows the container.
	 */
	private UITableView[] initFamilyItems() {
		List<FamilyData> familyData = mFamilyBean.getData();
		UITableView[] uis = new UITableView[familyData.size()];
		for (int i = 0; i < familyData.size(); i++) {
			List<FamilyInfo> familyInfo = familyData.get(i).getInfo();
			LinearLayout[] linearLayout = new LinearLayout[familyInfo.size()];
			for (int j = 0; j < familyInfo.size(); j++) {
				linearLayout[j] = (LinearLayout) mInflater.inflate(
						R.layout.tableview_body_item, null);
				TextView tile = (TextView) linearLayout[j]
						.findViewById(R.id.title);
				TextView value = (TextView) linearLayout[j]
						.findViewById(R.id.value);
				tile.setText(familyInfo.get(j).getTitle());
				String mobile = familyInfo.get(j).getIs_mobile();
				String isemail = familyInfo.get(j).getIs_email();
				// When both flags are "1", the value is linked as a phone number, because the
				// email branch is only reached when the mobile flag is not "1".
				if (mobile.equals("1")) {
					value.setAutoLinkMask(Linkify.PHONE_NUMBERS);
				} else if (isemail.equals("1")) {
					value.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
				}
				// set after the mask, which links only text set later
				value.setText(familyInfo.get(j).getValue());
			}
			uis[i] = new UITableView(mContext, null, familyData.get(i)
					.getRelation()
					+ ": " + familyData.get(i).getName(), linearLayout, true);
		}
		return uis;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the dialog if the fragment goes away before any result message has closed it.
		mDialog.dismiss();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A result that comes after the fragment has left its activity has nowhere to show.
			if (!isAdded()) {
				return;
			}
			mDialog.dismiss();
			switch (msg.what) {
			case GET_FAMILY_SUCCESS:
				// Adds n-1 separators for n tables. With 3 tables the order is table, line, table,
				// line, table, and the TextView made for the last table is never added.
				for (int i = 0; i < mListItems.length; i++) {
					mFamilyContainer.addView(mListItems[i]);
					TextView text = new TextView(getActivity());
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							ScreenHelper.dip2Px(getActivity(), 1.0f));
					text.setLayoutParams(param);
					text.setBackgroundColor(Color.parseColor("#D3D3D3"));
					if (i < mListItems.length - 1) {
						mFamilyContainer.addView(text);
					}
				}
				mFamilyContainer.setVisibility(LinearLayout.VISIBLE);
				break;

			case GET_FAMILY_FAILED:
				ToastTools.showSimpleToast(getActivity(),
						R.string.load_family_failed);
				break;
			}

		}
	};
}
