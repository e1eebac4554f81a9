/*
 * Holds three strings named wait, process and over, each stored and returned exactly as given;
 * none is parsed or checked here.
 */
package com.android.cdpcloud.jsonbean.infocenter;

public class Apply {
	private String wait;
	private String process;
	private String over;

	public String getWait() {
		return wait;
	}

	public void setWait(String wait) {
		this.wait = wait;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getOver() {
		return over;
	}

	public void setOver(String over) {
		this.over = over;
	}
}
