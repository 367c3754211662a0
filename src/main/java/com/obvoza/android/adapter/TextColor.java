package com.obvoza.android.adapter;

import android.graphics.Color;

/**
 * A home menu entry with its text colour; resetColor gives back the default colour.
 */
public class TextColor {

	private static final int DEFAULT_COLOR = Color.BLACK;

	private String text;
	/**
	 * Starts at the default, so a fresh entry and one after resetColor look the same.
	 */
	private int color = DEFAULT_COLOR;

	public TextColor(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void resetColor() {
		color = DEFAULT_COLOR;
	}

}
