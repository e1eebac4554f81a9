/*
 * Groups a list of News with one Apply and one WorkList object. Both of those have a wait field,
 * but they are separate objects, so setting one never changes the other.
 */
package com.android.cdpcloud.jsonbean.infocenter;

import java.util.List;

public class MyInfoDetail {
	private List<News> news;

	private Apply apply;

	private WorkList worklist;

	public List<News> getNews() {
		return news;
	}

	public void setNews(List<News> news) {
		this.news = news;
	}

	public WorkList getWorklist() {
		return worklist;
	}

	public void setWorklist(WorkList worklist) {
		this.worklist = worklist;
	}

	public Apply getApply() {
		return apply;
	}

	public void setApply(Apply apply) {
		this.apply = apply;
	}
}
