/*
 * Holds a status string and a single ExperienceData, with getters only.
 */
package com.android.cdpcloud.jsonbean.experience;

public class ExperienceBean {
	private String status;
	private ExperienceData data;

	public String getStatus() {
		return status;
	}

	public ExperienceData getData() {
		return data;
	}
}
