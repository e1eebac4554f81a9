/*
 * Fetches one employee's contract records on a background thread and lists each one as a
 * UITableView card of title and value rows, with thin grey dividers between them. onCreate reads
 * the language code and shows a non-cancellable dialog. onCreateView reads the optional "ee_id"
 * argument and starts the request thread, which parses the response and builds mListItem before it
 * posts a message. The handler dismisses the dialog, then shows a toast or adds the cards and
 * reveals the container, which stays invisible until then.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.android.cdpcloud.jsonbean.contract.ContractBean;
import com.android.cdpcloud.jsonbean.contract.ContractData;
import com.android.cdpcloud.jsonbean.contract.ContractInfo;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;
import com.android.cdpcloud.widget.UITableView;

import java.util.List;

/**合同界面**/
public class ContractInfoFragment extends Fragment {

	/**打印信息的tag**/
	private static final String TAG = "ContractInfoFragment";
	/**合同列表界面**/
	private LinearLayout mContractInfoList;
	/**自定义ProgressDialog**/
	private ProgressDialog mDialog;
	/**获取合同失败 提示信息**/
	private static final int GET_CONTRACT_FAILED = 0;
	/**获取合同成功 提示信息**/
	private static final int GET_CONTRACT_SUCCESS = 1;
	/**合同请求结果**/
	private String mJsonResult;
	/**LayoutInflater**/
	private LayoutInflater mInflater;
	/**语言**/
	private String mLanguage;
	/**合同请求结果解析**/
	private ContractBean mContractBean;
	/**合同页面数组**/
	private LinearLayout[] mListItem;
	/**员工ID**/
	private String mEeId;
	/**The activity, kept from onCreate for the load thread**/
	private Context mContext;
	/**Handler，主线程根据子线程发来的消息对界面进行不同处理**/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A result that comes after the fragment has left its activity has nowhere to show.
			if (!isAdded()) {
				return;
			}
			// The dialog is dismissed for both outcomes before the branch.
			mDialog.dismiss();
			switch(msg.what) {
			case GET_CONTRACT_FAILED:
				ToastTools.showSimpleToast(ContractInfoFragment.this.getActivity(), R.string.load_contract_failed);
				break;
			case GET_CONTRACT_SUCCESS:
				// A divider is made on every pass but added only between cards. Three cards give
				// card, line, card, line, card.
				for (int i = 0; i < mListItem.length; i++) {
					mContractInfoList.addView(mListItem[i]);
					TextView view = new TextView(ContractInfoFragment.this.getActivity());
					// The divider is 1dp tall and full width, with a 16dp inset on each side.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenHelper.dip2Px(ContractInfoFragment.this.getActivity(), 1));
					lp.setMargins(ScreenHelper.dip2Px(ContractInfoFragment.this.getActivity(), 16), 0, ScreenHelper.dip2Px(ContractInfoFragment.this.getActivity(), 16), 0);
					view.setLayoutParams(lp);
					view.setBackgroundColor(Color.parseColor("#D3D3D3"));
					if (i < mListItem.length - 1) {
						mContractInfoList.addView(view);
					}
				}
				// The list is revealed only once every card is added; after a failure it stays
				// invisible.
				mContractInfoList.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mInflater = (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Stays empty unless the arguments supply "ee_id", and goes into the request URL
		// unchanged.
		mEeId = "";
		mLanguage = LanguageHelper.getLanguageCode();
		DialogFactory dialogfactory = new DialogFactory(this.getActivity(), getResources().getString(R.string.load_the_information), true, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog = dialogfactory.getRoundProgressDialog();
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.contract_info_fragment, container, false);
		mContractInfoList = (LinearLayout)layout.findViewById(R.id.contracts_container);
		// Hidden until the success message has filled it.
		mContractInfoList.setVisibility(View.INVISIBLE);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mEeId = bundle.getString("ee_id");
		}
		new Thread() {
			@Override
			public void run() {
				// The request sends the employee id, the language code and a fixed class_id.
				String url = "/hra/mob/emp/viewEmployeeInfoDetail.do?ee_id=" + mEeId + "&language=" + mLanguage + "&class_id=0010";
				RequestHelper helper = new RequestHelper(url);
				mJsonResult = helper.HttpRequest(); 
				if (mJsonResult == null) {
					mHandler.sendEmptyMessage(GET_CONTRACT_FAILED);
				} else {
					JSonParser parser = new JSonParser(mJsonResult);
					mContractBean = parser.contractParser();
					// Only a status of "1" counts as success.
					if (mContractBean.getStatus().equals("1")) {
						// The cards are built on this thread before the message is sent, so the
						// handler only has to attach them.
						mListItem = initContractInfoList();
						mHandler.sendEmptyMessage(GET_CONTRACT_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(GET_CONTRACT_FAILED);
					}
				}
			}
		}.start();
		return layout;
	}
	
	/**获取合同列表**/
	private UITableView[] initContractInfoList() {
		// One card per ContractData entry, each with one row per ContractInfo entry.
		List<ContractData> data = mContractBean.getData();
		UITableView[] items = new UITableView[data.size()];
		
		for (int x = 0; x < data.size(); x++) {
			List<ContractInfo> info = data.get(x).getInfo();
			LinearLayout[] detailItem = new LinearLayout[info.size()];
			for (int i = 0; i < info.size(); i++) {
				detailItem[i] = (LinearLayout)mInflater.inflate(R.layout.contract_info_item, null);
				TextView title = (TextView)detailItem[i].findViewById(R.id.title);
				TextView value =(TextView)detailItem[i].findViewById(R.id.value);
				// A colon is appended to each title, so title "Type" shows as "Type:".
				title.setText(info.get(i).getTitle() + ":");
				value.setText(info.get(i).getValue());
			}
			// The time span of each record is passed to UITableView along with its rows.
			items[x] = new UITableView(mContext, null, data.get(x).getTime_span(), detailItem, false);
			items[x].setTableBodyColor(255, 244, 244);
		}
		return items;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from staying on screen after the fragment is gone.
		mDialog.dismiss();
	}
}
