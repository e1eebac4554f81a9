/*
 * Loads one employee's contact details and shows them as a column of table views. onCreate opens a
 * progress dialog, and onCreateView reads "ee_id" and starts LoadThread. LoadThread requests the
 * data, parses it, builds the UITableView items off the main thread and posts a result to
 * mHandler. The handler dismisses the dialog, clears isLoading, and either attaches the items with
 * dividers or shows the retry area, whose button starts another LoadThread.
 */
package com.android.cdpcloud.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
import com.android.cdpcloud.jsonbean.address.AddressData;
import com.android.cdpcloud.jsonbean.address.AddressInfo;
import com.android.cdpcloud.jsonbean.address.MyAddressBean;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;
import com.android.cdpcloud.widget.UITableView;

import java.util.List;

/**
 * 我的信息=》 联系方式 载入列表
 * 
 */
public class MyAddressFragment extends Fragment {
	private LayoutInflater mInflater;

	private LinearLayout mAddressListContainer;
	/**
	 * Both containers start invisible; the handler makes exactly one of them visible.
	 */
	private LinearLayout mRetrycontainer; // 获取数据失败时显示重试按钮
	private Button mRetryButton;

	private ProgressDialog mDialog;
	private String mJsonResult;
	/**
	 * Built on the loading thread by initAddressList and attached to the container only inside
	 * mHandler on the main thread.
	 */
	private LinearLayout[] mListItem;
	private MyAddressBean mMyAddressBean;
	private LoadThread mLoadThread;
	/**
	 * Set true at the start of LoadThread.run and false in mHandler. A LoadThread that starts
	 * while it is true returns at once without posting, and the running thread's message closes
	 * the dialog.
	 */
	private boolean isLoading;
	private String mEeId;
	private String mLanguage;
	private Context mContext;

	private static final int GET_ADDRESS_FAILED = 0;
	private static final int GET_ADDRESS_SUCCESS = 1;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A result that comes after the fragment has left its activity has nowhere to show.
			if (!isAdded()) {
				return;
			}
			// Done before the switch, so the dialog closes and loading ends for both outcomes.
			mDialog.dismiss();
			isLoading = false; // 表明此线程已完成，可以进行其它工作
			switch (msg.what) {
			case GET_ADDRESS_FAILED:
				ToastTools.showSimpleToast(getActivity(), R.string.load_address_failed);
				mAddressListContainer.setVisibility(View.INVISIBLE);
				mRetrycontainer.setVisibility(View.VISIBLE);
				break;
			case GET_ADDRESS_SUCCESS:
				// A divider is built on every pass but added only between items: three items give
				// item, divider, item, divider, item.
				for (int i = 0; i < mListItem.length; i++) {
					mAddressListContainer.addView(mListItem[i]);

					// 添加一条灰线隔开栏目, 最后一条不添加
					TextView divider = new TextView(getActivity());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, ScreenHelper.dip2Px(getActivity(), 1f));
					lp.setMargins(ScreenHelper.dip2Px(getActivity(), 16f), 0, ScreenHelper.dip2Px(getActivity(), 16f), 0);
					divider.setLayoutParams(lp);
					divider.setBackgroundColor(Color.parseColor("#D3D3D3"));
					if (i < mListItem.length - 1) {
						mAddressListContainer.addView(divider);
					}
				}
				mRetrycontainer.setVisibility(View.INVISIBLE);
				mAddressListContainer.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Empty by default; it is replaced in onCreateView when the "ee_id" argument is present.
		mEeId = "";
		mLanguage = LanguageHelper.getLanguageCode();
		DialogFactory dialogFactory = new DialogFactory(getActivity(), getResources().getString(R.string.load_the_information), true,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog = dialogFactory.getRoundProgressDialog();
		mDialog.setCancelable(false);
		// Shown before the view exists; mHandler dismisses it when the first load reports.
		mDialog.show();

		isLoading = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.my_address_layout, container, false);

		mAddressListContainer = (LinearLayout) content.findViewById(R.id.address_container);
		mAddressListContainer.setVisibility(View.INVISIBLE);
		mRetrycontainer = (LinearLayout) content.findViewById(R.id.retry_container);
		mRetrycontainer.setVisibility(View.INVISIBLE);
		mRetryButton = (Button) mRetrycontainer.findViewById(R.id.retry_button);
		mRetryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reuses the same dialog instance that mHandler dismisses.
				mDialog.show();
				new LoadThread().start();
			}
		});

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Read before the thread starts so the request includes the id.
			mEeId = bundle.getString("ee_id");
		}

		// 开启线程加载数据
		mLoadThread = new LoadThread();
		mLoadThread.start();

		return content;
	}

	/**
	 * 初始化地址模块列表
	 * 
	 * @return 每一栏地址数据对应的表格视图
	 */
	private UITableView[] initAddressList() {
		// 载入数据
		List<AddressData> data = mMyAddressBean.getData();
		UITableView[] items = new UITableView[data.size()];
		for (int i = 0; i < data.size(); i++) {
			// 取出每一栏的内容加入子项中
			List<AddressInfo> info = data.get(i).getInfo();
			LinearLayout[] detailItem = new LinearLayout[info.size()];
			for (int j = 0; j < info.size(); j++) {
				detailItem[j] = (LinearLayout) mInflater.inflate(R.layout.my_address_info_item, null);
				// 每个子项： 标题以及子项内容
				TextView title = (TextView) detailItem[j].findViewById(R.id.title);
				TextView value = (TextView) detailItem[j].findViewById(R.id.value);
				title.setText(info.get(j).getTitle() + ":");
				value.setText(info.get(j).getValue());
			}
			items[i] = new UITableView(mContext, null, data.get(i).getTitle(), detailItem, false);
			items[i].setTableBodyColor(255, 244, 244);
		}
		return items;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mDialog is created in onCreate, so it is set whenever the fragment gets this far.
		mDialog.dismiss();
	}

	public class LoadThread extends Thread {

		@Override
		public void run() {
			// 如果已有加载数据的线程正在运行，这里直接结束
			if (isLoading) {
				return;
			}
			isLoading = true;
			// The id and language are appended without encoding.
			String url = "/hra/mob/emp/viewEmployeeInfoDetail.do" + "?ee_id=" + mEeId + "&language=" + mLanguage + "&class_id=0025";
			RequestHelper helper = new RequestHelper(url);
			mJsonResult = helper.HttpRequest();
			if (mJsonResult == null) {
				mHandler.sendEmptyMessage(GET_ADDRESS_FAILED);
			} else {
				JSonParser parser = new JSonParser(mJsonResult);
				mMyAddressBean = parser.addressParser();
				if (mMyAddressBean.getStatus().equals("1")) {
					// The views are built here, before the success message, so the handler only
					// attaches them.
					mListItem = initAddressList();
					mHandler.sendEmptyMessage(GET_ADDRESS_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(GET_ADDRESS_FAILED);
				}
			}
		}
	}
}
