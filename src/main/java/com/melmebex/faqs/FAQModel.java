/*
 * One question and its answer from tb_faqs. Passed to the detail screen as JSON or through
 * FAQDetailFragment.faqmodel.
 */
package com.melmebex.faqs;

public class FAQModel {

	private String id;
	private String question;
	private String answer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
