/*
 * Loads the bank card records for one employee id from the server and shows each record as a
 * shadowed card of title/value rows. onCreate shows a blocking progress dialog. onCreateView reads
 * ee_id from the arguments and starts LoadThread, which fetches, parses and builds every card view
 * on the background thread and stores the cards in mBanks. The worker then posts one message. On
 * that message the handler closes the dialog and, on success, attaches each prebuilt card to
 * mBankContainer. mBanks is filled completely before the success message, and the handler is the
 * only reader.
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
import com.android.cdpcloud.jsonbean.bankinfo.BankInfo;
import com.android.cdpcloud.jsonbean.bankinfo.BankInfoBean;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.util.List;

/**
 * 我的银行卡资料子Fragment
 * 
 */
public class MyBankFragment extends Fragment {
    /**
     * Message codes the worker sends to mHandler. Any other value is ignored.
     */
    private static final int GET_BANK_INFO_SUCCESS = 1;
    private static final int GET_BANK_INFO_FAILED = 0;

    private LoadThread mThread;
    /**
     * Empty until onCreateView copies the "ee_id" argument into it. Without arguments the request
     * carries an empty ee_id value.
     */
    private String mEeId;
    private String mLanguage;
    private String mJsonResult;
    private LayoutInflater mInflater;
    private LinearLayout mBankContainer;
    /**
     * One card per returned record, created by LoadThread and attached by the handler.
     */
    private LinearLayout[] mBanks;
    /**
     * Reallocated for each card and holding only that card's rows. Once the loop moves on, the
     * rows live on as children of their card.
     */
    private LinearLayout[] mBankItems;
    private BankInfoBean mBankBean;
    private ProgressDialog mDialog;
    private Context mContext;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Dismissed for every message. Only here and at onDestroy is the non-cancellable dialog
            // from onCreate closed.
            mDialog.dismiss();
            switch (msg.what) {
            case GET_BANK_INFO_FAILED:
                ToastTools.showSimpleToast(getActivity(), R.string.load_data_failed);
                break;
            case GET_BANK_INFO_SUCCESS:
                for (int i = 0; i < mBanks.length; i++) {
                    mBankContainer.addView(mBanks[i]);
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
        // Default sent when the fragment has no arguments.
        mEeId = "";
        mLanguage = LanguageHelper.getLanguageCode();
        mContext = getActivity();
        mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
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
        View content = inflater.inflate(R.layout.bank_fragment, null);
        mBankContainer = (LinearLayout) content.findViewById(R.id.bank_container);

        // Arguments are read before the thread starts, so the request URL sees the final id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mEeId = bundle.getString("ee_id");
        }
        mThread = new LoadThread();
        mThread.start();
        return content;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDialog.dismiss();
    }

    /**
     * Builds the request from mEeId and mLanguage and sends exactly one message. It sends failure
     * for a null response or any status other than "1". On success it sends the message only after
     * every card in mBanks is complete.
     */
    class LoadThread extends Thread {

        @Override
        public void run() {
            String url = "/hra/mob/emp/viewEmployeeInfoDetail.do?"
                    + "ee_id=" + mEeId + "&language=" + mLanguage + "&class_id=" + "0070";
            RequestHelper helper = new RequestHelper(url);
            mJsonResult = helper.HttpRequest();
            if (mJsonResult == null) {
                mHandler.sendEmptyMessage(GET_BANK_INFO_FAILED);
            } else {
                JSonParser parser = new JSonParser(mJsonResult);
                mBankBean = parser.bankInfoParser();
                if (mBankBean.getStatus().equals("1")) {
                    int bankSize = mBankBean.getData().size();
                    mBanks = new LinearLayout[bankSize];
                    // A single params object is shared by all cards: full width, weight 1, 16dp
                    // side margins and a 10dp top margin, each converted from dp to pixels.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    lp.setMargins(ScreenHelper.dip2Px(mContext, 16), ScreenHelper.dip2Px(
                            mContext, 10), ScreenHelper.dip2Px(mContext, 16), 0);
                    // One card per record and one row per info entry, e.g. records with 3 and 4
                    // entries give two cards holding 3 and 4 rows.
                    for (int i = 0; i < bankSize; i++) {
                        List<BankInfo> info = mBankBean.getData().get(i).getInfo();
                        int itemSize = info.size();
                        mBankItems = new LinearLayout[itemSize];
                        mBanks[i] = new LinearLayout(mContext);
                        mBanks[i].setBackgroundResource(R.drawable.card_background_shadow);
                        mBanks[i].setOrientation(LinearLayout.VERTICAL);
                        mBanks[i].setLayoutParams(lp);
                        for (int j = 0; j < itemSize; j++) {
                            mBankItems[j] = (LinearLayout) mInflater.inflate(
                                    R.layout.bank_info_item, null);
                            TextView title = (TextView) mBankItems[j].findViewById(R.id.title);
                            TextView value = (TextView) mBankItems[j].findViewById(R.id.value);
                            // A colon is appended to each title. The value is shown as returned.
                            title.setText(info.get(j).getTitle() + ":");
                            value.setText(info.get(j).getValue());
                            mBanks[i].addView(mBankItems[j]);
                        }
                    }
                    mHandler.sendEmptyMessage(GET_BANK_INFO_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(GET_BANK_INFO_FAILED);
                }
            }
        }

    }
}
