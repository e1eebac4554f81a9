/*
 * Holds a status string and a single OtData, with getters.
 */
package com.android.cdpcloud.jsonbean.ot;

public class MyOtBean {
	private String status;
	private OtData data;

	public String getStatus() {
		return status;
	}

	public OtData getData() {
		return data;
	}
}
