/*
 * Shows a status bar and a four-series line chart of monthly rates taken from the constant arrays
 * below. onCreateView inflates the layout, wires the back control and sets the title through
 * NormalStatusBarHelper. It then enables touch, highlight, drag-scale and pinch zoom, starts a
 * 2000 millisecond Y animation and calls initDashBoard. initDashBoard turns each array into one
 * colored LineDataSet and sets them on the chart together with the month labels. The legend is
 * placed only afterwards.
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

public class DashBoardSeparationRateFragment extends Fragment {

    /**
     * x labels; position i is also the x index of value i in every data array, so each array needs
     * twelve values in month order.
     */
    private final static String[] MONTHS = new String[]{"Jan", "Feb",
            "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Series names shown in the legend, used in order for DATA_LINE1 through DATA_LINE4.
     */
    private final static String[] DATA_LINE_NAME = new String[]{"甲公司",
            "乙公司", "丙公司", "丁公司"};

    private NormalStatusBarHelper mStatusBarHelper;

    private TextView mLeft;
    private TextView mCenter;
    private LineChart mChart;
    /**
     * From July on, each month adds 0.93: 8.83, 9.76, 10.69 and so on up to 13.48 in December.
     */
    private final static float[] DATA_LINE1 = new float[]{3, 3, 6, 7, 8.5f, 6, 8.83f, 9.76f, 10.69f, 11.62f, 12.55f, 13.48f};
    /**
     * From June the values fall by about 0.17 a month, from 1.47 down to 0.43.
     */
    private final static float[] DATA_LINE2 = new float[]{2.5f, 2, 2, 1.67f, 1.8f, 1.47f, 1.3f, 1.13f, 0.95f, 0.78f, 0.61f, 0.43f};
    /**
     * From June the values rise by 0.52 a month, from 7.28 to 10.4.
     */
    private final static float[] DATA_LINE3 = new float[]{4, 5, 7, 7, 5.6f, 7.28f,	7.8f, 8.32f, 8.84f, 9.36f ,9.88f,10.4f};
    /**
     * From May the values gain 0.9 a month, from 4.5 up to 10.8.
     */
    private final static float[] DATA_LINE4 = new float[]{1,	1,	2,	4	,4.5f,5.4f,6.3f,7.2f,8.1f,9,9.9f,10.8f};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_separation_rate_fragment, container, false);

        mLeft = (TextView) view.findViewById(R.id.left_icon);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the hosting activity, closing the whole screen rather than only
                // removing this fragment.
                getActivity().finish();
            }
        });
        Drawable drawable = getResources().getDrawable(R.drawable.back_left);
        String leftStr = getResources().getString(R.string.back);

        mCenter = (TextView) view.findViewById(R.id.status_title);
        String centerStr = getResources().getString(R.string.separation_rate);

        // The helper receives the left view with its text and back icon and the center view with
        // its title; initStatusBar runs only once the helper holds them.
        mStatusBarHelper = new NormalStatusBarHelper(mLeft, leftStr, drawable,
                mCenter, centerStr, null, null, null);
        mStatusBarHelper.initStatusBar();

        mChart = (LineChart) view.findViewById(R.id.chart1);
        // This description string is drawn on the chart itself.
        mChart.setDescription("年度离职率%");
        mChart.setDrawYValues(true);
        mChart.setHighlightEnabled(true);
        mChart.setTouchEnabled(true);
        mChart.setDragScaleEnabled(true);
        mChart.setPinchZoom(true);
        mChart.animateY(2000); // 立即执行的动画,y轴

        initDashBoard();
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        return view;
    }

    /**
     * Needs mChart already taken from the inflated layout. Every series follows the same steps:
     * entries from its array, a legend name from DATA_LINE_NAME, line width 2, circle size 4, and
     * one color resource used for both the line and its points. Adding a series means another
     * array, another name and another color.
     */
    private void initDashBoard() {

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < MONTHS.length; i++)
            xVals.add(MONTHS[i]);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

        // line 1
        ArrayList<Entry> vals1 = new ArrayList<Entry>();
        float val = 0;

        // Array position becomes the x index, so DATA_LINE1[6] = 8.83 lands under MONTHS[6], July.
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
        // Redraws the chart after its data changes.
        mChart.invalidate();

    }
}
