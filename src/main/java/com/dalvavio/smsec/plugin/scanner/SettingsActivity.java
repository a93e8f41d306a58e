/*
 * Hosts the scanner's SettingsFragment in a container and keeps a status receiver for the
 * activity's lifetime: registered through ReceiverHelper in onCreate and unregistered in
 * onDestroy. Runtime permission results are passed to the hosted fragment. Each resume notifies
 * SettingsStore, and each pause sends a "liveProtectChanged" broadcast that only holders of the
 * given permission can receive.
 */
package com.dalvavio.smsec.plugin.scanner;

import androidx.fragment.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dalvavio.smsec.core.datastore.SettingsStore;
import com.dalvavio.smsec.core.smsecresources.ui.HelpNavigator;
import com.dalvavio.smsec.core.smsecresources.ui.ReceiverHelper;

/**
 * activity to show the preferences of the scanner
 */
public class SettingsActivity extends AppCompatActivity {


    private BroadcastReceiver statusReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Resources.layout.activity_settings);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(Resources.string.scanner_settings_activity_header);
        }

        // Kept so onDestroy can unregister it; a null result is skipped there.
        statusReceiver = ReceiverHelper.register(this);

        // A finishing activity gets no settings fragment committed.
        if (!isFinishing()) {
            // Replace instead of add leaves a single fragment in the container even when one was
            // restored after recreation.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(Resources.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // pass the request code to the fragment
        final Fragment fragment = getSupportFragmentManager().findFragmentById(Resources.id.settings_container);
        // Forwarded only on API 23 and later, where runtime permissions are requested.
        if (fragment != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Resources.menu.scanner_settings_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == Resources.id.help) {
            // Opens the help topic "settings" and consumes the menu event.
            HelpNavigator.showHelp(this, "settings");
            return true;
        }
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, including a return from another screen, not only on first
		// display.
		SettingsStore.onSettingsResumed();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Sent on every pause whether or not a setting changed, and delivered only to receivers
		// holding the named permission.
		sendBroadcast(new Intent("com.dalvavio.smsec.msg.liveProtectChanged"), "com.dalvavio.smsec.PERMISSION");
	}


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
    }
}
