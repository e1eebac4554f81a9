/*
 * Shows a staff-number line chart below a status bar whose left item closes the hosting activity.
 * onCreateView inflates the layout and hands the back icon, back text and title to
 * NormalStatusBarHelper. It then sets the chart's touch, zoom and animation options and calls
 * initDashBoard, which turns the fixed arrays into the chart's data. The legend is placed last.
 */
package com.android.cdpcloud.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;

import java.util.ArrayList;

/**
 * Line chart of the monthly staff number, one series per company named by DATA_LINE_NAME,
 * plotted from the fixed arrays below.
 */
public class DashBoardStuffNumberFragment extends Fragment {

	private final static String[] MONTHS = new String[]{"Jan", "Feb",
			"Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	/**
	 * Must have one name per row of DATA_LINES, since initDashBoard indexes it by row number.
	 * Fewer names than rows throws ArrayIndexOutOfBoundsException.
	 */
	private final static String[] DATA_LINE_NAME = new String[]{"甲公司",
			"乙公司", "丙公司", "丁公司"};
	/**
	 * These are color resource ids, not color values. initDashBoard resolves each through
	 * getResources().getColor before setting it on a line.
	 */
	private final static int[] DATA_LINE_COLOR = new int[]{R.color.lightskyblue,
			R.color.aquamarine, R.color.tomato, R.color.mediumorchid};
	/**
	 * One row per company in DATA_LINE_NAME order, one head count per entry in MONTHS.
	 */
	private final static float[][] DATA_LINES = new float[][]{
			{120, 122, 125, 131, 134, 138, 140, 139, 142, 146, 150, 153},
			{86, 85, 85, 83, 84, 82, 80, 81, 79, 78, 78, 76},
			{64, 66, 70, 71, 73, 76, 79, 83, 85, 88, 90, 95},
			{40, 40, 42, 45, 47, 50, 52, 55, 58, 60, 63, 65}};

	private NormalStatusBarHelper mStatusBarHelper;

	private TextView mLeft;
	private TextView mCenter;
	private LineChart mChart;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dashboard_stuff_number_fragment, container, false);

		mLeft = (TextView) view.findViewById(R.id.left_icon);
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		Drawable drawable = getResources().getDrawable(R.drawable.back_left);
		String leftStr = getResources().getString(R.string.back);

		mCenter = (TextView) view.findViewById(R.id.status_title);
		String centerStr = getResources().getString(R.string.staff_number_statistics);

		// The three trailing nulls leave the helper's remaining slots unset. Only the back item
		// and the title are given.
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, drawable,
				mCenter, centerStr, null, null, null);
		mStatusBarHelper.initStatusBar();

		mChart = (LineChart) view.findViewById(R.id.chart1);
		mChart.setDescription("员工人数");
		mChart.setDrawYValues(true);
		mChart.setHighlightEnabled(true);
		mChart.setTouchEnabled(true);
		mChart.setDragScaleEnabled(true);
		mChart.setPinchZoom(true);
		// Animates the y axis over 2000 milliseconds when the chart is first drawn.
		mChart.animateY(2000);

		// Runs after the chart options are set, so the data is added to a chart that is already
		// configured.
		initDashBoard();
		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
		return view;
	}

	private void initDashBoard() {
		ArrayList<String> xVals = new ArrayList<String>();
		// The month labels become the x values. Entry index i in each set is drawn at MONTHS[i].
		for (int i = 0; i < MONTHS.length; i++) {
			xVals.add(MONTHS[i]);
		}

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		for (int line = 0; line < DATA_LINES.length; line++) {
			ArrayList<Entry> vals = new ArrayList<Entry>();
			for (int i = 0; i < DATA_LINES[line].length; i++) {
				// The x index is the month position. For example, row 0 at i = 3 gives Entry(131,
				// 3), drawn at "Apr".
				vals.add(new Entry(DATA_LINES[line][i], i));
			}
			LineDataSet set = new LineDataSet(vals, DATA_LINE_NAME[line]);
			set.setLineWidth(2.0f);
			set.setCircleSize(4.0f);
			// Each row takes its name and color from the same index, so DATA_LINE_NAME and
			// DATA_LINE_COLOR need at least as many entries as DATA_LINES has rows.
			int color = getResources().getColor(DATA_LINE_COLOR[line]);
			set.setColor(color);
			set.setCircleColor(color);
			dataSets.add(set);
		}

		mChart.setData(new LineData(xVals, dataSets));
		// Requests a redraw so that the new data is shown.
		mChart.invalidate();
	}
}
