/*
 * Hosts the settings screen: it sets up the toolbar, title, icon and a managed-mode subtitle,
 * offers help and up navigation, and forwards permission results to the settings fragment. A
 * finish receiver is registered in onCreate and removed in onDestroy, and each pause sends a
 * broadcast within the package saying protection settings may have changed.
 */
package com.dalvavio.smsec.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;

import app.ui3.FinishBroadcasts;
import app.ui3.HelpLauncher;
import helper.ActivityHelper;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Holds the receiver returned by FinishBroadcasts so that onDestroy can unregister it from
     * LocalBroadcastManager.
     */
    private BroadcastReceiver statusReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(R.id.settings_layout));
        statusReceiver = FinishBroadcasts.registerActivityFinish(this);

        TextView titleTextView = findViewById(R.id.title);
        // The title and icon views are checked for null before use.
        if (titleTextView != null) {
            titleTextView.setText(R.string.scanner_settings_activity_header);
        }

        SmSecPreferences prefs = SmSecPreferences.getInstance(getApplicationContext());

        // When a scanner policy is present, the subtitle shows the partly managed text.
        boolean presentScannerPolicy = prefs.getBoolean(SmSecPreferences.Preferences.SCANNER_POLICY_PRESENT);

        if (presentScannerPolicy) {
            TextView subTitleTextView = findViewById(R.id.subtitle);
            subTitleTextView.setVisibility(View.VISIBLE);
            subTitleTextView.setText(getResources().getString(R.string.toast_managed_mode_partial));
        }

        ImageView appIcon = findViewById(R.id.app_icon);
        if (appIcon != null) {
            appIcon.setImageResource(R.drawable.ic_settings_white_24dp);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the help item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.help_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_webhelp) {
            HelpLauncher.startHelp(this, "settings");
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onPause() {
        super.onPause();
        // Sent on every pause, including when another screen covers this one, so listeners hear of
        // changes as soon as the user leaves.
        ReceiverUtils.sendBroadcastToOwnPackage(this, new Intent("com.dalvavio.smsec.msg.liveProtectChanged"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to the fragment in the settings container; with no fragment attached they are
        // dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.settings_container);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
