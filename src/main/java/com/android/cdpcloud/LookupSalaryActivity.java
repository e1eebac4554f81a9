/*
 * Shows the signed-in employee's payslip for one pay period. onCreate shows a progress dialog that
 * cannot be cancelled and starts a worker thread. The thread fetches the pay calendar and then the
 * payslip for the calendar's first period. It builds list rows and an adapter, then posts message
 * codes to handler, which updates the views on the main thread. Tapping the month text opens a
 * picker of every calendar date, and picking one reloads the payslip for that period on a new
 * thread through the same handler. calendarBean, lipBean, mListData and mAdapter are written by
 * worker threads and read by the handler and the row click listener.
 */
package com.android.cdpcloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.cdpcloud.jsonbean.employeepaycalendar.EmployeePayCalendarBean;
import com.android.cdpcloud.jsonbean.employeepaycalendar.EmployeePayCalendarData;
import com.android.cdpcloud.jsonbean.employeepayslip.EmployeePaysLipBean;
import com.android.cdpcloud.jsonbean.employeepayslip.EmployeePaysLipData;
import com.android.cdpcloud.utilities.DataSource;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookupSalaryActivity extends Activity {

	private final String TAG = "LookupSalaryActivity";
	private ListView mInfoList;
	private SimpleAdapter mAdapter;
	private ImageView mSwitchMonth;
	private TextView mBack, mTitle, mTotalSalary, mSalaryText, mUserName,
			mMonthYear;
	private NormalStatusBarHelper mStatusHelper;
	private List<Map<String, Object>> mListData;
	/**
	 * mIsYtd only ever holds "0" or "1" and is flipped by the switch-month icon; mLanguage is
	 * appended to both request URLs.
	 */
	private String mJsonCalendarResult, mIsYtd, mJsonPayLipsResult,
			mLanguage;
	/**
	 * Stays null until the calendar response parses, and initDateList shows nothing while it is
	 * null.
	 */
	private EmployeePayCalendarBean calendarBean;
	/**
	 * The last parsed payslip; row positions index into its data because each data item adds
	 * exactly one row, in order.
	 */
	private EmployeePaysLipBean lipBean;
	/**
	 * One dialog is shared by the first load and every period pick. It is shown before each
	 * request and closed by the handler.
	 */
	private ProgressDialog mDialog;
	/**
	 * These message codes must stay distinct. The handler switches on them, and it dismisses the
	 * progress dialog on every one of them but INIT_DATE.
	 */
	private final int LOOK_UP_SALARY_FAILED = 1;
	private final int LOOK_UP_SALARY_SUCCESS = 2;
	private final int INIT_DATE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_salary);

		mBack = (TextView) findViewById(R.id.left_icon);
		mTitle = (TextView) findViewById(R.id.status_title);
		mTotalSalary = (TextView) findViewById(R.id.total_salary);
		mSalaryText = (TextView) findViewById(R.id.wages_text);
		mUserName = (TextView) findViewById(R.id.current_username);
		// The name comes from DataSource rather than from either response, so it shows before any
		// request finishes.
		mUserName.setText(DataSource.getEE_NAME());

		// Starts at "0", which matches the transparent icon background set when switching back.
		mIsYtd = "0";
		mLanguage = LanguageHelper.getLanguageCode();
		mSwitchMonth = (ImageView) findViewById(R.id.switch_month);
		mSwitchMonth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only these two literals are ever assigned, so one branch always runs.
				if (mIsYtd.equals("0")) {

					mIsYtd = "1";
					// Opaque gray (198,198,198) marks the "1" state; alpha 0 in the other branch
					// clears it.
					mSwitchMonth.setBackgroundColor(Color.argb(255, 198, 198,
							198));
				} else if (mIsYtd.equals("1")) {

					mIsYtd = "0";
					mSwitchMonth.setBackgroundColor(Color.argb(0, 0, 0, 0));
				}

			}
		});

		mMonthYear = (TextView) findViewById(R.id.month_text);
		mMonthYear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Passes calendarBean even while it is still null; initDateList then returns
				// without opening a picker.
				initDateList(calendarBean);

			}
		});

		mInfoList = (ListView) findViewById(R.id.info_list);

		mInfoList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				Intent intent = new Intent(LookupSalaryActivity.this,
						SalaryDetailActivity.class);
				Bundle bundle = new Bundle();
				// Sends the tapped payslip item under "item_detail" for SalaryDetailActivity to
				// read.
				bundle.putSerializable("item_detail", lipBean
						.getData().get(position));
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});

		mInfoList.setDivider(null);
		// The first load appends to this list; each later period pick replaces it with a new one.
		mListData = new ArrayList<Map<String, Object>>();

		DialogFactory factory = new DialogFactory(this, getResources()
				.getString(R.string.lookup_dialog_message), true,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		mDialog = factory.getRoundProgressDialog();

		// Only the handler or onDestroy can close the dialog, so the user cannot act while a
		// request runs.
		mDialog.setCancelable(false);

		mDialog.show();

		// Init the employeePayCalendarData
		new Thread() {

			public void run() {

				String url = "/hra/mob/salCalc/getEmployeePayCalendar.do?language="
						+ mLanguage;

				RequestHelper helper = new RequestHelper(url);

				// A null result is treated as a failed request and reported as
				// LOOK_UP_SALARY_FAILED.
				mJsonCalendarResult = helper.HttpRequest();

				if (mJsonCalendarResult == null) {

					handler.sendEmptyMessage(LOOK_UP_SALARY_FAILED);

					Log.e(TAG, "Get the employee pay calendar error!");
				} else {

					JSonParser parser = new JSonParser(mJsonCalendarResult);

					calendarBean = parser.employeePayCalendarParser();

					// Only status "1" counts as success; any other value is reported as a failure.
					if (!calendarBean.getStatus().equals("1")) {

						handler.sendEmptyMessage(LOOK_UP_SALARY_FAILED);

						Log.e(TAG, "Get the employee pay calendar failed!");
					} else {

						// An empty calendar is reported as a failure; otherwise get(0) here and in
						// the INIT_DATE case would throw.
						if (calendarBean.getData().size() < 1) {

							handler.sendEmptyMessage(LOOK_UP_SALARY_FAILED);

							return;
						}

						// The dialog stays up over the date until the payslip below is in, so no
						// other period can be picked while this one loads.
						handler.sendEmptyMessage(INIT_DATE);

						// Init the employeePaysLipData
						String url2 = "/hra/mob/salCalc/getEmployeePayslip.do?calendar="
								+ calendarBean.getData().get(0).getId()
								+ "&language=" + mLanguage;

						RequestHelper helper2 = new RequestHelper(url2);

						mJsonPayLipsResult = helper2.HttpRequest();

						if (mJsonPayLipsResult == null) {

							handler.sendEmptyMessage(LOOK_UP_SALARY_FAILED);

							Log.e(TAG, "Get the employee pays lip error!");
						} else {

							// Here keyword "class" need to be replace by
							// "CLASS"
							mJsonPayLipsResult = mJsonPayLipsResult.replace(
									"\"class\"", "\"CLASS\"");

							// The renamed key is read back below through getCLASS().
							JSonParser parser2 = new JSonParser(
									mJsonPayLipsResult);

							lipBean = parser2.employeePaysLipParser();

							if (!lipBean.getStatus().equals("1")) {

								handler.sendEmptyMessage(LOOK_UP_SALARY_FAILED);

								Log.e(TAG, "Get the employee pays lip failed!");
							} else {

								// Each payslip item becomes one row map, keyed to match the
								// adapter's from array.
								int size = lipBean.getData().size();

								for (int i = 0; i < size; i++) {

									Map<String, Object> mapItem = new HashMap<String, Object>();

									EmployeePaysLipData data = lipBean.getData()
											.get(i);
									mapItem.put("class_text", data.getCLASS());
									// Total and currency are joined with no separator, e.g.
									// "1200.00" and "USD" show "1200.00USD".
									mapItem.put(
											"total_text",
											data.getTotal() + data.getCurrency());

									// Rows whose item has no detail lines carry no detail_img key,
									// so no arrow resource is supplied for them.
									if (data.getDetail().size() > 0) {

										mapItem.put("detail_img",
												R.drawable.detail_right);
									}

									mListData.add(mapItem);
								}

								// The adapter is only built here; the handler attaches it, because
								// views must be touched on the main thread.
								mAdapter = new SimpleAdapter(
										LookupSalaryActivity.this, mListData,
										R.layout.info_list_item, new String[] {
												"class_text", "total_text",
												"detail_img" }, new int[] {
												R.id.class_text,
												R.id.total_text,
												R.id.detail_img });

								// Sent only after lipBean and mAdapter are both set, which the
								// SUCCESS case relies on.
								handler.sendEmptyMessage(LOOK_UP_SALARY_SUCCESS);
							}
						}
					}
				}
			}
		}.start();

		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				LookupSalaryActivity.this.finish();
			}
		});

		String ST_back = getResources().getString(R.string.back);
		Drawable back_icon = getResources().getDrawable(R.drawable.back_left);

		String ST_title = getResources().getString(R.string.lookup_salary);

		// Only the back side and title are set; the three right-side arguments are null.
		mStatusHelper = new NormalStatusBarHelper(mBack, ST_back, back_icon,
				mTitle, ST_title, null, null, null);

		mStatusHelper.initStatusBar();
	}

	/** A load may still be running: its dialog goes with the activity, so its window does not leak. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDialog.dismiss();
	}

	/**
	 * This handler is created with the activity, so handleMessage runs on the main thread. It
	 * dismisses the dialog before acting on any message but INIT_DATE, which a payslip follows.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what != INIT_DATE) {
				mDialog.dismiss();
			}

			switch (msg.what) {

			case LOOK_UP_SALARY_FAILED:

				ToastTools.showSimpleToast(LookupSalaryActivity.this,
						R.string.lookup_salary_failed);
				// The month shown is the one that failed: the previous period's amount and lines go.
				mSalaryText.setText("");
				// The list is hidden rather than left showing the old rows.
				mInfoList.setVisibility(View.GONE);

				break;

			case LOOK_UP_SALARY_SUCCESS:

				// A successful response with no items falls to the else branch and shows the
				// no_salary_data toast.
				if (lipBean.getData().size() > 0) {

					int size = lipBean.getData().size();
					
					mTotalSalary.setText(R.string.selectPerid);
					// The amount shown is the last item's, e.g. with 3 items size-1 = 2 picks the
					// third.
					mSalaryText.setText(lipBean.getData().get(size - 1).getTotal()
							+ lipBean.getData().get(size - 1).getCurrency());
					
					mInfoList.setAdapter(mAdapter);
					mInfoList.setVisibility(View.VISIBLE);
				} else {

					ToastTools.showSimpleToast(LookupSalaryActivity.this,
							R.string.no_salary_data);
					mSalaryText.setText("");
					mInfoList.setVisibility(View.GONE);
				}

				break;
				
			case INIT_DATE:
				
				// Shows the first calendar date, the same period whose payslip the first load
				// requests.
				mMonthYear.setText(calendarBean.getData().get(0).getDate());
				
				break;

			default:

				break;
			}
		}
	};

	/**
	 * Builds the date labels in calendar order, so the index the picker returns is also the
	 * calendar index used for that period's id.
	 */
	private void initDateList(EmployeePayCalendarBean bean) {

		if (bean != null) {

			int size = bean.getData().size();

			final String[] date = new String[size];

			for (int i = 0; i < size; i++) {

				date[i] = bean.getData().get(i).getDate();
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(
					LookupSalaryActivity.this);
			builder.setTitle(R.string.pay_date_title);
			builder.setItems(date, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, final int id) {

					// The chosen date shows at once, before its payslip arrives; on failure it
					// stays while the amount and list are cleared.
					mMonthYear.setText(date[id]);

					mDialog.show();
					
					// Query the employee pays lip by the selected calendar id
					new Thread() {

						public void run() {

							// id is the picked index. It is final so the thread can capture it,
							// and it indexes the same calendarBean the labels came from.
							String url2 = "/hra/mob/salCalc/getEmployeePayslip.do?calendar="
									+ calendarBean.getData().get(id).getId()
									+ "&language=" + mLanguage;

							RequestHelper helper2 = new RequestHelper(url2);

							mJsonPayLipsResult = helper2.HttpRequest();

							if (mJsonPayLipsResult == null) {

								handler.sendEmptyMessage(LOOK_UP_SALARY_FAILED);

								Log.e(TAG, "Get the employee pays lip error!");
							} else {

								// Here keyword "class" need to be replace by
								// "CLASS"
								mJsonPayLipsResult = mJsonPayLipsResult
										.replace("\"class\"", "\"CLASS\"");

								JSonParser parser2 = new JSonParser(
										mJsonPayLipsResult);

								lipBean = parser2.employeePaysLipParser();

								if (!lipBean.getStatus().equals("1")) {

									handler.sendEmptyMessage(LOOK_UP_SALARY_FAILED);

									Log.e(TAG,
											"Get the employee pays lip failed!");
								} else {

									// The rows go into a new list: the one the shown adapter holds
									// changes only when the handler sets the new adapter.
									mListData = new ArrayList<Map<String, Object>>();

									int size = lipBean.getData().size();

									for (int i = 0; i < size; i++) {

										Map<String, Object> mapItem = new HashMap<String, Object>();

										EmployeePaysLipData data = lipBean
												.getData().get(i);
										mapItem.put("class_text",
												data.getCLASS());
										mapItem.put(
												"total_text",
												data.getTotal() + data.getCurrency());

										if (data.getDetail().size() > 0) {

											mapItem.put("detail_img",
													R.drawable.detail_right);
										}

										mListData.add(mapItem);
									}

									mAdapter = new SimpleAdapter(
											LookupSalaryActivity.this,
											mListData, R.layout.info_list_item,
											new String[] { "class_text",
													"total_text", "detail_img" },
											new int[] { R.id.class_text,
													R.id.total_text,
													R.id.detail_img });

									// As with the first load, the handler dismisses the dialog and
									// swaps in the new adapter.
									handler.sendEmptyMessage(LOOK_UP_SALARY_SUCCESS);
								}
							}
						}
					}.start();
				}
			});

			// Each tap on the month text builds and shows a fresh picker.
			builder.create().show();
		}
	}
}
