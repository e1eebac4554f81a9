/*
 * Holds tm045Id, name, expiry and surplus as strings. Expiry and surplus are text, so any
 * arithmetic on them needs parsing first.
 */
package com.android.cdpcloud.jsonbean.leaves;

public class RemainLeaves {
	private String tm045Id;
	private String name;
	private String expiry;
	private String surplus;

	public String getTm045Id() {
		return tm045Id;
	}

	public String getName() {
		return name;
	}

	public String getExpiry() {
		return expiry;
	}

	public String getSurplus() {
		return surplus;
	}
}
