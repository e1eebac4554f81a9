/*
 * Holds a status string and a list of AddressData, read through getters.
 */
package com.android.cdpcloud.jsonbean.address;

import java.util.List;

public class MyAddressBean {
	private String status;
	private List<AddressData> data;

	public String getStatus() {
		return status;
	}

	public List<AddressData> getData() {
		return data;
	}
}
