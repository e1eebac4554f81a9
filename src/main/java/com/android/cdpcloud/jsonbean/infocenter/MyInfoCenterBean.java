/*
 * Holds a status string and a single MyInfoDetail, with getters only.
 */
package com.android.cdpcloud.jsonbean.infocenter;

public class MyInfoCenterBean {
	private String status;
	private MyInfoDetail data;

	public String getStatus() {
		return status;
	}

	public MyInfoDetail getData() {
		return data;
	}
}
