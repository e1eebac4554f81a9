/*
 * Holds a status string and a list of EmployeePayCalendarData id and date entries, with getters
 * only.
 */
package com.android.cdpcloud.jsonbean.employeepaycalendar;

import java.util.List;

public class EmployeePayCalendarBean {
	private String status;
	private List<EmployeePayCalendarData> data;

	public String getStatus() {
		return status;
	}

	public List<EmployeePayCalendarData> getData() {
		return data;
	}
}
