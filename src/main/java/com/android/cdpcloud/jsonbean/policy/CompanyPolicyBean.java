/*
 * Holds a status string and a list of PolicyData, read through getters.
 */
package com.android.cdpcloud.jsonbean.policy;

import java.util.List;

public class CompanyPolicyBean {
	private String status;
	private List<PolicyData> data;

	public String getStatus() {
		return status;
	}

	public List<PolicyData> getData() {
		return data;
	}
}
