/*
 * Holds a status string and a list of WorkListData, read through getters.
 */
package com.android.cdpcloud.jsonbean.worklist;

import java.util.List;

public class WorkListBean {
	private String status;
	private List<WorkListData> data;

	public String getStatus() {
		return status;
	}

	public List<WorkListData> getData() {
		return data;
	}
}
