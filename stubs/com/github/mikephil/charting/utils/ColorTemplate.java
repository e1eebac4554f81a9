// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): colour palettes for the
// data sets.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

public final class ColorTemplate {
	/*
	 * A pastel palette held as plain ARGB ints, not as colour resource ids: a library can't see the
	 * app's R, so createColors below takes both kinds of value.
	 */
	public static final int[] VORDIPLOM_COLORS = {
			0xFFA5D6A7, 0xFFFFE082, 0xFF90CAF9, 0xFFFFAB91, 0xFFCE93D8
	};

	private ColorTemplate() {
	}

	/**
	 * Turns colour resource ids into colour ints. A value whose top byte is no package id
	 * (0x01..0x7f), such as an opaque ARGB colour, or that names no resource, is kept as a colour.
	 */
	public static ArrayList<Integer> createColors(Context context, int[] colors) {
		Resources res = context.getResources();
		ArrayList<Integer> result = new ArrayList<Integer>();
		for (int c : colors) {
			int pkg = c >>> 24;
			int color = c;
			if (pkg >= 0x01 && pkg <= 0x7f) {
				try {
					color = res.getColor(c);
				} catch (Resources.NotFoundException e) {
					// not a resource id after all: use the value as it is
				}
			}
			result.add(color);
		}
		return result;
	}
}
