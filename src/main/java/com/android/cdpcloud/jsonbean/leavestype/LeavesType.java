/*
 * Holds a leave_type code and its leave_name, with getters only.
 */
package com.android.cdpcloud.jsonbean.leavestype;

public class LeavesType {
	private String leave_type;
	private String leave_name;

	public String getLeave_type() {
		return leave_type;
	}

	public String getLeave_name() {
		return leave_name;
	}
}
