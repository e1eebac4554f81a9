/*
 * Holds a status string and a single MyInfoData, with getters.
 */
package com.android.cdpcloud.jsonbean.myinfo;

public class MyInfoBean {
	private String status;
	private MyInfoData data;

	public String getStatus() {
		return status;
	}

	public MyInfoData getData() {
		return data;
	}
}
