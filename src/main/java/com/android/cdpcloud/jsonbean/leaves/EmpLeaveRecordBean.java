/*
 * Holds a status string and a list of LeaveRecord, read through getters.
 */
package com.android.cdpcloud.jsonbean.leaves;

import java.util.List;

public class EmpLeaveRecordBean {
	private String status;
	private List<LeaveRecord> data;

	public String getStatus() {
		return status;
	}

	public List<LeaveRecord> getData() {
		return data;
	}
}
