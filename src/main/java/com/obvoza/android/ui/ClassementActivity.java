/*
 * Shows the activity_classement layout and holds no state or handlers.
 */
package com.obvoza.android.ui;

import android.app.Activity;
import android.os.Bundle;

import com.obvoza.android.lite.R;

public class ClassementActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classement);
	}
	

}
