/*
 * Holds a status string and a list of ContractData, read through getters.
 */
package com.android.cdpcloud.jsonbean.contract;

import java.util.List;

public class ContractBean {
	private String status;
	private List<ContractData> data;

	public String getStatus() {
		return status;
	}

	public List<ContractData> getData() {
		return data;
	}
}
