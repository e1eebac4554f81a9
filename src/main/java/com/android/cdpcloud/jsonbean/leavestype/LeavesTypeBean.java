/*
 * Holds a status string and a list of LeavesType, read through getters.
 */
package com.android.cdpcloud.jsonbean.leavestype;

import java.util.List;

public class LeavesTypeBean {
	private String status;
	private List<LeavesType> data;

	public String getStatus() {
		return status;
	}

	public List<LeavesType> getData() {
		return data;
	}
}
