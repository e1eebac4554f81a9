/*
 * Holds photo, name, position, email and mobile as strings. The photo is a string, not a bitmap,
 * and there are getters only.
 */
package com.android.cdpcloud.jsonbean.myinfo;

public class EeCard {
	private String photo;
	private String name;
	private String position;
	private String email;
	private String mobile;

	public String getPhoto() {
		return photo;
	}

	public String getName() {
		return name;
	}

	public String getPosition() {
		return position;
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}
}
