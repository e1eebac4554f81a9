/*
 * Holds a status string and a single LeavesData, with getters.
 */
package com.android.cdpcloud.jsonbean.leaves;

public class MyLeavesBean {
	private String status;
	private LeavesData data;

	public String getStatus() {
		return status;
	}

	public LeavesData getData() {
		return data;
	}
}
