/*
 * Shows a communication-error alert and has no layout of its own. The message comes from the int
 * extra "commErrorMsg", or a default message when the extra is absent. The dialog uses the
 * managed-dialog calls with id 137: it is shown on every resume and removed on every pause, so it
 * is rebuilt each time. Its OK button closes this activity and starts the main activity as a fresh
 * task.
 */
package com.dalvavio.smsec.cloud.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import helper.ActivityHelper;
import app.startup.ResourceIds;

public final class CloudComErrorActivity extends AppCompatActivity {


	private AlertDialog buildErrorDialog() {

		final int myMessage = getIntent().getIntExtra("commErrorMsg", ResourceIds.defaultCommError);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(myMessage).setTitle(ResourceIds.commErrorTitle);

		builder.setPositiveButton(getString(ResourceIds.buttonOk), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				// Closes this activity, then opens the main activity by class name with CLEAR_TOP
				// | CLEAR_TASK | NEW_TASK.
				finish();
				Intent i = new Intent();
				i.setClassName(getApplicationContext(), "com.dalvavio.smsec.ui.DroidGuardMainActivity");
                // CLEAR_TASK together with NEW_TASK removes the existing task's activities, so the
                // user lands on a new main screen instead of one left under this error.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction("android.intent.action.MAIN");
				startActivity(i);

			}
		});


		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes only the search key; back and other keys go on with default handling.
				return keyCode == KeyEvent.KEYCODE_SEARCH;
			}
		});

		AlertDialog dialog = builder.create();
		// The dialog stays until OK is pressed; taps outside it do nothing.
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	@Override
	protected AppCompatDialog onCreateDialog(int which){
		// Only id 137 builds a dialog; any other id gets null.
		switch (which) {
			case 137:
				return buildErrorDialog();
		}
		return null;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		ActivityHelper.prepare(this);

		super.onCreate(savedInstanceState);
	}


	@Override
	public void onPause() {
		// Removing rather than dismissing drops the cached dialog, so onResume builds a fresh one
		// with the current intent message.
		removeDialog(137);
		super.onPause();
	}


	@Override
	public void onResume() {
		super.onResume();
		showDialog(137);
	}

}
