/*
 * Shows a fixed text about the lite app and, under it, a sentence whose HTML anchor leads to the
 * paid version.
 */
package com.obvoza.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.obvoza.android.lite.R;

/**
 * Says what the app is, with the link to the paid version.
 */
public class InfoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);

		TextView tvInfo = findViewById(R.id.tv_info_with_link);
		tvInfo.setText("obvoZa Lite : des quiz chronométrés de dix questions par matière"
				+ " pour obtenir vos diplômes.");

		TextView tvLink = findViewById(R.id.tv_info_with_link2);
		// fromHtml turns the anchor into a link span that shows only the words "version payante".
		// It only opens once the movement method below is set.
		tvLink.setText(Html.fromHtml("Tous les diplômes sont dans la <a href=\"market://search?q=pname:"
				+ "com.obvoza.android\">version payante</a>."));
		// Makes the link followable
		tvLink.setMovementMethod(LinkMovementMethod.getInstance());
	}

}
