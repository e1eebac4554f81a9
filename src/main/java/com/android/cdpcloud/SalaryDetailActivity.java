/*
 * Shows the line items of one payslip entry, passed in the item_detail extra, as a two-column list
 * titled with that entry's class. A background thread turns each detail into an item/value map and
 * builds the adapter. It then signals the handler, which attaches the adapter on the main thread
 * and shows the list.
 */
package com.android.cdpcloud;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.cdpcloud.jsonbean.employeepayslip.EmployeePaysLipData;
import com.android.cdpcloud.jsonbean.employeepayslip.EmployeePaysLipDetail;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalaryDetailActivity extends Activity {
	private final String TAG = "SalaryDetailActivity";
	private final int GET_DETAIL_SUCCESS = 1;
	private TextView mBack, mTitle, mRightText;
	private List<Map<String, Object>> mListData;
	private SimpleAdapter mAdapter;
	private EmployeePaysLipData mDetailInfo;
	private ListView mList;
	private Handler handler = new Handler() {
		// 重写handleMessage()方法，此方法在UI线程运行
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DETAIL_SUCCESS:
				// 表格显示
				mList.setAdapter(mAdapter);
				mList.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_detail);
		
		// The extra must be present, because its class is used as the title and its details fill
		// the list; a missing extra fails at its first use.
		mDetailInfo = (EmployeePaysLipData) getIntent().getSerializableExtra("item_detail");
		mList = (ListView) findViewById(R.id.detail_list);

		// 状态栏处理
		mBack = (TextView) findViewById(R.id.left_icon);
		mTitle = (TextView) findViewById(R.id.status_title);
		mRightText = (TextView) findViewById(R.id.right_icon);
		String leftStr = getResources().getString(R.string.back);
		Drawable leftIcon = getResources().getDrawable(R.drawable.back_left);
		NormalStatusBarHelper statusBarHelper = new NormalStatusBarHelper(
				mBack, leftStr, leftIcon, mTitle, mDetailInfo.getCLASS(), mRightText, null, null);
		statusBarHelper.initStatusBar();
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mList.setDivider(null);
		mListData = new ArrayList<Map<String, Object>>();
		// mListData and mAdapter are built only here, and the list view is touched only in the
		// handler, after the adapter is complete.
		new Thread() {
			public void run(){
				Map<String, Object> map;
				int i, size = mDetailInfo.getDetail().size();
				EmployeePaysLipDetail detail;
				for (i=0;i<size;i++) {
					map = new HashMap<String, Object>();
					detail = mDetailInfo.getDetail().get(i);
					map.put("item", detail.getItem());
					// Value and currency are joined with no separator, so a value of 1200.5 with
					// currency USD shows as 1200.5USD.
					map.put("value", String.valueOf(detail.getValue())+detail.getCurrency());
					mListData.add(map);
				}
				mAdapter = new SimpleAdapter(SalaryDetailActivity.this, mListData,
						R.layout.detail_item, new String[] { "item", "value"},
						new int[] {R.id.item, R.id.value});
				handler.sendEmptyMessage(GET_DETAIL_SUCCESS);
			}
		}.start();
	}
}
