/*
 * Sends the suggestion text the user types to the server and reports the result in a toast. The
 * right status-bar button trims the text. If the text is empty it shows a hint; otherwise it
 * builds and shows a new progress dialog and starts UploadSuggestionThread. That thread
 * URL-encodes the text, calls saveAdvice, parses the returned status and posts a success or
 * failure code to mHandler. The handler dismisses the dialog and shows the matching toast.
 */
package com.android.cdpcloud.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.android.cdpcloud.jsonbean.comm.StatusBean;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SuggestionAndFeedbackFragment extends Fragment {
	private EditText mFeedback;
	private Context mContext;
	private TextView mRight;
	private TextView mLeft;
	private TextView mCenter;
	/**
	 * Created fresh on each submit, so it stays null until the first one; onDestroy checks for
	 * null for this reason.
	 */
	private ProgressDialog mDialog;

	private final static int SUBMIT_SUGGESTION_FAILED = 0;
	private final static int SUBMIT_SUGGESTION_SUCCESS = 1;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed on both outcomes.
			mDialog.dismiss();
			switch (msg.what) {
			case SUBMIT_SUGGESTION_FAILED:
				ToastTools.showSimpleToast(mContext,
						R.string.submit_advice_failed);
				break;
			case SUBMIT_SUGGESTION_SUCCESS:
				// The last case has no break and simply leaves the switch.
				ToastTools.showSimpleToast(mContext,
						R.string.submit_advice_success);
			}

		}
	};
	private NormalStatusBarHelper mStatusBarHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.suggestion_feedback_fragment,
				container, false);
		mLeft = (TextView) view.findViewById(R.id.left_icon);
		mLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		Drawable leftIcon = getResources().getDrawable(R.drawable.back_left);
		String leftStr = getResources().getString(R.string.back);

		mCenter = (TextView) view.findViewById(R.id.status_title);
		String centerStr = getResources().getString(
				R.string.suggestion_feedback);

		mRight = (TextView) view.findViewById(R.id.right_icon);

		mRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String advice = mFeedback.getText().toString().trim();
				// The text is trimmed first, so input made only of whitespace is treated as empty
				// and nothing is sent.
				if (advice.equals("")) {
					ToastTools.showSimpleToast(mContext,
							R.string.input_advice_toast);
				} else {
					DialogFactory factory = new DialogFactory(getActivity(),
							getResources().getString(
									R.string.load_the_information), true, ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// Each submit replaces mDialog with a new dialog.
					mDialog = factory.getRoundProgressDialog();
					mDialog.setCancelable(false);
					mDialog.show();
					// The trimmed text is what gets uploaded.
					new UploadSuggestionThread(advice).start();
				}
			}
		});

		Drawable rightIcon = getResources().getDrawable(R.drawable.hook);
		String rightStr = getResources().getString(R.string.ok);
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon,
				mCenter, centerStr, mRight, rightStr, rightIcon);
		mStatusBarHelper.initStatusBar();

		// The click listener reads this field only when clicked, after this assignment has run.
		mFeedback = (EditText) view.findViewById(R.id.feedback);
		return view;
	}

	class UploadSuggestionThread extends Thread {
		private String mAdvice;

		public UploadSuggestionThread(String advice) {
			mAdvice = advice;
		}

		@Override
		public void run() {
			// free text from the user must be encoded as a query value
			String encodedAdvice;
			try {
				// The text is encoded as form data, so "a b&c" becomes "a+b%26c" and cannot break
				// the query.
				encodedAdvice = URLEncoder.encode(mAdvice, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this fallback to the raw
				// text is not reached in practice.
				encodedAdvice = mAdvice;
			}
			String url = "/hra/mob/emp/saveAdvice.do" + "?advice="
					+ encodedAdvice;
			RequestHelper helper = new RequestHelper(url);
			String jsonResult = helper.HttpRequest();
			// A null response counts as a failed submission.
			if (jsonResult == null) {
				mHandler.sendEmptyMessage(SUBMIT_SUGGESTION_FAILED);
			} else {
				JSonParser parser = new JSonParser(jsonResult);
				StatusBean status = parser.statusParser();
				// Only the status "1" counts as success; any other status posts a failure.
				if (status.getStatus().equals("1")) {
					mHandler.sendEmptyMessage(SUBMIT_SUGGESTION_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(SUBMIT_SUGGESTION_FAILED);
				}
			}
		}

	}
}
