/*
 * Holds a status, a message and a list of FaqData, each with a getter only.
 */
package com.android.cdpcloud.jsonbean.faq;

import java.util.List;

public class FaqBean {
	private String status;
	private String message;
	private List<FaqData> data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<FaqData> getData() {
		return data;
	}
}
