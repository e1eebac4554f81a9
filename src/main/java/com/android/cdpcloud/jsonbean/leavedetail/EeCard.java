/*
 * Holds a name, department, position, mobile and email as strings. Each is read through its
 * getter, and nothing here changes them.
 */
package com.android.cdpcloud.jsonbean.leavedetail;

public class EeCard {
	private String name;
	private String department;
	private String position;
	private String mobile;
	private String email;

	public String getName() {
		return name;
	}

	public String getDepartment() {
		return department;
	}

	public String getPosition() {
		return position;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}
}
