/*
 * Holds a status string and a list of FinishLeaves, exposed only through getters.
 */
package com.android.cdpcloud.jsonbean.leaves;

import java.util.List;

public class EmployeeFinishLeaveBean {
	private String status;
	private List<FinishLeaves> data;

	public String getStatus() {
		return status;
	}

	public List<FinishLeaves> getData() {
		return data;
	}
}
