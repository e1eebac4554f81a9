/*
 * Shows a menu of four dashboard buttons under a status bar with a back control. Each button
 * starts DashBoardContainerActivity with a "fragment_category" extra set to one
 * CdpFragmentCategory constant, then plays a zoom transition. The four listeners are identical
 * apart from that constant. The back control finishes the host activity.
 */
package com.android.cdpcloud.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.cdpcloud.DashBoardContainerActivity;
import com.android.cdpcloud.R;
import com.android.cdpcloud.utilities.CdpFragmentCategory;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;

/**Dashboard选择界面**/
public class DashBoardChooseFragment extends Fragment {

	/**上下文**/
	private Context mContext;
	/**状态栏左侧图标点击**/
	private TextView mLeft;
	/**状态栏中间图标的textview**/
	private TextView mCenter;
	/**员工人数按钮**/
	private Button mDashBoardStuffNumber;
	/**离职率按钮**/
	private Button mDashBoardSeparationRate;
	/**加班统计按钮**/
	private Button mDashOtStatistics;
	/**支付统计按钮**/
	private Button mDashBoardPayoutStatistics;
	/**状态栏**/
	private NormalStatusBarHelper mStatusBarHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as the Context for building the dashboard intents.
		mContext = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.dashboard_choose_fragment, container, false);
		mLeft = (TextView)layout.findViewById(R.id.left_icon);
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the host activity instead of popping a fragment.
				DashBoardChooseFragment.this.getActivity().finish();
			}
		});
		
		Drawable left_icon = getResources().getDrawable(R.drawable.back_left);
		String left_text = getResources().getString(R.string.back);
		
		mCenter = (TextView)layout.findViewById(R.id.status_title);
		String center_text = getResources().getString(R.string.my_dashboard);
		
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, left_text, left_icon, mCenter, center_text, null, null, null);
		mStatusBarHelper.initStatusBar();
		mDashBoardStuffNumber = (Button)layout.findViewById(R.id.dashboard_staff_number);
		mDashBoardSeparationRate = (Button)layout.findViewById(R.id.dashboard_separation_rate);
		mDashOtStatistics = (Button)layout.findViewById(R.id.dashboard_ot_statistics);
		mDashBoardPayoutStatistics = (Button)layout.findViewById(R.id.dashboard_payout_statistics);
		// Staff number button: launches the container with DASHBOARD_STUFF_NUMBER.
		mDashBoardStuffNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, DashBoardContainerActivity.class);
				// All four buttons use the same extra key; only the constant differs.
				mIntent.putExtra("fragment_category", CdpFragmentCategory.DASHBOARD_STUFF_NUMBER);
				DashBoardChooseFragment.this.startActivity(mIntent);
				// Called right after startActivity so that the zoom animations replace the default
				// transition for this launch.
				DashBoardChooseFragment.this.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
		});
		// Separation rate button: same launch, with DASHBOARD_SEPARATION_RATE.
		mDashBoardSeparationRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, DashBoardContainerActivity.class);
				mIntent.putExtra("fragment_category", CdpFragmentCategory.DASHBOARD_SEPARATION_RATE);
				DashBoardChooseFragment.this.startActivity(mIntent);
				DashBoardChooseFragment.this.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
		});
		// Overtime statistics button: same launch, with DASHBOARD_OT_STATISTICS.
		mDashOtStatistics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, DashBoardContainerActivity.class);
				mIntent.putExtra("fragment_category", CdpFragmentCategory.DASHBOARD_OT_STATISTICS);
				DashBoardChooseFragment.this.startActivity(mIntent);
				DashBoardChooseFragment.this.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
		});
		// Payout statistics button: same launch, with DASHBOARD_PAYOUT_STATISTICS.
		mDashBoardPayoutStatistics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, DashBoardContainerActivity.class);
				mIntent.putExtra("fragment_category", CdpFragmentCategory.DASHBOARD_PAYOUT_STATISTICS);
				DashBoardChooseFragment.this.startActivity(mIntent);
				DashBoardChooseFragment.this.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
		});
		return layout;
	}
}
