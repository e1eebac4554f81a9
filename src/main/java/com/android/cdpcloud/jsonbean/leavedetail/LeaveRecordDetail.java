/*
 * Holds a status string and a single DetailData, with getters only.
 */
package com.android.cdpcloud.jsonbean.leavedetail;

public class LeaveRecordDetail {
	private String status;
	private DetailData data;

	public String getStatus() {
		return status;
	}

	public DetailData getData() {
		return data;
	}
}
