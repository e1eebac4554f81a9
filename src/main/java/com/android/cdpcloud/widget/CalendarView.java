/*
 * Shows a month calendar: a header with previous and next arrows, a year/month label and a row of
 * weekday names, above a body of six week rows. The arrow handlers move the shared mCalendar by
 * one month, relabel the header and rebuild the body with refershDateBody, which reads and moves
 * that same Calendar and then leaves it back in the shown month. Cells show only day numbers, so
 * days from the neighbouring months fill the first and last rows.
 */
package com.android.cdpcloud.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.android.cdpcloud.utilities.ScreenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarView extends LinearLayout{
	private Context mContext;
	/**
	 * Every refershDateBody call receives this object; that method moves its day field and then
	 * returns it to the shown month.
	 */
	private Calendar mCalendar;
	
    /**
     * Serves both as the mode flag for refershDateBody and as the step added to the month;
     * LAST_MONTH and NEXT_MONTH take the same branch there.
     */
    private static final int LAST_MONTH = -1;	
    private static final int CURRENT_MONTH = 0;	
    private static final int NEXT_MONTH = 1;
    
    private int mScreenHeight;
    private int mScreenWidth;
    
    private LinearLayout mCalendarHead;  
    private LinearLayout mCalendarBody;
    
    private TableLayout mDayGrid;
    private TableLayout mDateGrid;
      
    private TextView mMonthLabel;
    
    private ImageView mPreMonth;	
    private ImageView mNextMonth;

    private TableRow[] mEventRow;
    
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM");
    
	/**
	 * Six weeks of seven day numbers, in order.
	 */
	private int[] mDate = new int[42];
	
	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mScreenWidth = ScreenHelper.getScreenWidth(mContext);
		mScreenHeight = ScreenHelper.getScreenHeight(mContext);
		
		mCalendar = Calendar.getInstance();
		mEventRow = new TableRow[6];
		
		mCalendarHead = (LinearLayout)inflater.inflate(R.layout.calendarview_head, null);
		mPreMonth = (ImageView)mCalendarHead.findViewById(R.id.pre_month);
		mNextMonth = (ImageView)mCalendarHead.findViewById(R.id.next_month);
		mMonthLabel = (TextView)mCalendarHead.findViewById(R.id.month_label);
		
		mPreMonth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moving first lets the label and the rebuilt grid both read the new month.
				mCalendar.add(Calendar.MONTH, LAST_MONTH);
				Date date = mCalendar.getTime();
				
				mMonthLabel.setText(timeFormat.format(date));
				refershDateBody(LAST_MONTH, mCalendar);
			}
		});	
		
		
		mNextMonth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCalendar.add(Calendar.MONTH, NEXT_MONTH);	
				Date date = mCalendar.getTime();
				
				mMonthLabel.setText(timeFormat.format(date));
				refershDateBody(NEXT_MONTH, mCalendar);
			}
		});
		
		// Must be found before initDateHead, which adds the weekday row to it.
		mDayGrid = (TableLayout)mCalendarHead.findViewById(R.id.day_grid);
		initDateHead();
		
		Date date = new Date();
		mMonthLabel.getPaint().setFakeBoldText(true);
		mMonthLabel.setText(timeFormat.format(date));
		
		mCalendarBody = (LinearLayout)inflater.inflate(R.layout.calendarview_body, null);
		mDateGrid = (TableLayout)mCalendarBody.findViewById(R.id.date_body);
		refershDateBody(CURRENT_MONTH, mCalendar);
		
		addView(mCalendarHead);
		addView(mCalendarBody);
	}
	
	private void initDateHead() {
		TableRow dayRow = new TableRow(mContext);
		TableRow.LayoutParams lp = new TableRow.LayoutParams(
				mScreenWidth/7, LayoutParams.MATCH_PARENT);
		String[] days = getResources().getStringArray(R.array.work_calendar_day);
		
		for(int i = 0; i < days.length; i++) {
			TextView day = new TextView(mContext);
			day.setLayoutParams(lp);
			day.getPaint().setFakeBoldText(true);
			day.setTextSize(18);
			day.setGravity(Gravity.CENTER);
			day.setText(days[i]);
			
			dayRow.addView(day);
		}
		
		mDayGrid.addView(dayRow);
	}
	
	private void refershDateBody(int month, Calendar calendar) {
		
		// Each call rebuilds all six weeks and replaces every mEventRow entry.
		mDateGrid.removeAllViews();
		
		if(month == LAST_MONTH || month == NEXT_MONTH) {
			int day = getTheDayOfWeek(calendar);
			// getTheDayOfWeek left the Calendar on the 1st, so the value 2 - day is the Sunday on
			// or before it; the lenient Calendar reads 0 and below as the previous month's last
			// days. Example: a 1st on Wednesday (4) gives -2, the third-last day of the previous
			// month.
			calendar.set(Calendar.DAY_OF_MONTH, -(day-2));
			for(int i = 0; i < 42; i++) {
				mDate[i] = calendar.get(Calendar.DATE);
				calendar.add(Calendar.DAY_OF_MONTH, 1);	
			}
			
			// The grid starts at most six days before the 1st, so after 42 steps the Calendar sits
			// in the following month and one month back restores the shown month. This works only
			// because calendar and mCalendar are the same object.
			mCalendar.add(Calendar.MONTH, LAST_MONTH);	//注意这里，记得将calendar还原上个月
		}
		else if(month == CURRENT_MONTH) {
			int day = getTheDayOfWeek(calendar);			/* 这个月第一天是星期几 */
			// getTheDayOfWeek just set the day to 1, so this is 1 and the offset below matches the
			// other branch.
			int today = calendar.get(Calendar.DAY_OF_MONTH);/* 这个月第一天的数字 */
			calendar.set(Calendar.DAY_OF_MONTH, -(day+today-3));
			for(int i = 0; i < 42; i++) {
				mDate[i] = calendar.get(Calendar.DATE);
				calendar.add(Calendar.DAY_OF_MONTH, 1);	
			}
			mCalendar.add(Calendar.MONTH, LAST_MONTH);
		}
				
		int[][] dateArray = convertDateTo2DArray(mDate);
		TableRow.LayoutParams lpDate = new TableRow.LayoutParams(
				mScreenWidth / 7, mScreenHeight / 12);
		
		for(int i = 0; i < 6; i++) {
			TableRow tableRow = new TableRow(mContext);
			
			for(int j = 0; j < 7; j++) {
				TextView txtDate = new TextView(mContext);
				txtDate.setLayoutParams(lpDate);
				txtDate.setTextSize(22);
				txtDate.setTextColor(Color.RED);
				txtDate.setGravity(Gravity.CENTER);
				txtDate.setText(dateArray[i][j] + "");
				
				tableRow.addView(txtDate);
			}
			
			mDateGrid.addView(tableRow);
			
			TextView line = new TextView(mContext);
			line.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, ScreenHelper.dip2Px(mContext, 2.0f)));
			line.setBackgroundColor(Color.parseColor("#D3D3D3"));
			mDateGrid.addView(line);
			
			// One hidden placeholder event row per week, kept in mEventRow.
			mEventRow[i] = new TableRow(mContext);
			
			TextView eventText = new TextView(mContext);
			eventText.setText("Event ...");
			
			mEventRow[i].addView(eventText);
			mEventRow[i].setVisibility(GONE);
			mDateGrid.addView(mEventRow[i]);
		}
	}
	
	private int getTheDayOfWeek(Calendar calendar) {
		// Moves the passed Calendar to the 1st of its month; refershDateBody relies on that.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		
		return day;
	}
	
	private int[][] convertDateTo2DArray(int[] date) {		
		int k = 0; 		//mDate数组的下标
		int[][] dateArray = new int[6][7];
		
		for(int i = 0; i < 6; i++) {
			dateArray[i] = new int[7];
			
			for(int j = 0; j < 7; j++) {
				dateArray[i][j] = date[k++];
			}
		}
		
		return dateArray;
	}
	
}
