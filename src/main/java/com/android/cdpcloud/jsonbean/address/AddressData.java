/*
 * Holds a title and a list of AddressInfo entries, with getters only.
 */
package com.android.cdpcloud.jsonbean.address;

import java.util.List;

public class AddressData {
	private String title;
	private List<AddressInfo> info;

	public String getTitle() {
		return title;
	}

	public List<AddressInfo> getInfo() {
		return info;
	}
}
