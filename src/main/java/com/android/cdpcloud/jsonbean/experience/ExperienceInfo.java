/*
 * Holds a time_span string, a transfer string and a list of Info title and value pairs, all with
 * getters only.
 */
package com.android.cdpcloud.jsonbean.experience;

import java.util.List;

public class ExperienceInfo {
	private String time_span;
	private String transfer;
	private List<Info> info;

	public String getTime_span() {
		return time_span;
	}

	public String getTransfer() {
		return transfer;
	}

	public List<Info> getInfo() {
		return info;
	}
}
