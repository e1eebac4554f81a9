/*
 * Holds a status string and a list of QuestionData, read only through getters.
 */
package com.android.cdpcloud.jsonbean.questions;

import java.util.List;

public class PasswordProtectQuestionBean {
	private String status;
	private List<QuestionData> data;

	public String getStatus() {
		return status;
	}

	public List<QuestionData> getData() {
		return data;
	}
}
