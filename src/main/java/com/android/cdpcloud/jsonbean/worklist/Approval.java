/*
 * Holds an approval's position, name, state and state name, app_time, email, opinion and mobile as
 * strings. Every field has a public setter as well as a getter, so callers can build or edit an
 * instance field by field.
 */
package com.android.cdpcloud.jsonbean.worklist;

public class Approval {
	private String position;
	private String name;
	private String state_name;
	private String app_time;
	private String email;
	private String opinion;
	private String mobile;
	/**
	 * state and state_name are separate fields with separate setters. Nothing here keeps them
	 * consistent with each other.
	 */
	private String state;

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState_name() {
		return state_name;
	}

	public void setState_name(String state_name) {
		this.state_name = state_name;
	}

	public String getApp_time() {
		return app_time;
	}

	public void setApp_time(String app_time) {
		this.app_time = app_time;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
