/*
 * Hosts one dashboard chart fragment chosen by the int extra "fragment_category". The chosen
 * fragment is added to R.id.container in its own transaction. On a fresh start, a missing extra
 * (which reads as -1) or an unknown value leaves the container empty.
 */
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
		// Runs before the saved-state return, so the charting library's Utils is initialized with
		// resources on every creation, including when the fragment manager restores fragments.
		Utils.init(getResources());
		mFragmentManager = getSupportFragmentManager();
		mIntent = getIntent();
		// When the intent has no such extra, the value is -1, which falls through to default.
		int fragmentCategory = mIntent.getIntExtra("fragment_category",-1);
		// Recreated from saved state: the fragment manager has already restored the fragment.
		if (savedInstanceState != null) {
			return;
		}

		//根据fragment的category来加载对应的fragment
		switch (fragmentCategory) {
		// Each case creates a new fragment and commits one add, so a fresh start puts at most one
		// dashboard fragment in the container.
		case CdpFragmentCategory.DASHBOARD_STUFF_NUMBER:
			DashBoardStuffNumberFragment staffNumberFragment = new DashBoardStuffNumberFragment();
			FragmentTransaction staffNumberTransaction = mFragmentManager.beginTransaction();
			staffNumberTransaction.add(R.id.container, staffNumberFragment);
			staffNumberTransaction.commit();
			break;
		case CdpFragmentCategory.DASHBOARD_SEPARATION_RATE:
			DashBoardSeparationRateFragment separationRateFragment = new DashBoardSeparationRateFragment();
			FragmentTransaction separationRateTransaction = mFragmentManager.beginTransaction();
			separationRateTransaction.add(R.id.container, separationRateFragment);
			separationRateTransaction.commit();
			break;
		case CdpFragmentCategory.DASHBOARD_OT_STATISTICS:
			DashBoardOtStatisticsFragment otStatisticsFragment = new DashBoardOtStatisticsFragment();
			FragmentTransaction otStatisticsTransaction = mFragmentManager.beginTransaction();
			otStatisticsTransaction.add(R.id.container, otStatisticsFragment);
			otStatisticsTransaction.commit();
			break;
		case CdpFragmentCategory.DASHBOARD_PAYOUT_STATISTICS:
			DashBoardPayoutFragment payoutFragment = new DashBoardPayoutFragment();
			FragmentTransaction payoutTransaction = mFragmentManager.beginTransaction();
			payoutTransaction.add(R.id.container, payoutFragment);
			payoutTransaction.commit();
			break;
		// For an unmatched category nothing is added, and the screen shows only the empty
		// container layout.
		default:
			break;
		}
	}

}
