/*
 * Holds a status and a message string, with getters only.
 */
package com.android.cdpcloud.jsonbean.changepassword;

public class ChangePasswordBean {
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
