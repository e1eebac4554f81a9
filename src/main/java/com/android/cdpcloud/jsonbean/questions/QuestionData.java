/*
 * Holds an id, a question and an answer, all as strings, with getters only.
 */
package com.android.cdpcloud.jsonbean.questions;

public class QuestionData {
	private String id;
	private String question;
	private String answer;

	public String getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
