/*
 * Holds a status string and a list of Reminder, read through getters.
 */
package com.android.cdpcloud.jsonbean.worklist;

import java.util.List;

public class ReminderBean {
	private String status;
	private List<Reminder> data;

	public String getStatus() {
		return status;
	}

	public List<Reminder> getData() {
		return data;
	}
}
