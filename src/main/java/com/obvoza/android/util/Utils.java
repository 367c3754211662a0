package com.obvoza.android.util;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.obvoza.android.ui.HomeListActivity;

/**
 * Small helpers shared by the screens: ViewFlipper slides, toasts, going home and time texts.
 */
public abstract class Utils {

	/**
	 * Milliseconds, shared by all four slides.
	 */
	private static final long SLIDE_DURATION = 300;

	public static Animation inFromRightAnimation() {
		return slide(1f, 0f);
	}

	public static Animation outToLeftAnimation() {
		return slide(0f, -1f);
	}

	public static Animation inFromLeftAnimation() {
		return slide(-1f, 0f);
	}

	public static Animation outToRightAnimation() {
		return slide(0f, 1f);
	}

	/**
	 * Horizontal slide, from and to given in widths of the parent
	 */
	private static Animation slide(float fromX, float toX) {
		// Offsets are fractions of the parent's width: 1 starts one width to the right, -1 one
		// width to the left; no vertical move.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		animation.setDuration(SLIDE_DURATION);
		return animation;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void goToHome(Context context) {
		context.startActivity(new Intent(context, HomeListActivity.class));
	}

	/**
	 * Total time of a bulletin, given in milliseconds: "2min 05s"
	 */
	public static String formatTime(float millis) {
		// Truncates: 125999 ms gives 125 s, shown as "2min 05s".
		int seconds = (int) (millis / 1000);
		return (seconds / 60) + "min " + String.format("%02d", seconds % 60) + "s";
	}

	/**
	 * Countdown of a question, given in milliseconds: "0:25"
	 */
	public static String formatTimer(long millis) {
		// Rounds down, so 24999 ms shows "0:24"; 65000 ms gives "1:05".
		long seconds = millis / 1000;
		return (seconds / 60) + ":" + String.format("%02d", seconds % 60);
	}
}
