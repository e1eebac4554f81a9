// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): the entries of one
// series with its name and colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
	private final ArrayList<T> mYVals;
	private final String mLabel;
	protected final ArrayList<Integer> mColors = new ArrayList<Integer>();

	public DataSet(ArrayList<T> yVals, String label) {
		mYVals = yVals == null ? new ArrayList<T>() : yVals;
		mLabel = label;
		mColors.add(0xFF90CAF9);
	}

	public ArrayList<T> getYVals() {
		return mYVals;
	}

	public String getLabel() {
		return mLabel;
	}

	/** The colours are used in turn, so any index is valid. */
	public int getColor(int index) {
		return mColors.get(index % mColors.size());
	}

	/** Adds the names and colours this set shows in a chart's legend. */
	public void addLegendEntries(List<String> labels, List<Integer> colors) {
		labels.add(mLabel);
		colors.add(getColor(0));
	}
}
