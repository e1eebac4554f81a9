// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): the x labels of a chart
// and the data sets plotted against them.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class ChartData<T extends DataSet<? extends Entry>> {
	private final ArrayList<String> mXVals;
	private final ArrayList<T> mDataSets;

	public ChartData(ArrayList<String> xVals, ArrayList<T> dataSets) {
		mXVals = xVals == null ? new ArrayList<String>() : xVals;
		mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
	}

	public ArrayList<String> getXVals() {
		return mXVals;
	}

	public ArrayList<T> getDataSets() {
		return mDataSets;
	}

	public int getEntryCount() {
		int count = 0;
		for (T set : mDataSets) {
			count += set.getYVals().size();
		}
		return count;
	}

	/** Smallest and largest value of all sets, widened to include 0. */
	public float[] getYRange() {
		float[] range = {0f, 0f};
		for (T set : mDataSets) {
			for (Entry e : set.getYVals()) {
				range[0] = Math.min(range[0], e.getVal());
				range[1] = Math.max(range[1], e.getVal());
			}
		}
		return range;
	}
}
