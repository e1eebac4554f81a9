/*
 * Holds one approver's position, name, state and state name, mobile and email as strings. There
 * are getters only, so no setter changes them.
 */
package com.android.cdpcloud.jsonbean.apply;

public class Approval {
	private String position;
	private String name;
	private String state_name;
	private String state;
	private String mobile;
	private String email;

	public String getPosition() {
		return position;
	}

	public String getName() {
		return name;
	}

	public String getState_name() {
		return state_name;
	}

	public String getState() {
		return state;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}
}
