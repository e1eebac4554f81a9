/*
 * Fragment that loads the signed-in employee's leave summary from the server and shows three
 * sections: remaining quotas, finished leaves for a chosen period, and open leave requests.
 * onCreate sets the default period to the current month and shows a blocking progress dialog.
 * onCreateView builds the period chooser and starts LoadThread, which stores three lists in fields
 * and posts a message to mHandler, which builds the rows on the main thread. Picking a period
 * updates mCurrentType, mStartDate and mEndDate, then starts UpdateFinishLeavesThread, which
 * replaces only mFinishLeavesList so that only the finished section is rebuilt. Row click
 * listeners read the period fields when the click happens, so they send the range chosen at that
 * moment.
 */
package com.android.cdpcloud.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cdpcloud.ApplyLeaveActivity;
import com.android.cdpcloud.LeaveRecordDetailActivity;
import com.android.cdpcloud.MyLeavesDetailActivity;
import com.android.cdpcloud.R;
import com.android.cdpcloud.ViewEmpLeaveRecordActivity;
import com.android.cdpcloud.jsonbean.leaves.EmployeeFinishLeaveBean;
import com.android.cdpcloud.jsonbean.leaves.FinishLeaves;
import com.android.cdpcloud.jsonbean.leaves.LeavesData;
import com.android.cdpcloud.jsonbean.leaves.MyLeavesBean;
import com.android.cdpcloud.jsonbean.leaves.RemainLeaves;
import com.android.cdpcloud.jsonbean.leaves.UncloseLeaves;
import com.android.cdpcloud.utilities.JSonParser;
import com.android.cdpcloud.utilities.LanguageHelper;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.android.cdpcloud.utilities.RequestHelper;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.android.cdpcloud.utilities.ToastTools;
import com.android.cdpcloud.widget.DialogFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class MyLeavesInfoFragment extends Fragment {

	/**
	 * The TYPE values double as indexes into mTimeZone and as the `which` position from the
	 * chooser dialog, so their order must match the order of the leave_time string array.
	 */
	private static final int TYPE_THIS_MONTH = 0;
	private static final int TYPE_LAST_MONTH = 1;
	private static final int TYPE_THIS_YEAR = 2;
	private static final int TYPE_OTHERS = 3;

	/**
	 * What codes mHandler receives from the two worker threads; the FAILED/SUCCESS pairs keep the
	 * initial load apart from a period update.
	 */
	private static final int GET_MY_LEAVES_INFO_FAILED = 0;
	private static final int GET_MY_LEAVES_INFO_SUCCESS = 1;

	private static final int VIEW_FINISH_LEAVE_FAILED = 2;
	private static final int VIEW_FINISH_LEAVE_SUCCESS = 3;

	/**
	 * The current period. The initial request sends no dates, so until the user picks another
	 * period, finished-row clicks send this month's defaults.
	 */
	private int mCurrentType;
	private String mStartDate;
	private String mEndDate;

	private LayoutInflater mInflater;
	private Context mContext;
	private TextView mLeft;
	private TextView mCenter;
	private Button mApplyLeaves;

	private LinearLayout mRemainLeaves;
	private LinearLayout mFinishLeaves;
	/**
	 * Created once in initFinishLeaveHead, then emptied, refilled and re-attached by each
	 * initFinishLeaves call.
	 */
	private LinearLayout mFinishLeavesContent;
	private LinearLayout mUncloseLeaves;

	private int mScreenWidth;

	private NormalStatusBarHelper mStatusBarHelper;

	/**
	 * Written on worker threads just before they post to mHandler, and read on the main thread
	 * when that message is handled.
	 */
	private List<RemainLeaves> mRemainLeavesList;
	private List<FinishLeaves> mFinishLeavesList;
	private List<UncloseLeaves> mUncloseLeavesList;

	/**
	 * One dialog serves the initial load and every period update; mHandler dismisses it for any
	 * message it handles.
	 */
	private ProgressDialog mDialog;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A result that comes after the fragment has left its activity has nowhere to show.
			if (!isAdded()) {
				return;
			}
			// Dismissed before the switch so failures end the spinner as well as successes.
			mDialog.dismiss();
			
			switch (msg.what) {
				case GET_MY_LEAVES_INFO_FAILED:
	            	ToastTools.showSimpleToast(getActivity(), R.string.load_data_failed);
	                break;
	                
				// The finished section keeps whatever it last showed; the only visible effect is
				// the dismissed dialog.
				case VIEW_FINISH_LEAVE_FAILED:
	            	
	                break;
	                
	            case GET_MY_LEAVES_INFO_SUCCESS:
	            	initRemainLeaves();
		    		initFinishLeaves();
		    		initUnclosedLeaves();
	                break;
	                
	            // Only the finished section is rebuilt here. initRemainLeaves and
	            // initUnclosedLeaves append views without clearing, so calling them again would
	            // duplicate their rows.
	            case VIEW_FINISH_LEAVE_SUCCESS:
	            	initFinishLeaves();
	                break;
			}
		}
	};

	/**
	 * Period labels shown in the chooser and on its button, and sent to detail screens as the
	 * "time_zone" extra.
	 */
	private String[] mTimeZone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mScreenWidth = ScreenHelper.getScreenWidth(mContext);
		mStartDate = getFirstDayOfThisMonth();
		mEndDate = getLastDayOfThisMonth();
		mCurrentType = TYPE_THIS_MONTH;
		// Must be loaded before any chooser or row click reads mTimeZone[mCurrentType].
		mTimeZone = getResources().getStringArray(R.array.leave_time);
		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		DialogFactory factory = new DialogFactory(getActivity(), 
				getResources().getString(R.string.load_the_information), true, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog = factory.getRoundProgressDialog();
		// mHandler dismisses this dialog, or onDestroy when the fragment goes first.
		mDialog.setCancelable(false);
		// Shown before the view exists; the LoadThread started in onCreateView reports to
		// mHandler, which dismisses it.
		mDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Covers the case where no result arrived before destruction, because mHandler returns
		// early once the fragment is detached.
		mDialog.dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.my_leave_info_fragment, container, false);
		mLeft = (TextView) content.findViewById(R.id.left_icon);
		// Back finishes the whole hosting activity instead of popping this fragment.
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		Drawable leftIcon = getResources().getDrawable(R.drawable.back_left);
		String leftStr = getResources().getString(R.string.back);
		mCenter = (TextView) content.findViewById(R.id.status_title);
		String centerStr = getResources().getString(R.string.lookup_leaves);

		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, leftIcon, mCenter, centerStr, null, null, null);
		mStatusBarHelper.initStatusBar();

		mRemainLeaves = (LinearLayout) content.findViewById(R.id.remain_leaves);
		mFinishLeaves = (LinearLayout) content.findViewById(R.id.finish_leaves);
		mUncloseLeaves = (LinearLayout) content.findViewById(R.id.unclose_leaves);
		mApplyLeaves = (Button) content.findViewById(R.id.apply);
		mApplyLeaves.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ApplyLeaveActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		});
		
		String language = LanguageHelper.getLanguageCode();
		
		// Built before the request starts, so the chooser is already the first child of
		// mFinishLeaves and mFinishLeavesContent exists when initFinishLeaves runs.
		initFinishLeaveHead();
		// The language code is read here on the main thread and handed to the worker, which adds
		// it to the request.
		new LoadThread(language).start();
		
		return content;
	}
	
	/**
	 * Adds a header, a divider and one row per quota, then makes the section visible; a null or
	 * empty list leaves the section as the layout defines it.
	 */
	private void initRemainLeaves(){
    	if(mRemainLeavesList != null && mRemainLeavesList.size() > 0) {
    		TextView remainLeavesLabel = new TextView(mContext);
    		remainLeavesLabel.setText(R.string.remain_leaves);
    		remainLeavesLabel.setTextSize(20f);
    		remainLeavesLabel.setPadding(ScreenHelper.dip2Px(mContext, 10), ScreenHelper.dip2Px(mContext, 10), 
    				0, ScreenHelper.dip2Px(mContext, 10));
    		remainLeavesLabel.setTextColor(Color.DKGRAY);
    		mRemainLeaves.addView(remainLeavesLabel);

    		TextView divider = new TextView(mContext);
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenHelper.dip2Px(getActivity(), 1));
    		divider.setLayoutParams(lp);
    		divider.setBackgroundColor(Color.parseColor("#D3D3D3"));
    		mRemainLeaves.addView(divider);
    		
    		
    		for (int i = 0; i < mRemainLeavesList.size(); i++) {
    			RelativeLayout item = (RelativeLayout) mInflater.inflate(R.layout.remain_leaves_item, null);
    			TextView title = (TextView) item.findViewById(R.id.title);
    			TextView value = (TextView) item.findViewById(R.id.value);

    			RemainLeaves remainLeaves = mRemainLeavesList.get(i);
    			// Copied into a final local so each row's listener opens the detail for its own
    			// quota.
    			final String quotaId = remainLeaves.getTm045Id();
    			title.setText(remainLeaves.getName() + " : " + remainLeaves.getExpiry());
    			value.setText(remainLeaves.getSurplus());

    			mRemainLeaves.addView(item);

    			item.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					String type = (String) v.getTag();
    					Log.e("jdoe","TAG type:" + type);

    					// The period label is read when the row is clicked, so it reflects the
    					// latest chooser selection.
    					Intent intent = new Intent(getActivity(),MyLeavesDetailActivity.class);
    					intent.putExtra("quotaId", quotaId);
    					intent.putExtra("time_zone", mTimeZone[mCurrentType]);

    					getActivity().startActivity(intent);
    					getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    				}
    			});

    		}
    		
    		mRemainLeaves.setVisibility(View.VISIBLE);
    	}
    }

	/**
	 * Builds the period chooser row and an empty content container. Choosing a preset computes its
	 * range, shows the dialog and starts UpdateFinishLeavesThread. Choosing the custom entry opens
	 * two date pickers and requests only once OK is pressed.
	 */
	private void initFinishLeaveHead() {
		LinearLayout chooseMonth = (LinearLayout) mInflater.inflate(R.layout.my_leave_choose_month_item, null);
		final Button chooseButton = (Button) chooseMonth.findViewById(R.id.choose_month);
		chooseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(R.string.choose_time);
				builder.setItems(mTimeZone, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						// Picking the preset already in force does nothing; the custom entry
						// always goes through, because a new custom range may differ from the last
						// one.
						if (mCurrentType != which || mCurrentType == TYPE_OTHERS) {
							// The type and the button label change right away; for the custom
							// entry this happens before the date dialog is confirmed.
							mCurrentType = which;
							chooseButton.setText(mTimeZone[which]);
							final String language = LanguageHelper.getLanguageCode();
							
							switch (which) {
								case TYPE_THIS_MONTH:
									 mStartDate = getFirstDayOfThisMonth();
									 mEndDate = getLastDayOfThisMonth();
									 
									 mDialog.show();
									new UpdateFinishLeavesThread(mStartDate, mEndDate, language).start();
									break;

								case TYPE_LAST_MONTH:
									mStartDate = getFirstDayOfLastMonth();
									mEndDate = getLastDayOfLastMonth();
									
									mDialog.show();
								    new UpdateFinishLeavesThread(mStartDate, mEndDate, language).start();
									break;

								case TYPE_THIS_YEAR:
									mStartDate = getCurrYearFirstDay();
									mEndDate = getCurrYearLastDay();

									mDialog.show();
								    new UpdateFinishLeavesThread(mStartDate, mEndDate, language).start();
									break;

								case TYPE_OTHERS:
									View pickerview = mInflater.inflate(R.layout.date_picker_dialog, null, false);
									final DatePicker startPicker = (DatePicker) pickerview.findViewById(R.id.start_date);
									final DatePicker endPicker = (DatePicker) pickerview.findViewById(R.id.end_date);

									// Narrow the year/month/day spinners so both pickers fit the dialog
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										LinearLayout startPickerContainer = (LinearLayout) startPicker
												.getChildAt(0);
										LinearLayout endPickerContainer = (LinearLayout) endPicker
												.getChildAt(0);
										LinearLayout startPickerSpinner = (LinearLayout) startPickerContainer
												.getChildAt(0);
										LinearLayout endPickerSpinner = (LinearLayout) endPickerContainer
												.getChildAt(0);
										for (int i = 0; i < startPickerSpinner.getChildCount(); i++) {
											NumberPicker startNumberPicker = (NumberPicker) startPickerSpinner
													.getChildAt(i);
											NumberPicker endNumberPicker = (NumberPicker) endPickerSpinner
													.getChildAt(i);
											LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(mScreenWidth / 4,
													LinearLayout.LayoutParams.WRAP_CONTENT);
											// Both pickers at index i share one params instance,
											// so the matching spinners get the same width and an 8
											// px right margin.
											params1.leftMargin = 0;
											params1.rightMargin = 8;
											startNumberPicker.setLayoutParams(params1);
											endNumberPicker.setLayoutParams(params1);
										}
									}
									AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
									dialogBuilder.setTitle(R.string.choose_time).setView(pickerview)
											.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// Clearing focus commits any value still being typed
													// into a spinner before the picker values are read.
													startPicker.clearFocus();
													endPicker.clearFocus();
													StringBuffer start = new StringBuffer();
													StringBuffer end = new StringBuffer();

													// getMonth is zero-based, hence +1; a month index of
													// 2 and day 5 format as "-03-05" after the year,
													// matching the yyyy-MM-dd shape of the preset
													// helpers.
													start.append(String.format("%d-%02d-%02d", startPicker.getYear(),
															startPicker.getMonth() + 1, startPicker.getDayOfMonth()));

													end.append(String.format("%d-%02d-%02d", endPicker.getYear(),
															endPicker.getMonth() + 1, endPicker.getDayOfMonth()));
												
													// Stored in the fields as well, because finished-row
													// clicks read them later.
													mStartDate = start.toString();
													mEndDate = end.toString();
													
													mDialog.show();
												    new UpdateFinishLeavesThread(mStartDate, mEndDate, language).start();
												}
											}).create().show();
									break;
							}
						}
					}
				});

				builder.create().show();
			}
		});

		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 5 dp bottom margin separates the chooser from the finished rows below it.
		clp.setMargins(0, 0, 0, ScreenHelper.dip2Px(mContext, 5));
		chooseMonth.setLayoutParams(clp);

		// Reused across updates so initFinishLeaves can detach and re-add the same container below
		// the chooser.
		mFinishLeavesContent = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		mFinishLeavesContent.setLayoutParams(lp);
		mFinishLeavesContent.setBackgroundColor(Color.WHITE);
		mFinishLeavesContent.setOrientation(LinearLayout.VERTICAL);

		mFinishLeaves.addView(chooseMonth);
		mFinishLeaves.setVisibility(View.VISIBLE);
	}

	/**
	 * Emptying and detaching first makes repeated calls safe from duplication. A null or empty
	 * list leaves only the chooser visible.
	 */
	private void initFinishLeaves() {
		mFinishLeavesContent.removeAllViews();
		mFinishLeaves.removeView(mFinishLeavesContent);
		
		if (mFinishLeavesList == null || mFinishLeavesList.size() < 1) {
			return;
		}
		
		for (int i = 0; i < mFinishLeavesList.size(); i++) {
			RelativeLayout item = (RelativeLayout) mInflater.inflate(R.layout.finished_leaves_item, null);
			TextView title = (TextView) item.findViewById(R.id.title);
			TextView value = (TextView) item.findViewById(R.id.value);

			FinishLeaves finishedLeaves = mFinishLeavesList.get(i);
			// The tag carries the leave type to the listener, which reads it back through
			// v.getTag().
			item.setTag(finishedLeaves.getType());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String type = (String) v.getTag();
					Log.e("jdoe","TAG type:" + type);

					Intent intent = new Intent(getActivity(),ViewEmpLeaveRecordActivity.class);
					intent.putExtra("leave_type", type);
					// The dates and label are read at click time. Because each update rebuilds
					// these rows, they match the range the list was fetched for unless a newer
					// request is still running.
					intent.putExtra("start_date", mStartDate);
					intent.putExtra("end_date", mEndDate);
					intent.putExtra("time_zone", mTimeZone[mCurrentType]);

					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				}
			});
			
			String name = finishedLeaves.getName();
			String span = getResources().getString(R.string.leaves_span);
			// leaves_span is a format string that takes the span value.
			span = String.format(span, finishedLeaves.getSpan());
			title.setText(name);
			value.setText(span);
			
			mFinishLeavesContent.addView(item);
			
			// Dividers go only between rows: three rows get two dividers.
			if (i < mFinishLeavesList.size() - 1) {
				TextView divider = new TextView(getActivity());
				divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
						ScreenHelper.dip2Px(getActivity(), 1)));
				divider.setBackgroundColor(Color.parseColor("#D3D3D3"));
				mFinishLeavesContent.addView(divider);
			}
		}
		mFinishLeaves.addView(mFinishLeavesContent);
	}

	/**
	 * Appends a header and a white container of request rows. It clears nothing, so it relies on
	 * being called once, after the initial load; a null or empty list adds nothing.
	 */
	private void initUnclosedLeaves() {
		if (mUncloseLeavesList == null || mUncloseLeavesList.size() <= 0) {
			return;
		}

		TextView unClosedLabel = new TextView(mContext);
		unClosedLabel.setText(R.string.unclosed_leaves);
		unClosedLabel.setTextSize(20f);
		unClosedLabel.setPadding(0, ScreenHelper.dip2Px(mContext, 10), 0,
				ScreenHelper.dip2Px(mContext, 10));
		unClosedLabel.setTextColor(Color.DKGRAY);
		mUncloseLeaves.addView(unClosedLabel);

		LinearLayout unclosedContent = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		unclosedContent.setLayoutParams(lp);
		unclosedContent.setBackgroundColor(Color.WHITE);
		unclosedContent.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < mUncloseLeavesList.size(); i++) {
			// Final so each row's listener opens the detail for its own pk_id.
			final UncloseLeaves unClosedLeaves = mUncloseLeavesList.get(i);
			RelativeLayout content = (RelativeLayout) mInflater.inflate(R.layout.unclosed_leaves_item, null);
			content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), LeaveRecordDetailActivity.class);
					String pkid = unClosedLeaves.getPk_id();
					intent.putExtra("pkid", pkid);
					startActivity(intent);
					
				}
			});
			
			TextView leavesType = (TextView) content.findViewById(R.id.leaves_type);
			TextView applyTime = (TextView) content.findViewById(R.id.apply_time);
			TextView stateName = (TextView) content.findViewById(R.id.state_name);
			leavesType.setText(unClosedLeaves.getName());
			applyTime.setText(unClosedLeaves.getApply_time());
			stateName.setText(unClosedLeaves.getState_name());
			unclosedContent.addView(content);

			if (i < mUncloseLeavesList.size() - 1) {
				TextView divider = new TextView(getActivity());
				divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						ScreenHelper.dip2Px(getActivity(), 1)));
				divider.setBackgroundColor(Color.parseColor("#D3D3D3"));
				unclosedContent.addView(divider);
			}
		}

		mUncloseLeaves.addView(unclosedContent);
		mUncloseLeaves.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Uses the device's default time zone; setting the day to the actual minimum, which is 1,
	 * keeps the current month and year.
	 */
	private String getFirstDayOfThisMonth() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
		return format.format(calendar.getTime());
	}

	private String getLastDayOfThisMonth() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// getActualMaximum follows the month's real length: 30 in April, and 28 or 29 in February
		// depending on the year.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format.format(calendar.getTime());
	}

	private String getFirstDayOfLastMonth() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Going back one month also rolls the year back in January. Calendar clamps the day, so
		// the 31st of a month moved into a 30-day month becomes the 30th before the day is set.
		calendar.add(Calendar.MONTH, -1);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
		return format.format(calendar.getTime());
	}

	@SuppressLint("SimpleDateFormat")
	private String getLastDayOfLastMonth() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format.format(calendar.getTime());
	}

	/**** 当年第一天 ****/
	public String getCurrYearFirstDay() {
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		// Built by string concatenation instead of SimpleDateFormat, yet it keeps the same
		// yyyy-MM-dd shape the server receives from the other helpers.
		return currentYear + "-01-01";

	}

	/**** 当年最后一天 ****/
	public String getCurrYearLastDay() {
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		return currentYear + "-12-31";
	}
	
	/**
	 * Fetches the whole leave page once. A null response, a status other than "1", or missing data
	 * each post GET_MY_LEAVES_INFO_FAILED. On success the three lists are stored before the
	 * message is sent, so the handler sees them.
	 */
	class LoadThread extends Thread {
		private String mLanguage;

		public LoadThread(String language) {
			mLanguage = language;
		}
		
		@Override
		public void run() {
			// Only the language is sent; the server chooses the initial finished-leave range.
			String url = "/hra/mob/mobleaverecord/viewMyLeavePage.do?language=" + mLanguage;

			RequestHelper helper = new RequestHelper(url);
			String jsonResult = helper.HttpRequest();

			if (jsonResult == null) {
				mHandler.sendEmptyMessage(GET_MY_LEAVES_INFO_FAILED);
				return;
			}

			JSonParser parser = new JSonParser(jsonResult);
			MyLeavesBean leavesBean = parser.leavesInfoParser();

			// A status of "1" marks success.
			if (leavesBean.getStatus().equals("1")) {
				LeavesData data = leavesBean.getData();

				if (data != null) {
					mRemainLeavesList = data.getRemain_leaves();
					mFinishLeavesList = data.getFinish_leaves();
					mUncloseLeavesList = data.getUnclose_leaves();
					
					mHandler.sendEmptyMessage(GET_MY_LEAVES_INFO_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(GET_MY_LEAVES_INFO_FAILED);
				}
			} else {
				mHandler.sendEmptyMessage(GET_MY_LEAVES_INFO_FAILED);
			}
		}
	}
	
	/**
	 * Keeps its own copies of the dates, which shadow the fragment's fields, so a later selection
	 * does not change a request already running.
	 */
	class UpdateFinishLeavesThread extends Thread {
		private String mStartDate;
		private String mEndDate;
		private String mLanguage;
		
		public UpdateFinishLeavesThread(String startdate, String enddate, String language) {
			mStartDate = startdate;
			mEndDate = enddate;
			mLanguage = language;
		}
		
		@Override
		public void run() {
			// Dates go into the query as raw yyyy-MM-dd strings next to the language code.
			String url = "/hra/mob/mobleaverecord/viewEmployeeFinishLeave.do?"
					+ "start_date=" + mStartDate + "&end_date=" + mEndDate + "&language=" + mLanguage;
					
			RequestHelper helper = new RequestHelper(url);
			String jsonResult = helper.HttpRequest();
			
			if (jsonResult == null) {
				mHandler.sendEmptyMessage(VIEW_FINISH_LEAVE_FAILED);
				return;
			}
			
			JSonParser parser = new JSonParser(jsonResult);
			EmployeeFinishLeaveBean finishLeavesBean = parser.employeeFinishLeaveParser();
			
			if(finishLeavesBean.getStatus().equals("1")) {
				// The old list is emptied before the field points to the new data; the rows
				// already on screen hold their own text and are replaced when the handler runs.
				if (mFinishLeavesList != null) {
					mFinishLeavesList.clear();
				}
				// The result may be null or empty; initFinishLeaves then shows nothing below the
				// chooser.
				mFinishLeavesList = finishLeavesBean.getData();

				mHandler.sendEmptyMessage(VIEW_FINISH_LEAVE_SUCCESS);
			} else {
				mHandler.sendEmptyMessage(VIEW_FINISH_LEAVE_FAILED);
			}
			
		}
	}

}
