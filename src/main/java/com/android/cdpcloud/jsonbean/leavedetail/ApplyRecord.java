/*
 * Describes one leave request as nine strings with plain accessors. Codes and their display names
 * are kept apart: leave_type sits beside leave_name and state_type beside state_name. Setting one
 * never updates its partner, so a caller that changes a code must also set the matching name.
 * Times and spans are raw strings; nothing here parses or orders them.
 */
package com.android.cdpcloud.jsonbean.leavedetail;

public class ApplyRecord {
	private String apply_time;// 申请时间
	private String leave_type; // 请假类型编码
	private String state_type; // 请假状态编码
	private String leave_span; // 请假时长
	private String leave_reason;// 请假事由
	private String leave_time; // 请假时间
	private String leave_name;// 请假类型名称
	private String handover_task;// 交接事项
	private String state_name;// 请假状态

	public String getApply_time() {
		return apply_time;
	}

	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}

	public String getLeave_type() {
		return leave_type;
	}

	public void setLeave_type(String leave_type) {
		this.leave_type = leave_type;
	}

	public String getState_type() {
		return state_type;
	}

	/**
	 * Only the code changes; state_name keeps its old text until it is set as well.
	 */
	public void setState_type(String state_type) {
		this.state_type = state_type;
	}

	public String getLeave_span() {
		return leave_span;
	}

	public void setLeave_span(String leave_span) {
		this.leave_span = leave_span;
	}

	public String getLeave_reason() {
		return leave_reason;
	}

	public void setLeave_reason(String leave_reason) {
		this.leave_reason = leave_reason;
	}

	public String getLeave_time() {
		return leave_time;
	}

	public void setLeave_time(String leave_time) {
		this.leave_time = leave_time;
	}

	public String getLeave_name() {
		return leave_name;
	}

	public void setLeave_name(String leave_name) {
		this.leave_name = leave_name;
	}

	public String getHandover_task() {
		return handover_task;
	}

	public void setHandover_task(String handover_task) {
		this.handover_task = handover_task;
	}

	public String getState_name() {
		return state_name;
	}

	public void setState_name(String state_name) {
		this.state_name = state_name;
	}

}
