/*
 * Holds a title and value pair as strings, with getters only.
 */
package com.android.cdpcloud.jsonbean.address;

public class AddressInfo {
	private String title;
	private String value;

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}
