/*
 * Holds a status string and a single TeamInfoData, with getters only.
 */
package com.android.cdpcloud.jsonbean.teaminfo;

public class TeamInfoBean {
	private String status;
	private TeamInfoData data;

	public String getStatus() {
		return status;
	}

	public TeamInfoData getData() {
		return data;
	}
}
