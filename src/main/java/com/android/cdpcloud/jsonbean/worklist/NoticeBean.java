/*
 * Holds a status string and a list of Notice, read through getters.
 */
package com.android.cdpcloud.jsonbean.worklist;

import java.util.List;

public class NoticeBean {
	private String status;
	private List<Notice> data;

	public String getStatus() {
		return status;
	}

	public List<Notice> getData() {
		return data;
	}
}
