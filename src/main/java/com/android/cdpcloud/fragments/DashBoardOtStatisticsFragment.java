/*
 * Shows a status bar and a four-series line chart of monthly figures built entirely from the
 * constant arrays below. onCreateView inflates the layout, sets up the back control and the title,
 * configures chart interaction and animation, then calls initDashBoard. initDashBoard turns each
 * array into one colored LineDataSet and sets them on the chart with the month labels. The legend
 * is positioned only after that data is in place.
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

public class DashBoardOtStatisticsFragment extends Fragment {

	/**
	 * x-axis labels; position i is also the x index of value i in every data array, so each array
	 * needs twelve values in month order.
	 */
	private final static String[] MONTHS = new String[] { "Jan", "Feb",
			"Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	/**
	 * Series names, used in order for DATA_LINE1 to DATA_LINE4.
	 */
	private final static String[] DATA_LINE_NAME = new String[] {"甲公司", 
			"乙公司", "丙公司", "丁公司" };

	private NormalStatusBarHelper mStatusBarHelper;

	private TextView mLeft;
	private TextView mCenter;
	private LineChart mChart;
	private final static float[] DATA_LINE1 = new float[]{79, 62, 44, 56, 79, 33, 34 ,36 ,57 ,80 ,20 ,103};
	private final static float[] DATA_LINE2 = new float[]{20, 73, 72, 65, 67, 64, 68 ,25 ,64 ,61 ,66 ,16};
	private final static float[] DATA_LINE3 = new float[]{30, 30, 30, 30, 40, 40, 50,	50, 50, 50 ,50,50};
	private final static float[] DATA_LINE4 = new float[]{10, 10.5f, 10.6f, 20, 10.1f, 9.8f, 11,10.1f,10.2f,9.5f,10,10.3f};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						   Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dashboard_ot_statistics_fragment, container, false);

		// Tapping the left control finishes the whole hosting activity rather than only removing
		// this fragment.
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
		String centerStr = getResources().getString(R.string.ot_statistics);

		// The helper receives the left view with its text and icon and the center view with its
		// title; initStatusBar runs only after all of them are passed in.
		mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, drawable,
				mCenter, centerStr, null, null, null);
		mStatusBarHelper.initStatusBar();

		mChart = (LineChart)view.findViewById(R.id.chart1);
		mChart.setDescription("月度加班统计图");
		mChart.setDrawYValues(true);
		mChart.setHighlightEnabled(true);
		mChart.setTouchEnabled(true);
		mChart.setDragScaleEnabled(true);
		mChart.setPinchZoom(true);
		// The animation lasts 2000 milliseconds.
		mChart.animateY(2000); // 立即执行的动画,y轴

		initDashBoard();
		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
		return view;
	}

	/**
	 * Needs mChart already taken from the inflated layout. Every series repeats the same steps:
	 * entries from its array, a name from DATA_LINE_NAME, line width 2, circle size 4, and one
	 * color resource used for both the line and its points.
	 */
	private void initDashBoard(){

		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < MONTHS.length; i++)
			xVals.add(MONTHS[i]);

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

		// line 1
		ArrayList<Entry> vals1 = new ArrayList<Entry>();
		float val = 0;

		// Array position becomes the x index, so DATA_LINE1[0] = 79 plots under MONTHS[0] and
		// DATA_LINE1[11] = 103 under December.
		for (int i = 0, z = DATA_LINE1.length; i < z; i++) {
			val = DATA_LINE1[i];
			vals1.add(new Entry(val, i));
		}

		LineDataSet d1 = new LineDataSet(vals1, DATA_LINE_NAME[0]);
		d1.setLineWidth(2.0f);
		d1.setCircleSize(4.0f);
		int color1 = getResources().getColor(R.color.lightskyblue);
		d1.setColor(color1);
		d1.setCircleColor(color1);
		dataSets.add(d1); // add the datasets

		// line 2
		ArrayList<Entry> vals2 = new ArrayList<Entry>();
		 val = 0;

		for (int i = 0, z = DATA_LINE2.length; i < z; i++) {
			val = DATA_LINE2[i];
			vals2.add(new Entry(val, i));
		}

		LineDataSet d2 = new LineDataSet(vals2, DATA_LINE_NAME[1]);
		d2.setLineWidth(2.0f);
		d2.setCircleSize(4.0f);
		int color2 = getResources().getColor(R.color.aquamarine);
		d2.setColor(color2);
		d2.setCircleColor(color2);
		dataSets.add(d2); // add the datasets

		// line 3
		ArrayList<Entry> vals3 = new ArrayList<Entry>();
		val = 0;

		for (int i = 0, z = DATA_LINE3.length; i < z; i++) {
			val = DATA_LINE3[i];
			vals3.add(new Entry(val, i));
		}

		LineDataSet d3 = new LineDataSet(vals3, DATA_LINE_NAME[2]);
		d3.setLineWidth(2.0f);
		d3.setCircleSize(4.0f);
		int color3 = getResources().getColor(R.color.tomato);
		d3.setColor(color3);
		d3.setCircleColor(color3);
		dataSets.add(d3); // add the datasets

		// line 4
		ArrayList<Entry> vals4 = new ArrayList<Entry>();
		val = 0;

		for (int i = 0, z = DATA_LINE4.length; i < z; i++) {
			val = DATA_LINE4[i];
			vals4.add(new Entry(val, i));
		}

		LineDataSet d4 = new LineDataSet(vals4, DATA_LINE_NAME[3]);
		d4.setLineWidth(2.0f);
		d4.setCircleSize(4.0f);
		int color4 = getResources().getColor(R.color.mediumorchid);
		d4.setColor(color4);
		d4.setCircleColor(color4);
		dataSets.add(d4); // add the datasets

		// create a data object with the datasets
		LineData data = new LineData(xVals, dataSets);

		// set data
		mChart.setData(data);
		// Redraws the chart with the new data.
		mChart.invalidate();

	}
}
