/*
 * Hosts exactly one content screen, chosen by the integer extra "fragment_category" on the
 * launching intent. onCreate sets the layout, caches the fragment manager and intent, and on a
 * first launch adds the matching fragment to the R.id.container view in one committed transaction.
 * A few cases copy intent extras into the fragment's arguments, and the rest pass none. When the
 * activity is recreated from saved state, nothing is added, because the restored fragment is
 * already present.
 */
package com.android.cdpcloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.cdpcloud.fragments.AboutFragment;
import com.android.cdpcloud.fragments.CompanyPolicyFragment;
import com.android.cdpcloud.fragments.DashBoardChooseFragment;
import com.android.cdpcloud.fragments.FaqFragment;
import com.android.cdpcloud.fragments.ForgotPasswordFragment;
import com.android.cdpcloud.fragments.MyApplyFragment;
import com.android.cdpcloud.fragments.MyLeavesInfoFragment;
import com.android.cdpcloud.fragments.MyOtFragment;
import com.android.cdpcloud.fragments.MyTeamFragment;
import com.android.cdpcloud.fragments.MyWorkCalendarFragment;
import com.android.cdpcloud.fragments.MyWorkListFragment;
import com.android.cdpcloud.fragments.NoticeListFragment;
import com.android.cdpcloud.fragments.PasswordProtectedFragment;
import com.android.cdpcloud.fragments.PersonalInformationFragment;
import com.android.cdpcloud.fragments.ReminderListFragment;
import com.android.cdpcloud.fragments.SuggestionAndFeedbackFragment;
import com.android.cdpcloud.fragments.WaitApproveFragment;
import com.android.cdpcloud.fragments.WaitToDoFragment;
import com.android.cdpcloud.utilities.CdpFragmentCategory;

