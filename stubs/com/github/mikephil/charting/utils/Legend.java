// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): the settings of the row of
// colour boxes and names that a chart draws below its data. Sizes are in dp.
package com.github.mikephil.charting.utils;

public class Legend {
	public enum LegendPosition {
		BELOW_CHART_LEFT, BELOW_CHART_RIGHT
	}

	private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
	private float mFormSize = 8f;
	private float mFormToTextSpace = 5f;
	private float mXEntrySpace = 6f;

	public void setPosition(LegendPosition position) {
		mPosition = position;
	}

	public LegendPosition getPosition() {
		return mPosition;
	}

	/** Side of the colour box. */
	public void setFormSize(float size) {
		mFormSize = size;
	}

	public float getFormSize() {
		return mFormSize;
	}

	/** Gap between a colour box and its name. */
	public void setFormToTextSpace(float space) {
		mFormToTextSpace = space;
	}

	public float getFormToTextSpace() {
		return mFormToTextSpace;
	}

	/** Gap between one entry's name and the next entry's box. */
	public void setXEntrySpace(float space) {
		mXEntrySpace = space;
	}

	public float getXEntrySpace() {
		return mXEntrySpace;
	}
}
