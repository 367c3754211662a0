package com.obvoza.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvoza.android.db.ObvoZaDatabaseManager;
import com.obvoza.android.util.Constants;
import com.obvoza.android.util.Utils;

/**
 * Launcher: fills the database from assets/all.csv in CREATE_DB_MODE, then opens the account
 * creation while no account is saved, else home.
 */
public class SplashScreenActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Constants.CREATE_DB_MODE) {
			// Only in this mode is the database refilled from the CSV, and before any screen is
			// started.
			ObvoZaDatabaseManager.getInstance(this).createDatabase();
		}

		// With no saved flag, as on a first run, account creation opens.
		if (getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE)
				.getBoolean(Constants.PREF_ACCOUNT_EXIST, false)) {
			Utils.goToHome(this);
		} else {
			startActivity(new Intent(this, CreateAccountActivity.class));
		}
		// Finished so that back from the next screen leaves the app instead of returning here.
		finish();
	}

}
