/*
 * Holds only a status string, readable through its getter.
 */
package com.android.cdpcloud.jsonbean.passwordprotection;

public class PasswordProtectionBean {
	private String status;

	public String getStatus() {
		return status;
	}
}
