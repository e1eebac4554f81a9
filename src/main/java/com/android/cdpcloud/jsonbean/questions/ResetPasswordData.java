/*
 * Holds one email string, readable through its getter only.
 */
package com.android.cdpcloud.jsonbean.questions;

public class ResetPasswordData {
	private String email;

	public String getEmail() {
		return email;
	}
}
