/*
 * Holds an id, a date and a days count, with the count kept as a string.
 */
package com.android.cdpcloud.jsonbean.leaves;

public class LeaveRecord {
	private String id;
	private String date;
	private String days;

	public String getId() {
		return id;
	}

	public String getDate() {
		return date;
	}

	public String getDays() {
		return days;
	}
}
