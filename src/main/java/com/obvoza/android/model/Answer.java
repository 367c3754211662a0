package com.obvoza.android.model;

import android.graphics.Color;

/**
 * One answer choice of a question with the background colour of its row; an answer not yet
 * validated draws no colour of its own.
 */
public class Answer {

	private String answer;
	/**
	 * Transparent until set, so the row's own background shows through before an answer is judged.
	 */
	private int background = Color.TRANSPARENT;

	public Answer(String text) {
		this.answer = text;
	}

	public String getAnswer() {
		return answer;
	}

	public int getBackground() {
		return background;
	}

	public void setBackground(int background) {
		this.background = background;
	}

}
