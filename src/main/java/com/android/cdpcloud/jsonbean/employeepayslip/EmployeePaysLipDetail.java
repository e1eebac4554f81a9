/*
 * Holds item, value and currency strings. It is Serializable with a fixed serialVersionUID of 1,
 * so it can travel in a Bundle or an Intent.
 */
package com.android.cdpcloud.jsonbean.employeepayslip;

import java.io.Serializable;

public class EmployeePaysLipDetail implements Serializable {
	private String item;
	private String value;
	private String currency;
	private static final long serialVersionUID = 1L;

	public String getItem() {
		return item;
	}

	public String getValue() {
		return value;
	}

	public String getCurrency() {
		return currency;
	}
}
