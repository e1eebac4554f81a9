/*
 * Holds a title, name, phone and mail as strings. Each is read through its getter, and there are
 * no setters.
 */
package com.android.cdpcloud.jsonbean.contactus;

public class ContactUsData {
	private String title;
	private String name;
	private String phone;
	private String mail;

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getMail() {
		return mail;
	}
}
