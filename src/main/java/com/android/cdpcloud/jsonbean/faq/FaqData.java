/*
 * Holds a title and its content as strings, with getters only.
 */
package com.android.cdpcloud.jsonbean.faq;

public class FaqData {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
