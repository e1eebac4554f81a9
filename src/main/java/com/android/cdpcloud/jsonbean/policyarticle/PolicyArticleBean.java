/*
 * Holds a status string and a single PolicyArticle, with getters only.
 */
package com.android.cdpcloud.jsonbean.policyarticle;

public class PolicyArticleBean {
	private String status;
	private PolicyArticle data;

	public String getStatus() {
		return status;
	}

	public PolicyArticle getData() {
		return data;
	}
}
