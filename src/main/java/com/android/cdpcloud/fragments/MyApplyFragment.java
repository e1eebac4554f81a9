/*
 * Fetches the user's applications from the server and shows each one as a card listing its
 * approvals. The title bar offers a way back, a button starts a new leave request, and a pop-up
 * lets the user contact an approver. onCreate shows a blocking progress dialog. onCreateView
 * builds the title bar and starts a LoadThread, which requests and parses the list on a background
 * thread, stores it in the applications field and posts one success or failure message to
 * mHandler. On the main thread the handler closes the dialog and, on success, calls
 * initApplicationsUi to inflate one card per application with one row per approval.
 */
package com.android.cdpcloud.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cdpcloud.ApplyLeaveActivity;
import com.android.cdpcloud.R;
import com.android.cdpcloud.jsonbean.apply.Applications;
import com.android.cdpcloud.jsonbean.apply.Approval;
import com.android.cdpcloud.jsonbean.apply.MyApplicationsBean;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.util.List;

/**
 * 我的申请模块
 * 
 */
public class MyApplyFragment extends Fragment {
    /**
     * Message codes the worker thread sends to mHandler. The handler treats any other value as a
     * no-op.
     */
    private static final int GET_APPLICATIONS_INFO_SUCCESS = 1;
    private static final int GET_APPLICATIONS_INFO_FAILED = 0;
    private static final String LANGUAGE = "zh_cn";
    /**
     * Compared against each approval's state in initApplicationsUi. Only an approval whose state
     * equals this value keeps its contact icon visible.
     */
    private static final String SIGN = "0";
    private static final String PLATFORM = "0";
    private static final String TIME_STAMP = "0";

    private Context mContext;
    private LayoutInflater mInflater;
    private NormalStatusBarHelper mStatusBarHelper;
    private LinearLayout mApplicationsContainer;
    /**
     * Cached size of applications, set each time initApplicationsUi runs and used both for the
     * label text and as the loop bound.
     */
    private int mApplicationsCounts;
    private TextView mApplicationsLabel;
    /**
     * Written by LoadThread just before it posts the success message, and read only by
     * initApplicationsUi after that message arrives. Sending the message after the assignment is
     * what makes the list visible to the main thread.
     */
    private List<Applications> applications;
    /**
     * Shown in onCreate and closed either by mHandler or by onDestroy, whichever comes first.
     */
    private ProgressDialog mDialog;

