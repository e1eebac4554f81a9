// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): keeps the display density
// so the charts can give their sizes in dp.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {
	private static float mDensity = 1f;

	private Utils() {
	}

	/** Remembers the display density of the given resources; each chart calls it too. */
	public static void init(Resources res) {
		mDensity = res.getDisplayMetrics().density;
	}

	public static float convertDpToPixel(float dp) {
		return dp * mDensity;
	}
}
