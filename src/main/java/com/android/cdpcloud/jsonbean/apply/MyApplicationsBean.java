/*
 * Holds a status string and a list of Applications, read through getters.
 */
package com.android.cdpcloud.jsonbean.apply;

import java.util.List;

public class MyApplicationsBean {
	private String status;
	private List<Applications> data;

	public String getStatus() {
		return status;
	}

	public List<Applications> getData() {
		return data;
	}
}
