/*
 * Holds a status string and a list of WaitTodoData, read through getters.
 */
package com.android.cdpcloud.jsonbean.worklist;

import java.util.List;

public class WaitTodoDataBean {
	private String status;
	private List<WaitTodoData> data;

	public String getStatus() {
		return status;
	}

	public List<WaitTodoData> getData() {
		return data;
	}
}
