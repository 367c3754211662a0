/*
 * Creates a remote account off the UI thread while a cancelable, indeterminate progress dialog is
 * shown. doInBackground keeps the pseudo in a field so that onPostExecute can use it. On success,
 * onPostExecute marks the account as existing, saves the username in private preferences and opens
 * the home screen. On failure it shows a toast.
 */
package com.obvoza.android.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.obvoza.android.distant.obvoZaAPI;
import com.obvoza.android.lite.R;
import com.obvoza.android.util.Constants;
import com.obvoza.android.util.Utils;

public class CreateAccountTask extends AsyncTask<String, Void, Integer> {

    private Context mContext;
    private ProgressDialog mProgressDialog;
    private String pseudo, email;

    public CreateAccountTask(Context context) {
	this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
	mProgressDialog = new ProgressDialog(mContext);
	mProgressDialog.setMessage(mContext.getString(R.string.wait_creating_account));
	mProgressDialog.setIndeterminate(true);
	mProgressDialog.setCancelable(true);
	mProgressDialog.show();
    }

    @Override
    protected Integer doInBackground(String... parameters) {
	// Callers must pass at least two strings: the pseudo first, then the email.
	pseudo = parameters[0];
	email = parameters[1];

	String result = obvoZaAPI.getInstance().createAccount(pseudo, email);
	Log.i("DEBUG", "a : " + result);

	// Any non-empty reply counts as success (0). A null or empty reply gives
	// ERROR_CREATING_ACCOUNT.
	return result != null && result.length() > 0 ? 0 : Constants.ERROR_CREATING_ACCOUNT;
    }

    @Override
    protected void onPostExecute(Integer result) {
	// The dialog is dismissed before the outcome is handled, so it closes on both paths.
	mProgressDialog.dismiss();
	if (result == Constants.ERROR_CREATING_ACCOUNT) {
	    Utils.showToast(mContext, mContext.getString(R.string.error_creating_account));
	} else {
	    SharedPreferences settings = mContext.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean(Constants.PREF_ACCOUNT_EXIST, true);
	    editor.putString(Constants.PREF_USERNAME, pseudo);
	    // commit writes the preferences synchronously, so the account flag is stored before
	    // goToHome runs.
	    editor.commit();
	    Utils.goToHome(mContext);
	}
    }

}
