/*
 * Holds one pending to-do entry of the work list as nine strings, read only through getters;
 * nothing in the class assigns its private fields, so each stays null unless something outside the
 * class sets it, as by reflection.
 */
package com.android.cdpcloud.jsonbean.worklist;

public class WaitTodoData {
	private String type;
	private String apply_id;
	private String apply_name;
	private String apply_user;
	private String apply_time;
	private String apply_span;
	private String apply_reason;
	private String apply_detailtime;
	private String todo_code;

	public String getType() {
		return type;
	}

	public String getApply_id() {
		return apply_id;
	}

	public String getApply_name() {
		return apply_name;
	}

	public String getApply_user() {
		return apply_user;
	}

	public String getApply_time() {
		return apply_time;
	}

	public String getApply_span() {
		return apply_span;
	}

	public String getApply_reason() {
		return apply_reason;
	}

	public String getApply_detailtime() {
		return apply_detailtime;
	}

	public String getTodo_code() {
		return todo_code;
	}
}
