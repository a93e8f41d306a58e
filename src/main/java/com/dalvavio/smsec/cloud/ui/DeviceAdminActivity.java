/*
 * Asks the user to grant device admin rights and then runs any pending command through
 * CommandDispatcher. If admin is already active at creation, the pending command runs and the
 * activity finishes at once. Otherwise the grant button opens the system enable-admin screen, and
 * whatever it returns leads to the same pending-command step and closes the activity. The deny
 * button only closes it.
 */
package com.dalvavio.smsec.cloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalvavio.smsec.cloud.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.enabledeviceadmin.DeviceAdminHelper;
import com.dalvavio.smsec.cloud.commands.CommandDispatcher;

public class DeviceAdminActivity extends AppCompatActivity implements View.OnClickListener {
    private Button grantButton, denyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DeviceAdminHelper.isAdminActive(this)) {
            applyPendingCommand();
            finish();
        }

        setContentView(R.layout.device_admin_activity);
        grantButton = (Button) findViewById(R.id.device_admin_grant_button);
        denyButton = (Button) findViewById(R.id.device_admin_deny_button);
        grantButton.setOnClickListener(this);
        denyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(grantButton)) {
            Intent intent = DeviceAdminHelper.getEnableAdminIntent(this);

            try {
                startActivityForResult(intent, 1234);

            } catch (Exception e) {
                // Launching can fail when the device has no admin screen; a toast and an error log
                // take the place of a crash.
                Toast.makeText(this, R.string.no_device_admin_on_device, Toast.LENGTH_LONG).show();
                Log.e("DA", e.getMessage(), e);
            }
        } else if (v.equals(denyButton)) {
            finish();
        }
    }

    private void applyPendingCommand() {
        SmSecPreferences smSecPreferences = SmSecPreferences.getPreferences(this);
        if (smSecPreferences.hasPendingCommand()) {
            CommandDispatcher.dispatch(DeviceAdminActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked, and dispatch happens only when a pending
        // command is stored.
        applyPendingCommand();
        finish();
    }
}
