/*
 * Holds an id and a date, both as strings, with getters only.
 */
package com.android.cdpcloud.jsonbean.employeepaycalendar;

public class EmployeePayCalendarData {
	private String id;
	private String date;

	public String getId() {
		return id;
	}

	public String getDate() {
		return date;
	}
}
