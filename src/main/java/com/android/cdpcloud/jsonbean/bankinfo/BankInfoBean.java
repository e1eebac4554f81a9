/*
 * Holds a status string and a list of BankInfoData, read through getters.
 */
package com.android.cdpcloud.jsonbean.bankinfo;

import java.util.List;

public class BankInfoBean {
	private String status;
	private List<BankInfoData> data;

	public String getStatus() {
		return status;
	}

	public List<BankInfoData> getData() {
		return data;
	}
}
