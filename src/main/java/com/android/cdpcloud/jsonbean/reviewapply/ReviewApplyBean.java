/*
 * Holds only a status string, readable through its getter.
 */
package com.android.cdpcloud.jsonbean.reviewapply;

public class ReviewApplyBean {
	private String status;

	public String getStatus() {
		return status;
	}
}
