/*
 * Shows the administrator contacts as cards: onCreate shows a non-cancelable dialog, reads the
 * SIP, user and employee IDs from DataSource, and starts a background thread that requests the
 * list with those values URL-encoded. When the reply has status "1", the thread adds one
 * ContactsCard per entry to the CardUI and then posts success. mHandler runs on the main thread;
 * it dismisses the dialog and either refreshes the CardUI or shows a failure toast.
 */
package com.android.cdpcloud;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cdpcloud.jsonbean.contactus.ContactUsBean;
import com.android.cdpcloud.jsonbean.contactus.ContactUsData;
import com.android.cdpcloud.utilities.DataSource;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.ContactsCard;
import com.android.cdpcloud.widget.DialogFactory;
import com.fima.cardsui.views.CardUI;

public class ContactUsActivity extends Activity {
	private final String TAG = "ContactUsActivity";
	/**
	 * Values for Message.what posted by the worker thread.
	 */
	private final int GET_ADMINISTRATOR_FAILED = 0;
	private final int GET_ADMINISTRATOR_SUCCESS = 1;

	private TextView mBack;
	private TextView mCloud;
	private TextView mTitle;

	private NormalStatusBarHelper mStatusHelper;
	private ProgressDialog mDialog;
	private CardUI mCardView;
	private ContactUsBean mContactUsBean;

	/**
	 * Sent as query parameters; onCreate replaces null with "" so encoding never receives null.
	 */
	private String mSip;
	private String mUserId;
	private String mEeId;
	private int mCardNumber;

	/**
	 * Form-encodes in UTF-8, e.g. "a b" becomes "a+b"; the checked exception is rethrown unchecked
	 * because UTF-8 is always supported.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed on both outcomes, closing the dialog shown in onCreate.
			mDialog.dismiss();
			switch (msg.what) {
			case GET_ADMINISTRATOR_FAILED:
				ToastTools.showSimpleToast(ContactUsActivity.this, R.string.load_contact_failed);
				break;
			case GET_ADMINISTRATOR_SUCCESS:
				// Called on the main thread once the worker has added every card.
				mCardView.refresh();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);

		mBack = (TextView) findViewById(R.id.left_icon);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mTitle = (TextView) findViewById(R.id.status_title);
		mCloud = (TextView) findViewById(R.id.right_icon);
		// The right title item is hidden, and the helper receives null text and a null icon for
		// it.
		mCloud.setVisibility(View.GONE);

		String leftStr = getResources().getString(R.string.back);
		Drawable leftIcon = getResources().getDrawable(R.drawable.back_left);
		String centerStr = getResources().getString(R.string.contact_us);
		mStatusHelper = new NormalStatusBarHelper(mBack, leftStr, leftIcon,
				mTitle, centerStr, mCloud, null, null);
		mStatusHelper.initStatusBar();

		mCardView = (CardUI) findViewById(R.id.cardsview);
		mCardView.setSwipeable(false);
		
		DialogFactory dialoFactory = new DialogFactory(this, getResources()
				.getString(R.string.load_the_information), true,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog = dialoFactory.getRoundProgressDialog();
		mDialog.setCancelable(false);
		// Shown before the request starts; only the handler dismisses it.
		mDialog.show();
		
		mSip = DataSource.getSIP();
		mUserId = DataSource.getUSER_ID();
		mEeId = DataSource.getEE_ID();
		if (mSip == null) {
			mSip = "";
		}
		if (mUserId == null) {
			mUserId = "";
		}
		if (mEeId == null) {
			mEeId = "";
		}
		// Final so the anonymous thread can capture it; it is read on the UI thread.
		final String language = LanguageHelper.getLanguageCode();
		new Thread() {
			@Override
			public void run() {
				// platform is fixed at 2, and the language code is appended without encoding.
				String url = "/hra/mob/login/contactClients.do?sip=" + encodeQueryValue(mSip)
						+ "&user_id=" + encodeQueryValue(mUserId) + "&ee_id=" + encodeQueryValue(mEeId)
						+ "&platform=2&language=" + language;
				RequestHelper request = new RequestHelper(url);
				String jsonResult = request.HttpRequest();
				if (jsonResult == null) {
					mHandler.sendEmptyMessage(GET_ADMINISTRATOR_FAILED);
				} else {
					JSonParser jsonParser = new JSonParser(jsonResult);
					mContactUsBean = jsonParser.contactUsParser();
					// For status "1" an empty data list gives mCardNumber 0: no cards are added,
					// yet success is posted and the view is refreshed. Any other status posts
					// failure without adding cards.
					if (mContactUsBean.getStatus().equals("1")) {
						mCardNumber = mContactUsBean.getData().size();
						for (int i = 0; i < mCardNumber; i++) {
							ContactUsData contacts = mContactUsBean.getData()
									.get(i);
							mCardView.addCard(new ContactsCard(contacts
									.getTitle(), contacts.getName(), contacts
									.getPhone(), contacts.getMail()));
						}
						mHandler.sendEmptyMessage(GET_ADMINISTRATOR_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(GET_ADMINISTRATOR_FAILED);
					}
				}
			}
		}.start();
	}
}
