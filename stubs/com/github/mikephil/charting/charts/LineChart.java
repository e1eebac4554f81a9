// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): a line chart view that
// joins the entries of each LineDataSet in its colour and marks every entry with a circle.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

/**
 * Each set becomes one path through its entries in list order, with heights scaled by mPhaseY so
 * animateY grows them; circles and value labels are drawn over the stroked line.
 */
public class LineChart extends Chart<LineData> {
	private final Path mPath = new Path();

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawData(Canvas canvas) {
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		for (LineDataSet set : mData.getDataSets()) {
			ArrayList<Entry> entries = set.getYVals();
			mPath.reset();
			for (int i = 0; i < entries.size(); i++) {
				Entry e = entries.get(i);
				float x = xPos(e.getXIndex());
				float y = yPos(e.getVal() * mPhaseY);
				if (i == 0) {
					mPath.moveTo(x, y);
				} else {
					mPath.lineTo(x, y);
				}
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(dp(set.getLineWidth()));
			mPaint.setColor(set.getColor(0));
			canvas.drawPath(mPath, mPaint);

			float radius = dp(set.getCircleSize());
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(set.getCircleColor());
			for (Entry e : entries) {
				float x = xPos(e.getXIndex());
				float y = yPos(e.getVal() * mPhaseY);
				canvas.drawCircle(x, y, radius, mPaint);
				drawValue(canvas, e.getVal(), x, y - radius - dp(3f));
			}
		}
	}
}
