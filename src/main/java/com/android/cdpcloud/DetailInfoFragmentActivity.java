/*
 * Shows one detail fragment for an employee, chosen by the string extra "id" and titled by the
 * extra "class". The "ee_id" extra is passed to the chosen fragment through its arguments Bundle.
 * Six exact id codes each map to one fragment, and any other id leaves the container empty. The
 * back item finishes the activity.
 */
package com.android.cdpcloud;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.cdpcloud.fragments.ContractInfoFragment;
import com.android.cdpcloud.fragments.FamilyAndEmergencyContactFragment;
import com.android.cdpcloud.fragments.MyAddressFragment;
import com.android.cdpcloud.fragments.MyBankFragment;
import com.android.cdpcloud.fragments.MyExperienceFragment;
import com.android.cdpcloud.fragments.PersonalInfoDetailFragment;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;

public class DetailInfoFragmentActivity extends FragmentActivity {
	
	private final String TAG = "DetailInfoFragmentActivity";
	
	private TextView mLeft;
	private TextView mCenter;
	private NormalStatusBarHelper mStatusBarHelper;
	private FragmentManager mFragmentManager;
	private String mId;
	private String mEeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_info_fragment);
		
		mLeft = (TextView) findViewById(R.id.left_icon);
		mLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// The launching intent must carry extras, because getExtras() is called on it directly for
		// "class", "id" and "ee_id".
		Intent intet = getIntent();
		Drawable leftIcon = getResources().getDrawable(R.drawable.back_left);
		String leftStr = getResources().getString(R.string.back);
		mCenter = (TextView) findViewById(R.id.status_title);
		// The title text comes from the "class" extra rather than from a resource.
		String centerStr = intet.getExtras().getString("class");
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon, 
				mCenter, centerStr, null, null, null);
		mStatusBarHelper.initStatusBar();
		
		// mId is compared with equals below, so a fresh start needs a non-null "id" extra; on
		// recreation the return comes before the comparison.
		mId = intet.getExtras().getString("id");
		mEeId = intet.getExtras().getString("ee_id");
		Log.i(TAG, "mId:" + mId);
		
		mFragmentManager = getSupportFragmentManager();
		// The same Bundle, holding only "ee_id", becomes the arguments of whichever fragment is
		// chosen.
		Bundle objBuId = new Bundle();
		objBuId.putString("ee_id", mEeId);
		// Recreated from saved state: the fragment manager has already restored the fragment.
		if (savedInstanceState != null) {
			return;
		}
		
		// Codes are matched exactly as strings: "0000" experience, "0005" personal info, "0010"
		// contract, "0030" family and emergency contacts, "0025" address and "0070" bank. Because
		// matching is exact, a value such as "5" matches none, and nothing is added.
		if (mId.equals("0000")) {
			MyExperienceFragment myExperienceFragment = new MyExperienceFragment();
			myExperienceFragment.setArguments(objBuId);
			FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container, myExperienceFragment);
			// Each branch commits one add transaction, so a fresh start places at most one
			// fragment in R.id.container.
			fragmentTransaction.commit();
		}else if (mId.equals("0005")) {
			PersonalInfoDetailFragment personalInfoDetailFragment = new PersonalInfoDetailFragment();
			personalInfoDetailFragment.setArguments(objBuId);
			FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container, personalInfoDetailFragment);
			fragmentTransaction.commit();
		}else if (mId.equals("0010")) {
			ContractInfoFragment contractInfoFragment = new ContractInfoFragment();
			contractInfoFragment.setArguments(objBuId);
			FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container, contractInfoFragment);
			fragmentTransaction.commit();
		}else if (mId.equals("0030")) {
			FamilyAndEmergencyContactFragment familyAndEmergencyContactFragment = new FamilyAndEmergencyContactFragment();
			familyAndEmergencyContactFragment.setArguments(objBuId);
			FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container, familyAndEmergencyContactFragment);
			fragmentTransaction.commit();
		}else if (mId.equals("0025")) {
			MyAddressFragment myAddressFragment = new MyAddressFragment();
			myAddressFragment.setArguments(objBuId);
			FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container, myAddressFragment);
			fragmentTransaction.commit();
		}else if (mId.equals("0070")) {
			MyBankFragment myBankFragment = new MyBankFragment();
			myBankFragment.setArguments(objBuId);
			FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container, myBankFragment);
			fragmentTransaction.commit();
		}
	}
}
