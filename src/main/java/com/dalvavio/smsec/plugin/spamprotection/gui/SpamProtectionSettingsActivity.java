/*
 * Hosts the spam protection settings screen. It sets up the action bar with an up arrow, inflates
 * the settings layout, and on first creation warns with an OK box when the device lacks telephony.
 * A finish broadcast receiver is registered in onCreate and unregistered in onDestroy, where the
 * current call filter preference is also reported to analytics. The options menu offers up
 * navigation and a help page opened at the "#spam" anchor.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dalvavio.smsec.core.resources.messagebox.OkBox;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.ui3.FinishBroadcasts;
import app.ui3.HelpLauncher;
import com.dalvavio.smsec.core.smsutils.SmsUtils;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.tracking.analytics.AnalyticsTracker;

public class SpamProtectionSettingsActivity extends AppCompatActivity {

    /**
     * Null until onCreate assigns it; kept so onDestroy can unregister the same instance.
     */
    private BroadcastReceiver receiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(SpamProtectionResources.StringIds.sp_settings_title);
        }

        setContentView(SpamProtectionResources.LayoutRes.spsettingsactivity);

        // Only on first creation, because after recreation the fragment manager restores the box
        // itself; the tag lookup also keeps a second copy from being shown.
        if (savedInstanceState == null) {
            Fragment f = getSupportFragmentManager().findFragmentByTag("DialogNoCap");

            if (!SmsUtils.isTelephonyAvailable(this) && f == null) {
                OkBox ob = new OkBox(SpamProtectionResources.StringIds.sp_settings_title, SpamProtectionResources.StringIds.no_phone_functionality);
                ob.show(getSupportFragmentManager(), "DialogNoCap");
            }
        }

        // the registered receiver is unregistered again in onDestroy
        receiver = FinishBroadcasts.registerActivityFinish(this);
    }

    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        b.putBoolean("displayCompatiblityWarning", false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow simply finishes this activity instead of navigating to a parent.
            finish();

            return true;
        } else if (item.getItemId() == SpamProtectionResources.IdRes.sp_info_menu) {
            // track click on info icon
            AnalyticsTracker.trackEvent("Call Blocking", "#spam");
            // The same "#spam" anchor is used for the tracked event and the help page.
            HelpLauncher.startHelp(this, "#spam");

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(SpamProtectionResources.MenuRes.spam_protection_main_menu, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guards a destroy that happens before onCreate has assigned the receiver.
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        // Runs on every destroy, including a configuration change, so one report is sent per
        // activity instance.
        trackCallFilterState();
    }

    private void trackCallFilterState() {
        // Reads PREF_CALL_FILTERING_SETTING, the only preference of CALLFILTER, and defaults to
        // false when it is unset.
        boolean callFilter = FilterManagerHelper.FilterType.CALLFILTER.read(this);
        AnalyticsTracker.trackCallFilterSettings(this, callFilter, false);
    }
}
