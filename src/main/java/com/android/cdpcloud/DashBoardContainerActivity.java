package com.android.cdpcloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.cdpcloud.fragments.DashBoardOtStatisticsFragment;
import com.android.cdpcloud.fragments.DashBoardPayoutFragment;
import com.android.cdpcloud.fragments.DashBoardSeparationRateFragment;
import com.android.cdpcloud.fragments.DashBoardStuffNumberFragment;
import com.android.cdpcloud.utilities.CdpFragmentCategory;
import com.github.mikephil.charting.utils.Utils;

public class DashBoardContainerActivity extends FragmentActivity {

	private Intent mIntent;
	private FragmentManager mFragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cdp_cloud_fragment_container);
		Utils.init(getResources());
		mFragmentManager = getSupportFragmentManager();
		mIntent = getIntent();
		int fragmentCategory = mIntent.getIntExtra("fragment_category",-1);
		// Recreated from saved state: the fragment manager has already restored the fragment.
		if (savedInstanceState != null) {
			return;
		}

		//根据fragment的category来加载对应的fragment
		switch (fragmentCategory) {
		case CdpFragmentCategory.DASHBOARD_STUFF_NUMBER:
			DashBoardStuffNumberFragment jobInitiationFragment = new DashBoardStuffNumberFragment();
			FragmentTransaction jobInitiationTransaction = mFragmentManager.beginTransaction();
			jobInitiationTransaction.add(R.id.container, jobInitiationFragment);
			jobInitiationTransaction.commit();
			break;
		case CdpFragmentCategory.DASHBOARD_SEPARATION_RATE:
			DashBoardSeparationRateFragment onboardFragment = new DashBoardSeparationRateFragment();
			FragmentTransaction onboardTransaction = mFragmentManager.beginTransaction();
			onboardTransaction.add(R.id.container, onboardFragment);
			onboardTransaction.commit();
			break;
		case CdpFragmentCategory.DASHBOARD_OT_STATISTICS:
			DashBoardOtStatisticsFragment confirmationFragment = new DashBoardOtStatisticsFragment();
			FragmentTransaction conformationTransaction = mFragmentManager.beginTransaction();
			conformationTransaction.add(R.id.container, confirmationFragment);
			conformationTransaction.commit();
			break;
		case CdpFragmentCategory.DASHBOARD_PAYOUT_STATISTICS:
			DashBoardPayoutFragment offboardFragment = new DashBoardPayoutFragment();
			FragmentTransaction offboardTransaction = mFragmentManager.beginTransaction();
			offboardTransaction.add(R.id.container, offboardFragment);
			offboardTransaction.commit();
			break;
		default:
			break;
		}
	}

}
