package com.dalvavio.smsec.plugin.privacyadvisor60.statistics;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.plugin.privacyadvisor60.R;

import helper.ActivityHelper;

/**
 * Shows the permission history of the privacy advisor (PermissionHistoryFragment).
 */
public class PermissionHistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_permission_history_activity);
        ActivityUiKt.setupToolbarForPackage(this, true); // the action bar with its up button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.pa_permission_history_title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