    private TextView mLeft;
    private TextView mCenter;
    private TextView mRight;
    private Button mApplyLeavesButton;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the fragment (normally the main thread). handleMessage therefore runs where views may be
     * touched, even though the messages come from LoadThread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A result that comes after the fragment has left its activity has nowhere to show.
            if (!isAdded()) {
                return;
            }
            // Dismissed for every message, success or failure. Besides onDestroy, this is the only
            // place the non-cancellable dialog from onCreate is closed.
            mDialog.dismiss();
            switch (msg.what) {
            case GET_APPLICATIONS_INFO_FAILED:
                ToastTools.showSimpleToast(getActivity(), R.string.get_apply_failed);
                break;
            case GET_APPLICATIONS_INFO_SUCCESS:
                initApplicationsUi();
                break;
            default:
                break;
            }
        }

    };

    /**
     * Shows the loading dialog before any view exists, so it is already visible while onCreateView
     * starts the request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mContext = getActivity();
        DialogFactory factory = new DialogFactory(getActivity(), getResources()
                .getString(R.string.load_the_information), true,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog = factory.getRoundProgressDialog();
        // Not cancellable, so the back key cannot close it. The user waits until a result message
        // arrives.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Closes the dialog when the fragment is destroyed before a result arrives, so its window is
     * not left open over a finishing activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDialog.dismiss();
    }

    /**
     * Each call starts a new LoadThread, so a recreated view sends a fresh request rather than
     * reusing an earlier result.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_apply_fragment, container, false);
        mLeft = (TextView) view.findViewById(R.id.left_icon);
        mLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back label finishes the whole hosting activity rather than only removing
                // this fragment.
                getActivity().finish();
            }
        });
        Drawable mLeftIcon = getResources().getDrawable(R.drawable.back_left);
        String mLeftStr = getResources().getString(R.string.back);
        mCenter = (TextView) view.findViewById(R.id.status_title);
        String mCenterStr = getResources().getString(R.string.my_applications);
        mRight = (TextView) view.findViewById(R.id.right_icon);
        String mRightStr = getResources().getString(R.string.history);
        // Passes the back icon and the three label strings to the helper, which lays out the left,
        // centre and right parts of the title bar.
        mStatusBarHelper = new NormalStatusBarHelper(mLeft, mLeftStr, mLeftIcon, mCenter,
                mCenterStr, mRight, mRightStr, null);
        mStatusBarHelper.initStatusBar();
        mApplicationsContainer = (LinearLayout) view
                .findViewById(R.id.applications_container);
        mApplyLeavesButton = (Button) view.findViewById(R.id.apply_leaves);
        mApplyLeavesButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ApplyLeaveActivity.class);
                startActivity(intent);
            }
        });
        mApplicationsLabel = (TextView) view.findViewById(R.id.apply_label);
        // The language code is read here on the main thread and handed to the thread's
        // constructor. The request therefore uses the value current when loading started.
        String language = LanguageHelper.getLanguageCode();
        new LoadThread(language).start();
        return view;
    }

    /**
     * 获取申请记录分线程
     * 
     */
    class LoadThread extends Thread {
        /**
         * Fixed at construction. run() reads it only to build the request URL.
         */
        private String mLanguage;

        public LoadThread(String language) {
            mLanguage = language;
        }

        /**
         * Sends exactly one message per run. It sends failure when the request returns null or
         * when the parsed status is anything other than "1". It sends success only after
         * applications has been replaced with the parsed data, e.g. status "0" shows the
         * get_apply_failed toast.
         */
        @Override
        public void run() {
            String url = "/hra/mob/widget/getApplyList.do?"
                    + "language=" + mLanguage;

            RequestHelper helper = new RequestHelper(url);
            String jsonResult = helper.HttpRequest();
            if (jsonResult == null) {
                mHandler.sendEmptyMessage(GET_APPLICATIONS_INFO_FAILED);
            } else {
                JSonParser parser = new JSonParser(jsonResult);
                MyApplicationsBean applicationBean = parser.applicationsInfoParser();
                if (applicationBean.getStatus().equals("1")) {
                    // Assigned before the message is sent, so the handler never runs
                    // initApplicationsUi on a list from an earlier or unfinished load.
                    applications = applicationBean.getData();
                    mHandler.sendEmptyMessage(GET_APPLICATIONS_INFO_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(GET_APPLICATIONS_INFO_FAILED);
                }
            }
        }

    }

    /**
     * 显示我的申请记录UI
     */
    private void initApplicationsUi() {
        // Runs on the main thread after a success message. The label is formatted from
        // my_application_items with the count, e.g. 3 applications fill its placeholder with 3. An
        // empty list still sets the label but adds no cards.
        mApplicationsCounts = applications.size();
        mApplicationsLabel.setText(String.format(
                getResources().getString(R.string.my_application_items),
                mApplicationsCounts));
        if (mApplicationsCounts > 0) {
            for (int i = 0; i < mApplicationsCounts; i++) {
                final Applications application = applications.get(i);
                // Inflated without a parent, so the layout root's own params are not applied. The
                // params set a few lines below give each card full width and a 10dp top gap
                // instead.
                LinearLayout item = (LinearLayout) mInflater.inflate(
                        R.layout.applications_item, null);
                TextView applyName = (TextView) item.findViewById(R.id.apply_name);
                TextView applyTime = (TextView) item.findViewById(R.id.apply_time);
                LinearLayout approvalsContainer = (LinearLayout) item
                        .findViewById(R.id.approval_container);
                // Card heading joins the application name and its span with a colon, e.g. name
                // "Leave" and span "2 days" give "Leave:2 days".
                String nameStr = application.getApply_name() + ":"
                        + application.getApply_span();
                String timeStr = String.format(
                        getResources().getString(R.string.apply_time),
                        application.getApply_time());
                applyName.setText(nameStr);
                applyTime.setText(timeStr);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, ScreenHelper.dip2Px(mContext, 10), 0, 0);
                item.setLayoutParams(lp);
                // Captured as final so the click listeners below keep a reference to this card's
                // data after the loop moves on.
                final List<Approval> approvals = application.getApproval();
                int approvalSize = approvals.size();
                // One row per approval, added to this card's own approval_container in list order.
                for (int j = 0; j < approvalSize; j++) {
                    RelativeLayout approvalsContainerItem = (RelativeLayout) mInflater
                            .inflate(R.layout.approval_container_item, null);
                    // Final so the call and e-mail listeners read this approval's mobile number
                    // and address when clicked, not those of a later loop pass.
                    final Approval approval = approvals.get(j);
                    TextView statusLabel = (TextView) approvalsContainerItem
                            .findViewById(R.id.statu_lable);
                    ImageView statusImage = (ImageView) approvalsContainerItem
                            .findViewById(R.id.statue_image);
                    // Each tap builds a new bottom pop-up whose three entries cancel, call the
                    // approver, or e-mail the approver.
                    statusImage.setOnClickListener(new OnClickListener() {

                        @Override
                        @SuppressWarnings("deprecation")
                        public void onClick(View v) {
                            LinearLayout popLayout = (LinearLayout) mInflater.inflate(
                                    R.layout.popwindow_layout, null);
                            final PopupWindow popWindow = new PopupWindow(getActivity(), null);
                            popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                            popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popWindow.setContentView(popLayout);
                            // Focusable plus outside-touchable with a background drawable lets a
                            // touch outside the pop-up, or the back key, dismiss it. The
                            // transparent ColorDrawable(0) supplies that background without
                            // drawing anything.
                            popWindow.setFocusable(true);
                            popWindow.setOutsideTouchable(true);
                            popWindow.setAnimationStyle(R.style.mystyle);
                            popWindow.setBackgroundDrawable(new ColorDrawable(0));
                            // Anchored to the fragment's root view only for its window token.
                            // Gravity places the pop-up at the bottom centre of the screen.
                            popWindow.showAtLocation(getView(),
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            popWindow.update();
                            TextView cancel = (TextView) popLayout.findViewById(R.id.pop_exit);
                            cancel.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (popWindow != null) {
                                        popWindow.dismiss();
                                    }
                                }
                            });
                            TextView phone = (TextView) popLayout.findViewById(R.id.pop_phone);
                            phone.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // ACTION_CALL places the call directly, without a dialer
                                    // confirmation step, and needs the CALL_PHONE permission to
                                    // start.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                            .parse("tel:" + approval.getMobile()));
                                    startActivity(intent);
                                }
                            });
                            TextView eamil = (TextView) popLayout.findViewById(R.id.pop_eamil);
                            eamil.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // ACTION_SENDTO with a mailto URI limits the chooser to apps
                                    // that handle e-mail. Subject and body are passed empty for
                                    // the user to fill in.
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("mailto:" + approval.getEmail()));
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                                    intent.putExtra(Intent.EXTRA_TEXT, "");
                                    startActivity(Intent.createChooser(intent,
                                            "Please choose the app."));
                                }
                            });
                        }
                    });
                    // Approvals in any state other than "0" lose the contact icon, e.g. state "1"
                    // makes it GONE, so it cannot be tapped.
                    if (!SIGN.equals(approval.getState())) {
                        statusImage.setVisibility(View.GONE);
                    }
                    // Row text is "position:name,state_name", e.g. "Manager:Li,Pending".
                    String approvalStatus = approval.getPosition() + ":" + approval.getName()
                            + "," + approval.getState_name();
                    statusLabel.setText(approvalStatus);
                    approvalsContainer.addView(approvalsContainerItem);
                }
                // Cards are appended after any views the container already holds, in the order the
                // server returned them.
                mApplicationsContainer.addView(item);

            }
        }
    }
}
