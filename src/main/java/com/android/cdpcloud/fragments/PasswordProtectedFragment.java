/*
 * Shows a menu of password-protection options taken from a string array resource. The back item
 * finishes the host activity. A tap at position 0 opens ChangePasswordActivity and a tap at
 * position 1 opens PasswordProtectProblemActivity. The rows are bound through a SimpleAdapter that
 * is wrapped in a swing-in-from-right animation adapter.
 */
package com.android.cdpcloud.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.cdpcloud.ChangePasswordActivity;
import com.android.cdpcloud.PasswordProtectProblemActivity;
import com.android.cdpcloud.R;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingRightInAnimationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PasswordProtectedFragment extends Fragment {

	private Context mContext;

	private ListView mPasswordProtectList;

	private SimpleAdapter mAdapter;

	// 顶部栏控件
	private TextView mLeft;

	private TextView mCenter;

	private NormalStatusBarHelper mStatusBarHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached in onCreate because onCreateView uses it to build the SimpleAdapter.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.password_protect_fragment,
				container, false);

		// 初始化顶部状态栏
		mLeft = (TextView) content.findViewById(R.id.left_icon);
		// 为左侧返回按钮添加监听
		mLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 结束当前的activity,返回到父activity
				getActivity().finish();
			}
		});

		Drawable leftIcon = getResources().getDrawable(R.drawable.back_left);
		String leftStr = getResources().getString(R.string.back);

		mCenter = (TextView) content.findViewById(R.id.status_title);
		String centerStr = getResources().getString(R.string.password_protect);

		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon,
				mCenter, centerStr, null, null, null);
		mStatusBarHelper.initStatusBar();

		mPasswordProtectList = (ListView) content
				.findViewById(R.id.pass_protect_list);
		mPasswordProtectList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Positions follow the order of the password_protected array; any position
						// beyond 1 falls through and does nothing.
						switch (position) {
						case 0://修改密码
							Intent changePassIntent = new Intent(getActivity(),
									ChangePasswordActivity.class);
							startActivity(changePassIntent);
							break;
						case 1:// 密码保护问题
							Intent intent = new Intent(getActivity(),
									PasswordProtectProblemActivity.class);
							startActivity(intent);
							break;
						}
					}
				});

		// Each row is a map with the single key "item", holding one string from the array.
		ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
		Resources res = getResources();
		String[] passProtectArray = res.getStringArray(R.array.password_protected);
		for (int i = 0; i < passProtectArray.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("item", passProtectArray[i]);
			data.add(map);
		}

		// The from and to arrays pair by index, so the "item" value is shown in the view with id
		// R.id.item in each my_info_detail_item row.
		mAdapter = new SimpleAdapter(mContext, data, R.layout.my_info_detail_item, new String[] { "item" },
				new int[] { R.id.item });
		setRightAdapter();
		return content;
	}
	
	/**
	 * Must run after mAdapter is built; the list view is handed to the animation adapter before
	 * setAdapter so it has a list to animate in.
	 */
	private void setRightAdapter() {
		AnimationAdapter animAdapter = new SwingRightInAnimationAdapter(mAdapter);
		animAdapter.setAbsListView(mPasswordProtectList);
		mPasswordProtectList.setAdapter(animAdapter);
	}
}
