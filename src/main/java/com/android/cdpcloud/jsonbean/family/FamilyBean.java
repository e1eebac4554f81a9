/*
 * Holds a status string and a list of FamilyData, read through getters.
 */
package com.android.cdpcloud.jsonbean.family;

import java.util.List;

public class FamilyBean {
	private String status;
	private List<FamilyData> data;

	public String getStatus() {
		return status;
	}

	public List<FamilyData> getData() {
		return data;
	}
}
