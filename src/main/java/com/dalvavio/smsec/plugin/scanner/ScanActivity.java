/*
 * Hosts the scanner screen: a header whose colour follows the quarantine counts, a
 * QuarantineFragment list and, in the two-pane layout, an apk detail fragment. The fragment
 * reports counts and selections through QuarantineListener. On a selection this activity either
 * updates the detail fragment in place or opens ApkDetailScanActivity, and scan actions force an
 * unthrottled list refresh. Each resume dismisses the scanner notification groups, and the options
 * menu opens settings or help, or closes the screen.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;
import com.dalvavio.smsec.core.smsecresources.ui.SMSecEulaRequirement;
import com.dalvavio.smsec.plugin.scanner.gui.allowlist.AllowListActivity;
import com.dalvavio.smsec.ui.SettingsActivity;

import app.ui3.FinishBroadcasts;
import app.ui3.HelpLauncher;
import compat.ColorResolver;
import logging.TraceLog;
import helper.ActivityHelper;

public class ScanActivity extends AppCompatActivity implements QuarantineFragment.QuarantineListener, ScanStartFragment.FragmentListener {

    private void refreshQuarantine() {
        // Goes through the fragment's throttled onQuarantineChanged, so requests less than four
        // seconds apart are dropped.
        final Fragment f = getSupportFragmentManager().findFragmentById(ScanViewIds.quarantineFragmentId);
        if( f != null ) {
            ((QuarantineFragment)f).onQuarantineChanged();
        }
    }

    /**
     * The three theme helpers differ only in the header background colour; the icon tint is the
     * same in each.
     */
    private void applyThreatTheme() {
        findViewById(ScanViewIds.headerContainerId).setBackgroundColor(ColorResolver.resolve(this, ColorIds.colorThreatTheme));
        ((ImageView)findViewById(ScanViewIds.headerIconId)).setColorFilter(ColorResolver.resolve(getApplicationContext(), ColorIds.colorOnTheme));

    }

    private void applyCleanTheme() {
        findViewById(ScanViewIds.headerContainerId).setBackgroundColor(ColorResolver.resolve(this, ColorIds.colorCleanTheme));
        ((ImageView)findViewById(ScanViewIds.headerIconId)).setColorFilter(ColorResolver.resolve(getApplicationContext(), ColorIds.colorOnTheme));
    }

    private void applyWarningTheme() {
        findViewById(ScanViewIds.headerContainerId).setBackgroundColor(ColorResolver.resolve(this, ColorIds.colorWarningTheme));
        ((ImageView)findViewById(ScanViewIds.headerIconId)).setColorFilter(ColorResolver.resolve(getApplicationContext(), ColorIds.colorOnTheme));

    }

    public void refreshQuarantineAsync() {
        // Lets code on any thread request a refresh; the fragment lookup happens on the UI thread.
        runOnUiThread(this::refreshQuarantine);
    }

    @Override
    public void openAllowList(){
        Intent intent = new Intent(this, AllowListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCountsChanged(int threatCount, int autoscanCount) {
        // Threats take precedence over low-reputation items: counts (0, 2) give the warning theme,
        // (1, 5) the threat theme and (0, 0) the clean theme.
        if (threatCount > 0){
            applyThreatTheme();
        } else if (autoscanCount > 0){
            applyWarningTheme();
        } else {
            applyCleanTheme();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, ahead of any view setup.
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);

        final SMSecEulaRequirement eula = new SMSecEulaRequirement();
        if( !eula.isAccepted(this) ) {
            // Without an accepted EULA, the screen is backed out of.
            onBackPressed();
        }

        setContentView(LayoutIds2.scanActivityLayout);

        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(ScanViewIds.rootViewId));

        FinishBroadcasts.registerActivityFinish(this);
        // The detail fragment exists only in the two-pane layout, and its presence is what
        // switches the list into multi-pane selection.
        if( findViewById(ScanViewIds.apkDetailFragmentId) != null ) {
            // Tablet Layout
            if( findViewById(ScanViewIds.quarantineFragmentId) != null ) {
                final QuarantineFragment fragment = (QuarantineFragment) getSupportFragmentManager().findFragmentById(
                        ScanViewIds.quarantineFragmentId);
                fragment.setSelectionMode(true);
            }
        }

        ((TextView)findViewById(ScanViewIds.headerTitleId)).setText(ScannerResourceIds.scannerTitle);
        ((ImageView)findViewById(ScanViewIds.headerIconId)).setImageResource(DrawableIds.scanIcon);
    }


    @Override
    public boolean onCreateOptionsMenu( final Menu menu ) {
        getMenuInflater().inflate(MenuIds.scannerMenu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        final int id = item.getItemId();
        if ( id == ScanViewIds.settingsMenuId) {
            try {
                // Never runs; it only lets the checked ClassNotFoundException be caught below,
                // which Java rejects unless the try body can throw it.
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                startActivity( new Intent(this, SettingsActivity.class).setAction(Intent.ACTION_MAIN ) );
            }
            catch (ClassNotFoundException e) {
                TraceLog.logErrorWithTag("ScanActivity", "SettingsActivity not found");
            }
            return true;
        }
        if( id == ScanViewIds.helpMenuId ) {
            HelpLauncher.startHelp(this, "scanner");
            return true;
        }
        // The up arrow on the toolbar simply closes the screen.
        if( id == android.R.id.home ) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Opening the scanner clears the notification groups for threats, low-reputation apps,
        // clean apps, scheduled scans and manual scans.
        NotificationHelper.cancelGroup(getApplicationContext(), "ThreatFoundNotification_GROUP");
        NotificationHelper.cancelGroup(getApplicationContext(), LowRepAppFoundNotification.LOW_REP_APP_FOUND_NOTIFICATION_GROUP);
        NotificationHelper.cancelGroup(getApplicationContext(), CleanAppInstalledNotification.CLEAN_APP_SCANNED_NOTIFICATION_GROUP);
        NotificationHelper.cancelGroup(getApplicationContext(), "SCHEDULED_SCAN_GROUP");
        NotificationHelper.cancelGroup(getApplicationContext(), ManualScanCleanNotification.MANUAL_SCAN_GROUP);

    }

    @Override
    public void onRefreshApkDetail() {
        final ApkDetailScanViewFragment apkDetail = (ApkDetailScanViewFragment)getSupportFragmentManager().findFragmentById(
                ScanViewIds.apkDetailFragmentId);
        // This is null in the phone layout, where there is no pane to clear.
        if (apkDetail != null) {
            apkDetail.clearItem();
        }
    }

    @Override
    public void onItemSelected(long idOfQuarantineItem) {
        final ApkDetailScanViewFragment apkDetail = (ApkDetailScanViewFragment)getSupportFragmentManager().findFragmentById(
                ScanViewIds.apkDetailFragmentId);
        // With a detail pane, the item is shown in place; without one, a separate activity opens
        // with the id in the qItemId extra.
        if (apkDetail != null) {
            apkDetail.refreshItemById(idOfQuarantineItem);
        } else { // phone mode
            final Intent intent = new Intent(this, ApkDetailScanActivity.class);
            intent.putExtra("qItemId", idOfQuarantineItem);
            startActivity(intent);
        }
    }

    @Override
    public void onScanAction() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(ScanViewIds.quarantineFragmentId);
        // forceRefresh bypasses the four-second throttle, so the list reloads straight after the
        // action.
        if (fragment != null) {
            ((QuarantineFragment) fragment).forceRefresh();
        }
    }
}
