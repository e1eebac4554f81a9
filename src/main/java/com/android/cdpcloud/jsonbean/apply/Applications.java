/*
 * Holds an application's name, span, time, start and end dates, and its list of Approval steps.
 * Only sDate and eDate have setters, so they are the only fields other code can change after the
 * object is filled.
 */
package com.android.cdpcloud.jsonbean.apply;

import java.util.List;

public class Applications {
	private String apply_name;
	private String apply_span;
	private String apply_time;
	private String sDate;
	private String eDate;
	private List<Approval> approval;

	public String getApply_name() {
		return apply_name;
	}

	public String getApply_span() {
		return apply_span;
	}

	public String getApply_time() {
		return apply_time;
	}

	public String getsDate() {
		return sDate;
	}

	public void setsDate(String sDate) {
		this.sDate = sDate;
	}

	public String geteDate() {
		return eDate;
	}

	public void seteDate(String eDate) {
		this.eDate = eDate;
	}

	public List<Approval> getApproval() {
		return approval;
	}
}
