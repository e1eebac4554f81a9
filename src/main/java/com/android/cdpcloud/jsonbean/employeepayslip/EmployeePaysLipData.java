/*
 * Carries one payslip: a currency, a total, a list of EmployeePaysLipDetail lines and a CLASS
 * string, all stored as given. The total is never derived from the detail list here, so the two
 * can disagree.
 */
package com.android.cdpcloud.jsonbean.employeepayslip;

import java.io.Serializable;
import java.util.List;

public class EmployeePaysLipData implements Serializable {
	private String currency;
	private String total;
	private List<EmployeePaysLipDetail> detail;

	private String CLASS;
	/**
	 * Changing this value stops payslips serialized with the old value from being read back.
	 */
	private static final long serialVersionUID = 7835294553965627467L;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<EmployeePaysLipDetail> getDetail() {
		return detail;
	}

	public void setDetail(List<EmployeePaysLipDetail> detail) {
		this.detail = detail;
	}

	public String getCLASS() {
		return CLASS;
	}

	public void setCLASS(String cLASS) {
		CLASS = cLASS;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
