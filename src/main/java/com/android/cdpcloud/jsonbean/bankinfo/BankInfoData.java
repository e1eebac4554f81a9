/*
 * Holds a single list of BankInfo entries behind a getter and setter, storing and returning the
 * list as given with no copying or checks.
 */
package com.android.cdpcloud.jsonbean.bankinfo;

import java.util.List;

public class BankInfoData {
	private List<BankInfo> info;

	public List<BankInfo> getInfo() {
		return info;
	}

	public void setInfo(List<BankInfo> info) {
		this.info = info;
	}
}
