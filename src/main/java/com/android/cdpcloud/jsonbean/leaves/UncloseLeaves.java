/*
 * Holds pk_id, name, apply_time and state_name as strings. Each is read through its getter, and
 * there are no setters.
 */
package com.android.cdpcloud.jsonbean.leaves;

public class UncloseLeaves {
	private String pk_id;
	private String name;
	private String apply_time;
	private String state_name;

	public String getPk_id() {
		return pk_id;
	}

	public String getName() {
		return name;
	}

	public String getApply_time() {
		return apply_time;
	}

	public String getState_name() {
		return state_name;
	}
}
