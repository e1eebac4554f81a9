/*
 * Holds a title, a value, is_mobile and is_email. The last two are strings, not booleans, so
 * callers must compare them as text.
 */
package com.android.cdpcloud.jsonbean.family;

public class FamilyInfo {
	private String title;
	private String value;
	private String is_mobile;
	private String is_email;

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public String getIs_mobile() {
		return is_mobile;
	}

	public String getIs_email() {
		return is_email;
	}
}
