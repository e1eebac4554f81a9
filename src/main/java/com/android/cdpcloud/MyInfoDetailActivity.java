/*
 * Shows the list of info categories passed in the launching Intent as an animated list, with one
 * row per entry showing its class text, and opens DetailInfoFragmentActivity for the tapped row.
 * The build loop fills the adapter rows and mIdArray in the same order, so a row position indexes
 * both. The click handler reads the id from the array and the class text from the row map, and
 * passes on the ee_id from the launching Intent. When the Intent carries no list, the list view is
 * hidden and no click handler is set.
 */
package com.android.cdpcloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.cdpcloud.jsonbean.myinfo.InfoClass;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingRightInAnimationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInfoDetailActivity extends Activity {

	private ListView mDetaillist;

	private NormalStatusBarHelper mStatusHelper;

	private TextView mLeft;

	private TextView mCenter;

	private TextView mRight;

	/**
	 * Entry ids indexed by list position, filled alongside the adapter rows in onCreate.
	 */
	private String[] mIdArray;

	private SimpleAdapter mAdapter;

	private List<InfoClass> mInfoClass;

	private String mEeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_detail);
		Intent intent = getIntent();
		mInfoClass = (List<InfoClass>) intent.getSerializableExtra("info_class");
		mEeId = intent.getExtras().getString("ee_id");

		mLeft = (TextView) findViewById(R.id.left_icon);
		mCenter = (TextView) findViewById(R.id.status_title);
		mRight = (TextView) findViewById(R.id.right_icon);

		mLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRight.setVisibility(View.GONE);

		String leftStr = getResources().getString(R.string.back);
		Drawable leftIcon = getResources().getDrawable(R.drawable.back_left);

		String centerStr = getResources().getString(R.string.my_info);

		Drawable rightIcon = getResources().getDrawable(R.drawable.left_menu);

		mStatusHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon, mCenter, centerStr, mRight, getResources().getString(R.string.categories), rightIcon);
		mStatusHelper.initStatusBar();

		mDetaillist = (ListView) findViewById(R.id.detail_list);
		if (mInfoClass != null) {
			mDetaillist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Intent intent = new Intent(MyInfoDetailActivity.this, DetailInfoFragmentActivity.class);
					// Position i maps to entry i because mIdArray and the row list are built in
					// one loop in the same order.
					intent.putExtra("id", mIdArray[position]);
					@SuppressWarnings("unchecked")
					Map<String, String> map = (Map<String, String>) mDetaillist.getItemAtPosition(position);
					intent.putExtra("class", map.get("class"));
					intent.putExtra("ee_id", mEeId);
					startActivity(intent);
				}

			});

			List<Map<String, String>> listItem = new ArrayList<Map<String, String>>();

			int size = mInfoClass.size();
			// Sized to the entry count so each index from 0 to size-1 has an id; an empty entry
			// list gives an empty array and a list with no rows.
			mIdArray = new String[size];
			for (int i = 0; i < size; i++) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("class", mInfoClass.get(i).getCLASS());
				mIdArray[i] = mInfoClass.get(i).getId();
				listItem.add(item);
			}

			// Each row map holds only the key class, which is bound to the item text view of
			// my_info_detail_item.
			mAdapter = new SimpleAdapter(this, listItem, R.layout.my_info_detail_item, new String[] { "class" },
					new int[] { R.id.item });
			setRightAdapter();
		} else {
			mDetaillist.setVisibility(View.GONE);
		}

	}

	private void setRightAdapter() {
		// Wrap the adapter so list items swing in from the right
		AnimationAdapter animAdapter = new SwingRightInAnimationAdapter(mAdapter);

		// The wrapper is handed the list it animates before it becomes that list's adapter.
		animAdapter.setAbsListView(mDetaillist);

		mDetaillist.setAdapter(animAdapter);
	}
}
