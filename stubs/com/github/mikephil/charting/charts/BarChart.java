// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): a bar chart view. The
// bars of an x index stand side by side, one per BarDataSet, each stacking its entry's values from
// the bottom in the set's colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

public class BarChart extends Chart<BarData> {
	private final Path mPath = new Path();
	private boolean mDrawValuesForWholeStack;
	private boolean m3DEnabled;
	private boolean mDrawBarShadow;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Whether each part of a stack gets its value written, not only the bar's total on top. */
	public void setDrawValuesForWholeStack(boolean enabled) {
		mDrawValuesForWholeStack = enabled;
	}

	/** Whether the bars get a shaded top and side. */
	public void set3DEnabled(boolean enabled) {
		m3DEnabled = enabled;
	}

	/** Whether a grey column is drawn behind each bar up to the top of the chart. */
	public void setDrawBarShadow(boolean enabled) {
		mDrawBarShadow = enabled;
	}

	@Override
	protected void drawData(Canvas canvas) {
		ArrayList<BarDataSet> sets = mData.getDataSets();
		float groupWidth = getSlotWidth() * 0.7f;
		float barWidth = groupWidth / Math.max(1, sets.size());
		float depth = m3DEnabled ? Math.min(barWidth * 0.25f, dp(6f)) : 0f;
		for (int s = 0; s < sets.size(); s++) {
			BarDataSet set = sets.get(s);
			for (BarEntry e : set.getYVals()) {
				float left = xPos(e.getXIndex()) - groupWidth / 2 + s * barWidth;
				float right = left + barWidth - depth;
				if (mDrawBarShadow) {
					mPaint.setStyle(Paint.Style.FILL);
					mPaint.setColor(0x22000000);
					canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
				}
				float[] vals = e.getVals();
				float base = 0f;
				for (int i = 0; i < vals.length; i++) {
					float bottom = yPos(base * mPhaseY);
					float top = yPos((base + vals[i]) * mPhaseY);
					drawBar(canvas, left, Math.min(top, bottom), right, Math.max(top, bottom), depth,
							set.getColor(i));
					if (mDrawValuesForWholeStack && vals.length > 1) {
						drawValue(canvas, vals[i], (left + right) / 2, centerBaseline((top + bottom) / 2));
					}
					base += vals[i];
				}
				drawValue(canvas, e.getVal(), (left + right) / 2, yPos(base * mPhaseY) - depth - dp(3f));
			}
		}
	}

	private void drawBar(Canvas canvas, float left, float top, float right, float bottom, float depth,
			int color) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(color);
		canvas.drawRect(left, top, right, bottom, mPaint);
		if (depth > 0f) {
			drawFace(canvas, shade(color, 0.7f), right, bottom, right + depth, bottom - depth,
					right + depth, top - depth, right, top);
			drawFace(canvas, shade(color, 0.85f), left, top, left + depth, top - depth,
					right + depth, top - depth, right, top);
		}
	}

	/** Fills the four-cornered face with the given corners (x, y pairs). */
	private void drawFace(Canvas canvas, int color, float... xy) {
		mPath.reset();
		mPath.moveTo(xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			mPath.lineTo(xy[i], xy[i + 1]);
		}
		mPath.close();
		mPaint.setColor(color);
		canvas.drawPath(mPath, mPaint);
	}

	private static int shade(int color, float factor) {
		return Color.argb(Color.alpha(color), (int) (Color.red(color) * factor),
				(int) (Color.green(color) * factor), (int) (Color.blue(color) * factor));
	}
}
