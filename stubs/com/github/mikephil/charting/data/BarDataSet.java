// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): a series of (stacked)
// bars; colour i and stack label i belong to the i-th part of each bar.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
	private String[] mStackLabels;

	public BarDataSet(ArrayList<BarEntry> yVals, String label) {
		super(yVals, label);
	}

	public void setColors(ArrayList<Integer> colors) {
		if (colors != null && !colors.isEmpty()) {
			mColors.clear();
			mColors.addAll(colors);
		}
	}

	public void setStackLabels(String[] labels) {
		mStackLabels = labels;
	}

	/** With stack labels the legend names each part of the stack, else the set. */
	@Override
	public void addLegendEntries(List<String> labels, List<Integer> colors) {
		if (mStackLabels == null) {
			super.addLegendEntries(labels, colors);
			return;
		}
		for (int i = 0; i < mStackLabels.length; i++) {
			labels.add(mStackLabels[i]);
			colors.add(getColor(i));
		}
	}
}
