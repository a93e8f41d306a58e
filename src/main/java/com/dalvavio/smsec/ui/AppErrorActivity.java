/*
 * Shows AppErrorDialog for an error code read from the launching intent, with the SELF_TEST_FAILED
 * id as the default. The activity finishes when the dialog reports result code 6116 through a
 * ResultReceiver. A dialog restored after recreation is removed in onCreate, so onResume shows a
 * fresh one bound to this instance.
 */
package com.dalvavio.smsec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalvavio.smsec.core.datastore.DataStore;

import helper.ActivityHelper;

public final class AppErrorActivity extends AppCompatActivity {

    private int errorCode;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A restored dialog still reports to the previous activity instance; onResume shows a new one.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("AppErrorDialog");
            if (restored != null) {
                getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
            }
        }
        Intent intent = getIntent();
        errorCode = intent.getIntExtra(DataStore.Notification.getKey(), DataStore.Notification.SELF_TEST_FAILED.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is shown only when none with that tag exists, so repeated resumes do not
        // stack dialogs.
        if (getSupportFragmentManager().findFragmentByTag("AppErrorDialog") == null) {
            AppErrorDialog.newInstance(errorCode, new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(final int resultCode, final Bundle resultData) {
                    if (resultCode == 6116) {
                        finish();
                    }
                }
            }).showDialog(getSupportFragmentManager());
        }
    }
}