public class CdpCloudFragmentContainerActivity
        extends
            FragmentActivity {

    /**
     * Argument key under which the calendar case hands its fragment the value 2.
     */
    private static final String OPEN_CALENDAR_KEY = "calendar";
    private static final String MY_APPLICATION_KEY = "my_application";
    /**
     * Assigned in onCreate before the restore check, so both fields are set on every creation,
     * including recreation.
     */
    private FragmentManager mFragmentManager;
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every case adds its fragment to R.id.container, so this layout must contain a view with
        // that id.
        setContentView(R.layout.cdp_cloud_fragment_container);
        mFragmentManager = getSupportFragmentManager();
        mIntent = getIntent();
        // Recreated from saved state: the fragment manager has already restored the fragment.
        if (savedInstanceState != null) {
            return;
        }

        // Show the fragment selected by the caller's category extra
        switch (mIntent.getIntExtra("fragment_category", -1)) {
            case CdpFragmentCategory.MY_WORK_CALENDAR : {
                // This is the only case that writes under OPEN_CALENDAR_KEY; the other cases that
                // pass arguments use string keys.
                MyWorkCalendarFragment myCalendarFragment = new MyWorkCalendarFragment();
                Bundle mCalendarBundle = new Bundle();
                mCalendarBundle.putInt(OPEN_CALENDAR_KEY, 2);
                myCalendarFragment.setArguments(mCalendarBundle);
                // Each case begins its own transaction and commits it straight away, so exactly
                // one fragment is added per launch.
                FragmentTransaction calendarTransaction = mFragmentManager
                        .beginTransaction();
                calendarTransaction.add(R.id.container, myCalendarFragment);
                calendarTransaction.commit();
                break;
            }
            // From here to the end, a case that builds no Bundle adds its fragment with no
            // arguments, so that fragment's getArguments() returns null.
            case CdpFragmentCategory.MY_APPLYFRAGMENT : {
                MyApplyFragment myApplyFragment = new MyApplyFragment();
                FragmentTransaction applicationTransaction = mFragmentManager
                        .beginTransaction();
                applicationTransaction.add(R.id.container, myApplyFragment);
                applicationTransaction.commit();
                break;
            }
            case CdpFragmentCategory.SUGGESTION_FEEDBACK_FRAGMENT : {
                SuggestionAndFeedbackFragment mSuggestionAndFeedbackFragment = new SuggestionAndFeedbackFragment();
                FragmentTransaction feedbackTransaction = mFragmentManager
                        .beginTransaction();
                feedbackTransaction.add(R.id.container,
                        mSuggestionAndFeedbackFragment);
                feedbackTransaction.commit();
                break;
            }
            case CdpFragmentCategory.FORGOT_PASSWORD_FRAGMENT : {
                ForgotPasswordFragment mForgotPasswordFragment = new ForgotPasswordFragment();
                FragmentTransaction mForgotPasswordTransaction = mFragmentManager
                        .beginTransaction();
                // Only the two named extras are copied into a fresh Bundle. If the intent lacks
                // one, getStringExtra gives null and that null is stored under the key.
                Bundle args = new Bundle();
                args.putString("company_code",
                        mIntent.getStringExtra("company_code"));
                args.putString("user_name",
                        mIntent.getStringExtra("user_name"));
                mForgotPasswordFragment.setArguments(args);
                mForgotPasswordTransaction.add(R.id.container,
                        mForgotPasswordFragment);
                mForgotPasswordTransaction.commit();
                break;
            }
            case CdpFragmentCategory.ABOUT_CDP_FRAGMENT : {
                AboutFragment mAboutFragment = new AboutFragment();
                FragmentTransaction mAboutTransaction = mFragmentManager
                        .beginTransaction();
                mAboutTransaction.add(R.id.container, mAboutFragment);
                mAboutTransaction.commit();
                break;
            }
            case CdpFragmentCategory.FAQ_FRAGMENT : {
                FaqFragment mFaqFragment = new FaqFragment();
                FragmentTransaction mFaqTransaction = mFragmentManager
                        .beginTransaction();
                mFaqTransaction.add(R.id.container, mFaqFragment);
                mFaqTransaction.commit();
                break;
            }
            case CdpFragmentCategory.COMPANY_POLICY_FRAGMENT : {
                CompanyPolicyFragment mCompanyPolicyFragment = new CompanyPolicyFragment();
                FragmentTransaction mCompanyPolicyTransaction = mFragmentManager
                        .beginTransaction();
                mCompanyPolicyTransaction.add(R.id.container,
                        mCompanyPolicyFragment);
                mCompanyPolicyTransaction.commit();
                break;
            }
            case CdpFragmentCategory.MY_LEAVESFRAGMENT : {
                MyLeavesInfoFragment mMyLeavesFragment = new MyLeavesInfoFragment();
                FragmentTransaction mMyLeavesFragmentTransaction = mFragmentManager
                        .beginTransaction();
                mMyLeavesFragmentTransaction.add(R.id.container,
                        mMyLeavesFragment);
                mMyLeavesFragmentTransaction.commit();
                break;
            }
            case CdpFragmentCategory.PERSONAL_INFORMATION_FRAGMENT : {
                PersonalInformationFragment mPersonalInformationFragment = new PersonalInformationFragment();
                FragmentTransaction mPersonalInformationTransaction = mFragmentManager
                        .beginTransaction();
                // The fragment receives the Bundle returned by getExtras(), so it sees every extra
                // the caller put on the intent, not only ee_id. Writing ee_id back with its own
                // value leaves an existing entry unchanged.
                Bundle mBundle = mIntent.getExtras();
                mBundle.putString("ee_id", mBundle.getString("ee_id"));
                mPersonalInformationFragment.setArguments(mBundle);
                mPersonalInformationTransaction.add(R.id.container,
                        mPersonalInformationFragment);
                mPersonalInformationTransaction.commit();
                break;
            }
            case CdpFragmentCategory.MY_WORKLISTFRAGMENT : {
                MyWorkListFragment mMyWorkListFragment = new MyWorkListFragment();
                FragmentTransaction mMyWorkListTransaction = mFragmentManager
                        .beginTransaction();
                mMyWorkListTransaction.add(R.id.container, mMyWorkListFragment);
                mMyWorkListTransaction.commit();
                break;
            }
            case CdpFragmentCategory.PASSWORD_PROTECT_FRAGMENT : {
                PasswordProtectedFragment mModifyFragment = new PasswordProtectedFragment();
                FragmentTransaction mModifyTransaction = mFragmentManager
                        .beginTransaction();
                mModifyTransaction.add(R.id.container, mModifyFragment);
                mModifyTransaction.commit();
                break;
            }
            case CdpFragmentCategory.REMINDER_LIST_FRAGMENT : {
                ReminderListFragment mReminderListFragment = new ReminderListFragment();
                FragmentTransaction mReminderListTransaction = mFragmentManager
                        .beginTransaction();
                mReminderListTransaction.add(R.id.container,
                        mReminderListFragment);
                mReminderListTransaction.commit();
                break;
            }
            case CdpFragmentCategory.DASHBOARD_CHOOSER_FRAGMENT : {
                DashBoardChooseFragment dashboardChooserFragment = new DashBoardChooseFragment();
                FragmentTransaction dashboardChooserTransaction = mFragmentManager
                        .beginTransaction();
                dashboardChooserTransaction.add(R.id.container,
                        dashboardChooserFragment);
                dashboardChooserTransaction.commit();
                break;
            }
            case CdpFragmentCategory.WAIT_APPROVE_FRAGMENT : {
                WaitApproveFragment waitApproveFragment = new WaitApproveFragment();
                FragmentTransaction waitApproveFragmentTransaction = mFragmentManager
                        .beginTransaction();
                // This reads the same intent already held in mIntent. Arguments are set only when
                // the intent carries extras; otherwise the fragment is added with none.
                Intent intent = this.getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // Like the personal-information case, the fragment receives all of the
                        // intent's extras rather than selected keys.
                        waitApproveFragment.setArguments(bundle);
                    }
                }
                waitApproveFragmentTransaction.add(R.id.container, waitApproveFragment);
                waitApproveFragmentTransaction.commit();
                break;
            }
            // Adds the fragment with no arguments; none of the intent's extras reach it.
            case CdpFragmentCategory.WAIT_TODO_LIST_FRAGMENT: {
                WaitToDoFragment waitToDoFragment = new WaitToDoFragment();
                FragmentTransaction waitToDoFragmentTransaction = mFragmentManager
                        .beginTransaction();
                waitToDoFragmentTransaction.add(R.id.container, waitToDoFragment);
                waitToDoFragmentTransaction.commit();
                break;
            }
            case CdpFragmentCategory.MY_TEAMFRAGMENT : {
                // Adds the team fragment with no arguments, in the same single-commit pattern as
                // the other cases.
                MyTeamFragment mMyTeamFragment = new MyTeamFragment();
                FragmentTransaction mMyTeamFragmentTransaction = mFragmentManager
                        .beginTransaction();
                mMyTeamFragmentTransaction.add(R.id.container,
                        mMyTeamFragment);
                mMyTeamFragmentTransaction.commit();
                break;
            }
            case CdpFragmentCategory.MY_OTFRAGMENT: {
                // Same pattern as the other no-argument cases: construct the fragment, add it to
                // the container, commit.
                MyOtFragment myOtFragment = new MyOtFragment();

                                FragmentTransaction mMyOtTransaction = mFragmentManager
                        .beginTransaction();
                                mMyOtTransaction.add(R.id.container, myOtFragment);
                mMyOtTransaction.commit();
                break;
            }
            // Unlike the cases above, this case has no braces. Its local variables are in scope
            // for the rest of the switch body, which is legal only because this case comes last.
            case CdpFragmentCategory.NOTICE_LIST_FRAGMENT:
                NoticeListFragment noticeListFragment = new NoticeListFragment();
                FragmentTransaction mNoticleListTransaction = mFragmentManager
                        .beginTransaction();
                mNoticleListTransaction.add(R.id.container, noticeListFragment);
                // After this commit the method simply returns; nothing later in onCreate depends
                // on which case ran.
                mNoticleListTransaction.commit();
                break;
        }

    }

}
