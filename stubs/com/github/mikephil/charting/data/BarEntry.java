// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): one bar made of stacked
// parts, drawn from the bottom in array order; its value is their sum.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
	private final float[] mVals;

	public BarEntry(float[] vals, int xIndex) {
		super(sum(vals), xIndex);
		mVals = vals;
	}

	public float[] getVals() {
		return mVals;
	}

	private static float sum(float[] vals) {
		float sum = 0f;
		for (float v : vals) {
			sum += v;
		}
		return sum;
	}
}
