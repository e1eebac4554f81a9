/*
 * Holds a title, content and url, all as strings, read through getters only.
 */
package com.android.cdpcloud.jsonbean.infocenter;

public class News {
	private String title;
	private String content;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
