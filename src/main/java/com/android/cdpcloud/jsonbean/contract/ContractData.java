/*
 * Pairs a time_span string with a list of ContractInfo entries; the two are set independently and
 * nothing here checks one against the other.
 */
package com.android.cdpcloud.jsonbean.contract;

import java.util.List;

public class ContractData {
	private String time_span;
	private List<ContractInfo> info;

	public String getTime_span() {
		return time_span;
	}

	public void setTime_span(String time_span) {
		this.time_span = time_span;
	}

	public List<ContractInfo> getInfo() {
		return info;
	}

	public void setInfo(List<ContractInfo> info) {
		this.info = info;
	}
}
