/*
 * Holds a status string and a single LeavesDetail, with getters only.
 */
package com.android.cdpcloud.jsonbean.leavedetail;

public class LeavesDetailBean {
	private String status;
	private LeavesDetail data;

	public String getStatus() {
		return status;
	}

	public LeavesDetail getData() {
		return data;
	}
}
