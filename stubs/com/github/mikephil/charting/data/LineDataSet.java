// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): a line through its
// entries with a circle on each. Widths and sizes are in dp.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineDataSet extends DataSet<Entry> {
	private float mLineWidth = 1f;
	private float mCircleSize = 3f;
	private int mCircleColor;

	public LineDataSet(ArrayList<Entry> yVals, String label) {
		super(yVals, label);
		mCircleColor = getColor(0);
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	/** Radius of the circles. */
	public void setCircleSize(float size) {
		mCircleSize = size;
	}

	public float getCircleSize() {
		return mCircleSize;
	}

	/** Colour of the line and of its legend entry. */
	public void setColor(int color) {
		mColors.clear();
		mColors.add(color);
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	public int getCircleColor() {
		return mCircleColor;
	}
}
