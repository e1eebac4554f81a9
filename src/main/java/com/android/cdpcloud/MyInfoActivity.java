/*
 * Shows the signed-in employee's profile as a card (photo, name, position, email, mobile) and a
 * list of title/value rows. onCreate sets up the status bar with a back button and a categories
 * button. It then shows a progress dialog that cannot be cancelled and starts a worker thread. The
 * thread fetches the employee information, loads and rounds the photo, and builds the card and the
 * adapter. It then posts a code to mHandler, which dismisses the dialog and shows the results on
 * the main thread. Once info classes are loaded, the categories button passes them to
 * MyInfoDetailActivity.
 */
package com.android.cdpcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.cdpcloud.jsonbean.myinfo.EeInfo;
import com.android.cdpcloud.jsonbean.myinfo.InfoClass;
import com.android.cdpcloud.jsonbean.myinfo.MyInfoBean;
import com.android.cdpcloud.utilities.BitmapUtils;
import com.android.cdpcloud.utilities.DataSource;
import com.android.cdpcloud.utilities.ImageLoader;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;
import com.android.cdpcloud.widget.EmployeeCard;
import com.fima.cardsui.views.CardUI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInfoActivity extends Activity {

	private CardUI mCardView;
	private EmployeeCard mEeCard;
	private MyInfoBean mMyInfoBean;
	private NormalStatusBarHelper mStatusHelper;
	private TextView mLeft, mCenter, mRight;
	private ListView mList;
	private SimpleAdapter mAdpater;
	private ProgressDialog mDialog;
	private String mJsonResult, mLangauge;
	/**
	 * Stays null until a successful load, so the categories button does nothing before then.
	 */
	private List<InfoClass> mInfoClass;
	/**
	 * True only when ee_info is non-empty; the handler attaches the list only then.
	 */
	private boolean mHasData;
	private final int GET_MY_INFO_FAILED = 1;
	private final int GET_MY_INFO_SUCCESS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_page);

		mLangauge = LanguageHelper.getLanguageCode();

		mLeft = (TextView) findViewById(R.id.left_icon);
		mCenter = (TextView) findViewById(R.id.status_title);
		mRight = (TextView) findViewById(R.id.right_icon);
		mRight.setClickable(true);
		mRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// This guard covers both a load that has not finished and a response with no info
				// classes.
				if (mInfoClass == null || mInfoClass.size() == 0) {

					return;
				}

				Intent intent = new Intent(MyInfoActivity.this,
						MyInfoDetailActivity.class);
				Bundle bundle = new Bundle();
				// The classes go under "info_class" and the employee id under "ee_id" for the
				// detail screen.
				bundle.putSerializable("info_class", (Serializable) mInfoClass);
				bundle.putString("ee_id", DataSource.getEE_ID());

				intent.putExtras(bundle);

				startActivity(intent);
			}
		});

		mList = (ListView) findViewById(R.id.info_list);
		// The list is disabled, so its rows are display-only and do not respond to taps.
		mList.setEnabled(false);

		mLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				MyInfoActivity.this.finish();
			}
		});

		String ST_back = getResources().getString(R.string.back);
		Drawable back_icon = getResources().getDrawable(R.drawable.back_left);
		String ST_title = getResources().getString(R.string.my_info);
		Drawable right_icon = getResources().getDrawable(R.drawable.left_menu);
		mStatusHelper = new NormalStatusBarHelper(mLeft, ST_back, back_icon,
				mCenter, ST_title, mRight, getResources().getString(R.string.categories), right_icon);

		mStatusHelper.initStatusBar();

		mCardView = (CardUI) findViewById(R.id.cardsview);

		// Without this, the employee card could be swiped off the view.
		mCardView.setSwipeable(false);

		// Create dialog
		DialogFactory factory = new DialogFactory(this, getResources()
				.getString(R.string.load_my_info), true,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		mDialog = factory.getRoundProgressDialog();
		mDialog.setCancelable(false);
		mDialog.show();

		// Load the employee information in a background thread
		new Thread() {

			public void run() {

				// The request is keyed by the employee id from DataSource and the language code.
				String url = "/hra/mob/emp/getEmployeeInformation.do?ee_id="
						+ DataSource.getEE_ID() + "&language=" + mLangauge;

				RequestHelper helper = new RequestHelper(url);

				mJsonResult = helper.HttpRequest();

				// A null result is treated as a failed request.
				if (mJsonResult == null) {

					mHandler.sendEmptyMessage(GET_MY_INFO_FAILED);
				} else {

					// As on the payslip screen, the "class" key is renamed to "CLASS" before
					// parsing.
					mJsonResult = mJsonResult.replace("\"class\"", "\"CLASS\"");

					JSonParser parser = new JSonParser(mJsonResult);

					mMyInfoBean = parser.myInfoParser();

					// Only status "1" counts as success; anything else posts GET_MY_INFO_FAILED.
					if (mMyInfoBean.getStatus().equals("1")) {

						String imgUrl = mMyInfoBean.getData().getEe_card()
								.getPhoto();
						ImageLoader loader = new ImageLoader(
								MyInfoActivity.this, imgUrl);
						// The photo is loaded and rounded here on the worker thread, so the
						// handler only has to add the finished card.
						Bitmap head = BitmapUtils.getRoundedCornerBitmap(loader
								.getBitmap());
						String name = mMyInfoBean.getData().getEe_card()
								.getName();
						String title = mMyInfoBean.getData().getEe_card()
								.getPosition();
						String email = mMyInfoBean.getData().getEe_card()
								.getEmail();
						String phone = mMyInfoBean.getData().getEe_card()
								.getMobile();
						mEeCard = new EmployeeCard(head, name, title, email,
								phone);

						// An empty ee_info gets no adapter, and mHasData tells the handler to skip
						// the list.
						if (mMyInfoBean.getData().getEe_info().size() != 0) {
							mAdpater = new SimpleAdapter(
									MyInfoActivity.this,
									getListData(mMyInfoBean.getData()
											.getEe_info()),
									R.layout.personal_info_item, new String[] {
											"title", "value" }, new int[] {
											R.id.title, R.id.value });

							mHasData = true;
						} else {
							mAdpater = null;
							mHasData = false;
						}

						// Stored for the categories button, which checks it for null or empty
						// before use.
						mInfoClass = mMyInfoBean.getData().getInfo_class();

						// Sent only after mEeCard, mAdpater, mHasData and mInfoClass are all set.
						mHandler.sendEmptyMessage(GET_MY_INFO_SUCCESS);
					} else {

						mHandler.sendEmptyMessage(GET_MY_INFO_FAILED);
					}
				}
			}
		}.start();

	}

	/**
	 * Builds one map per EeInfo with "title" and "value" keys, matching the adapter's from array;
	 * an empty input gives an empty list.
	 */
	private List<Map<String, String>> getListData(List<EeInfo> inList) {

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		for (int i = 0; i < inList.size(); i++) {

			EeInfo eeInfo = inList.get(i);

			Map<String, String> mapItem = new HashMap<String, String>();

			mapItem.put("title", eeInfo.getTitle());
			mapItem.put("value", eeInfo.getValue());

			list.add(mapItem);
		}

		return list;
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Each message ends the single load, so the dialog is dismissed before the switch.
			mDialog.dismiss();

			switch (msg.what) {

			case GET_MY_INFO_FAILED:

				ToastTools.showSimpleToast(MyInfoActivity.this,
						R.string.load_my_info_failed);

				break;

			case GET_MY_INFO_SUCCESS:

				mCardView.addCard(mEeCard);
				// refresh is called after addCard so that CardUI shows the new card.
				mCardView.refresh();
				
				// When there is no data, the list's visibility is left unchanged.
				if (mHasData) {

					mList.setAdapter(mAdpater);
					mList.setVisibility(View.VISIBLE);
				}

				break;

			default:

				break;
			}
		}
	};
}
