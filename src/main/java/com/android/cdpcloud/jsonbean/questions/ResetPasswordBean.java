/*
 * Holds a status string and a single ResetPasswordData, with getters only.
 */
package com.android.cdpcloud.jsonbean.questions;

public class ResetPasswordBean {
	private String status;
	private ResetPasswordData data;

	public String getStatus() {
		return status;
	}

	public ResetPasswordData getData() {
		return data;
	}
}
