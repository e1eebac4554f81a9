/*
 * Holds a status string and a list of ContactUsData, read through getters.
 */
package com.android.cdpcloud.jsonbean.contactus;

import java.util.List;

public class ContactUsBean {
	private String status;
	private List<ContactUsData> data;

	public String getStatus() {
		return status;
	}

	public List<ContactUsData> getData() {
		return data;
	}
}
