/*
 * Shows a form for a pseudo and an email. The begin button hands both values to CreateAccountTask,
 * which then handles the progress dialog, the saved preferences and the move to the home screen.
 */
package com.obvoza.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvoza.android.lite.R;
import com.obvoza.android.task.CreateAccountTask;

public class CreateAccountActivity extends Activity implements View.OnClickListener {

    private EditText etPseudo;
    private EditText etMail;
    private Button btBegin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_create_account);

	etPseudo = findViewById(R.id.et_create_account_pseudo);
	etMail = findViewById(R.id.et_create_account_mail);
	btBegin = findViewById(R.id.bt_create_account_begin);
	btBegin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.bt_create_account_begin:

	    // The order must match the task's parameters: pseudo first, then email. The text is passed
	    // as typed, with no trimming or checks here.
	    new CreateAccountTask(this).execute(etPseudo.getText().toString(), etMail.getText().toString());

	    break;

	default:
	    break;
	}
    }

}
