/*
 * Holds wait, remind and notice as plain strings; its wait is independent of the wait held by
 * Apply in the same package.
 */
package com.android.cdpcloud.jsonbean.infocenter;

public class WorkList {
	private String wait;
	private String remind;
	private String notice;

	public String getWait() {
		return wait;
	}

	public void setWait(String wait) {
		this.wait = wait;
	}

	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

}
