/*
 * Holds only a status string, readable through its getter.
 */
package com.android.cdpcloud.jsonbean.comm;

public class StatusBean {
	private String status;

	public String getStatus() {
		return status;
	}
}
