/*
 * Holds a total, kept as a string, with a getter only.
 */
package com.android.cdpcloud.jsonbean.ot;

public class FinishedOt {
	private String total;

	public String getTotal() {
		return total;
	}
}
