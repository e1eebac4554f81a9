/*
 * Holds a status string and a list of EmployeePaysLipData, read only through getters.
 */
package com.android.cdpcloud.jsonbean.employeepayslip;

import java.util.List;

public class EmployeePaysLipBean {
	private String status;
	private List<EmployeePaysLipData> data;

	public String getStatus() {
		return status;
	}

	public List<EmployeePaysLipData> getData() {
		return data;
	}
}
