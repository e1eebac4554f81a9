/*
 * Shows a status bar and a stacked bar chart with one bar per month, split into three segments
 * taken from the constant arrays below. onCreate stores the host activity as mContext, which
 * initDashBoard later needs to build colors. onCreateView inflates the layout, sets up the back
 * control and title, and configures the chart. It then calls initDashBoard, which merges the three
 * arrays column by column into stacked entries inside a single BarDataSet, and finally styles the
 * legend.
 */
package com.android.cdpcloud.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.android.cdpcloud.utilities.NormalStatusBarHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Legend;

import java.util.ArrayList;

public class DashBoardPayoutFragment extends Fragment {
	private final static String[] MONTHS = new String[]{"Jan", "Feb",
			"Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	/**
	 * Segment labels, matched by position to DATA_LINE1, DATA_LINE2 and DATA_LINE3.
	 */
	private final static String[] DATA_LINE_NAME = new String[]{"工资",
			"奖金", "社保福利"};

	private NormalStatusBarHelper mStatusBarHelper;
	private TextView mLeft;
	private TextView mCenter;
	private BarChart mChart;
	private Context mContext;

	private final static float[] DATA_LINE1 = new float[]{9563, 8563, 9000, 9000, 7563, 7563, 10563, 10563, 10563, 11563, 11563, 12563};
	private final static float[] DATA_LINE2 = new float[]{5268, 5268, 4068, 4068, 5268, 5268, 8268, 8268, 8268, 8268, 8268, 10268};
	private final static float[] DATA_LINE3 = new float[]{1710, 1710, 1710, 1710, 1710, 1071, 2901, 2901, 2901, 2901, 2910, 2910};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate runs before onCreateView, so the context is ready when initDashBoard builds
		// colors.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							   Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.dashboard_payout_fragment, container, false);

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
		String centerStr = getResources().getString(R.string.payout_statistics);

		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, drawable,
				mCenter, centerStr, null, null, null);
		mStatusBarHelper.initStatusBar();

		mChart = (BarChart) view.findViewById(R.id.chart1);
		mChart.setDrawYValues(true); // 是否显示柱状图顶部值
		mChart.setDescription("");
		mChart.animateY(1500); // 立即执行的动画,y轴
		mChart.setMaxVisibleValueCount(60);
		// With zero digits, a value shows as 9563 rather than 9563.0.
		mChart.setValueDigits(0);//y轴顶点值格式
		mChart.setDrawValuesForWholeStack(true);
		mChart.set3DEnabled(true);
		mChart.setPinchZoom(true);
		mChart.setDrawBarShadow(false);

		initDashBoard();

		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setFormSize(8f);
		l.setFormToTextSpace(4f);
		l.setXEntrySpace(6f);

		return view;
	}

	/**
	 * The loop bound is DATA_LINE1.length, so the other two arrays need at least as many values,
	 * and all of them should hold one per month to match MONTHS.
	 */
	private void initDashBoard() {
		int mCount = MONTHS.length;

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < mCount; i++) {
			xVals.add(MONTHS[i]);
		}

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

		int v1, v2, v3;
		for (int k = 0, z = DATA_LINE1.length; k < z; k++) {
			// The int cast drops any fraction; all current values are whole. For January the stack
			// is 9563 + 5268 + 1710, a bar 16541 high, with the segments in DATA_LINE_NAME order.
			v1 = (int) DATA_LINE1[k];
			v2 = (int) DATA_LINE2[k];
			v3 = (int) DATA_LINE3[k];
			yVals1.add(new BarEntry(new float[]{v1, v2, v3}, k));
		}

		// All stacks share this one set; the string is its label, while the segment names come
		// from setStackLabels.
		BarDataSet set1 = new BarDataSet(yVals1, "月度人事费用统计图");

		set1.setColors(ColorTemplate.createColors(mContext, ColorTemplate.VORDIPLOM_COLORS));
		set1.setStackLabels(DATA_LINE_NAME);

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);

		BarData data = new BarData(xVals, dataSets);

		mChart.setData(data);
		mChart.invalidate();
	}
}
