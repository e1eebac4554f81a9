/*
 * Holds a type, a name and a span as strings, each read through its getter.
 */
package com.android.cdpcloud.jsonbean.leaves;

public class FinishLeaves {
	private String type;
	private String name;
	private String span;

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getSpan() {
		return span;
	}
}
