/*
 * Loads an employee's experience record from the server and shows each experience_info entry as a
 * titled table followed by a footer line. onCreate shows a blocking progress dialog. onCreateView
 * hides the experience container, reads ee_id from the arguments and starts a background thread.
 * That thread fetches and parses the record into mExperienceBean and, on status "1", builds the
 * tables and footers through initExperienceTable before posting success. The handler closes the
 * dialog, removes the experience container from the layout and appends each table with its footer
 * to mTableContainer. mTableView and mFooter are written only by the worker and read only after
 * its message.
 */
package com.android.cdpcloud.fragments;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.android.cdpcloud.jsonbean.experience.CompanyExperience;
import com.android.cdpcloud.jsonbean.experience.ExperienceBean;
import com.android.cdpcloud.jsonbean.experience.ExperienceInfo;
import com.android.cdpcloud.jsonbean.experience.Info;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;
import com.android.cdpcloud.widget.UITableView;

import java.util.List;

/**
 * 我的工作经历关Fragment
 * 
 */
public class MyExperienceFragment extends Fragment {
    private LinearLayout mExperienceContainer;
    private LinearLayout[] mExperienceItem;
    /**
     * Holds the UITableView array returned by initExperienceTable. Java array covariance allows
     * that array to be stored as LinearLayout[]. It is null when the record has no
     * experience_info.
     */
    private LinearLayout[] mTableView;

    private LayoutInflater mInflater;
    private String mLanguage;
    private String mJsonResult;
    private String mEeId;
    private ExperienceBean mExperienceBean;
    /**
     * Same length and index order as mTableView. Entry i is the footer shown under table i.
     */
    private LinearLayout[] mFooter;
    private LinearLayout mTableContainer;
    /**
     * Message codes the worker sends to mHandler. Any other value is ignored.
     */
    private final int GET_EXPERIENCE_FAILED = 0;
    private final int GET_EXPERIENCE_SUCCESS = 1;
    private ProgressDialog mDialog;
    private Context mContext;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed for every message. Only here and at onDestroy is the non-cancellable dialog
            // from onCreate closed.
            mDialog.dismiss();
            switch (msg.what) {
            case GET_EXPERIENCE_FAILED:
                ToastTools.showSimpleToast(getActivity(), R.string.load_my_info_failed);
                break;
            case GET_EXPERIENCE_SUCCESS:
                // GONE also removes the space that INVISIBLE kept while loading.
                mExperienceContainer.setVisibility(View.GONE);
                // Null when experience_info was absent. In that case only the container is hidden
                // and nothing is added.
                if (mTableView != null) {
                    for (int i = 0; i < mTableView.length; i++) {
                        mTableContainer.addView(mTableView[i]);
                        // Safe to index with i because initExperienceTable sizes both arrays from
                        // the same list.
                        mTableContainer.addView(mFooter[i]);
                    }
                }
                break;
            default:
                break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mEeId = "";
        mLanguage = LanguageHelper.getLanguageCode();
        DialogFactory factory = new DialogFactory(getActivity(), getResources()
                .getString(R.string.load_the_information), true,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog = factory.getRoundProgressDialog();
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.my_experience_fragment, container, false);
        mTableContainer = (LinearLayout) content.findViewById(R.id.table_container);
        mExperienceContainer = (LinearLayout) content.findViewById(R.id.experience_container);
        // INVISIBLE hides the container but keeps its space in the layout until loading ends.
        mExperienceContainer.setVisibility(View.INVISIBLE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mEeId = bundle.getString("ee_id");
        }
        // Anonymous worker. It sends failure for a null response or any status other than "1". It
        // sends success only after mTableView and mFooter are built.
        new Thread() {
            public void run() {
                String url = "/hra/mob/emp/viewEmployeeInfoDetail.do?" + "ee_id=" + mEeId
                        + "&language=" + mLanguage + "&class_id=0000";
                RequestHelper helper = new RequestHelper(url);
                mJsonResult = helper.HttpRequest();
                if (mJsonResult == null) {
                    mHandler.sendEmptyMessage(GET_EXPERIENCE_FAILED);
                } else {
                    JSonParser parser = new JSonParser(mJsonResult);
                    mExperienceBean = parser.experienceParser();
                    if (mExperienceBean.getStatus().equals("1")) {
                        // Views are built here, before the message is sent, so the handler only
                        // has to attach them.
                        mTableView = initExperienceTable();
                        mHandler.sendEmptyMessage(GET_EXPERIENCE_SUCCESS);
                    } else {
                        mHandler.sendEmptyMessage(GET_EXPERIENCE_FAILED);
                    }
                }
            }
        }.start();
        return content;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDialog.dismiss();
    }

    /**
     * Builds one company_experience_item row per company_experience entry and copies the title and
     * value unchanged, with no colon added. The returned array has the same length and order as
     * that list.
     */
    private LinearLayout[] initCompanyExperience() {
        List<CompanyExperience> ce = mExperienceBean.getData().getCompany_experience();
        LinearLayout[] experienceItem = new LinearLayout[ce.size()];

        for (int i = 0; i < ce.size(); i++) {
            experienceItem[i] = (LinearLayout) mInflater.inflate(R.layout.company_experience_item,
                    null);
            TextView title = (TextView) experienceItem[i].findViewById(R.id.title);
            TextView value = (TextView) experienceItem[i].findViewById(R.id.value);
            title.setText(ce.get(i).getTitle());
            value.setText(ce.get(i).getValue());
        }
        return experienceItem;
    }

    /**
     * Builds one UITableView per experience_info entry and stores a matching footer in mFooter.
     * Returns null, leaving mFooter unchanged, when experience_info is null.
     */
    private UITableView[] initExperienceTable() {
        UITableView[] tables = null;
        List<ExperienceInfo> ei = mExperienceBean.getData().getExperience_info();
        if (ei != null) {
            tables = new UITableView[ei.size()];
            mFooter = new LinearLayout[ei.size()];
            for (int i = 0; i < ei.size(); i++) {
                // Row count per table comes from that entry's info list. An empty list yields a
                // table with no body rows.
                int itemNum = ei.get(i).getInfo().size();
                LinearLayout[] items = new LinearLayout[itemNum];
                for (int j = 0; j < itemNum; j++) {
                    items[j] = (LinearLayout) mInflater.inflate(R.layout.tableview_body_item, null);
                    TextView title = (TextView) items[j].findViewById(R.id.title);
                    TextView value = (TextView) items[j].findViewById(R.id.value);
                    Info info = ei.get(i).getInfo().get(j);
                    title.setText(info.getTitle() + ":");
                    value.setText(info.getValue());
                }
                // The entry's time_span becomes the table heading, and the prepared rows become
                // its body.
                tables[i] = new UITableView(mContext, null, ei.get(i).getTime_span(), items,
                        true);
                mFooter[i] = (LinearLayout) mInflater.inflate(R.layout.tableview_foot, null);
                TextView footStr = (TextView) mFooter[i].findViewById(R.id.table_foot);
                // Footer frames transfer in dashes with a trailing space, e.g. transfer "Moved"
                // shows "-Moved- ".
                footStr.setText("-" + ei.get(i).getTransfer() + "- ");
            }
        }
        return tables;
    }
}
