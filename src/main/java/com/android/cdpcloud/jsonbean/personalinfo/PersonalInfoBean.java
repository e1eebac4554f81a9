/*
 * Holds a status string and a list of PersonalInfoData, read only through getters.
 */
package com.android.cdpcloud.jsonbean.personalinfo;

import java.util.List;

public class PersonalInfoBean {
	private String status;
	private List<PersonalInfoData> data;

	public String getStatus() {
		return status;
	}

	public List<PersonalInfoData> getData() {
		return data;
	}
}
