/*
 * Shows the detail view of one scanned or quarantined app by handing a quarantine item to the
 * detail fragment in its layout and remembering that app's package name. The item is found by the
 * "qItemId" extra when it holds a non-negative id, and otherwise by the "appdetailpkgName" extra.
 * While the activity is started, a receiver registered in onStart and unregistered in onStop
 * closes it as soon as the remembered package is uninstalled. Uninstall clicks are passed to the
 * fragment; the Up button and, in app reputation mode, the search key are handled here.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;

public final class ApkDetailScanView extends AppCompatActivity {

    private String scannedPackageName;
    /**
     * Set from the "appRepMode" extra (default false) and read only by onKeyDown.
     */
    private boolean appRepMode;
    private PackageRemovedReceiver packageRemovedReceiver;

    public String getScannedPackageName() {
        synchronized (ApkDetailScanView.class) {
            return scannedPackageName;
        }
    }

    public boolean isAppRepMode() {
        return appRepMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Resources.layout.apk_detail_scan_view);
        appRepMode = getIntent().getBooleanExtra("appRepMode", false);

        ApkDetailScanViewFragment apkDetailScanViewFragment = (ApkDetailScanViewFragment) getSupportFragmentManager()
                .findFragmentById(Resources.id.apkDetailScanViewFragment);

        // Only a fragment declared in this layout is used; without it scannedPackageName stays
        // null, so the removal receiver never closes the activity.
        if (apkDetailScanViewFragment != null && apkDetailScanViewFragment.isInLayout()) {

            final long qId = getIntent().getLongExtra("qItemId", -1);

            // The default of -1 marks a missing id, while 0 is accepted as a real id.
            if (qId >= 0) {
                // get quarantine item by id
                apkDetailScanViewFragment.setQuarantineItem(
                        QuarantineManager.getInstance().getItemById(getApplication().getApplicationContext(), qId));

                // The notification id is derived from the package name's hash code, so opening the
                // detail cancels the notification tied to that package.
                if (apkDetailScanViewFragment.getAppPackageName() != null) {
                    NotificationHelper.cancelNotification(getApplicationContext(),
                            NotificationHelper.getNotificationId(apkDetailScanViewFragment.getAppPackageName().hashCode()));
                }

                // The name comes from the fragment after the item is set, not from an extra, so it
                // matches whatever item the lookup returned.
                scannedPackageName = apkDetailScanViewFragment.getAppPackageName();

            } else {
                // get quarantine item by package name
                final String appDetailPackageName = getIntent().getStringExtra("appdetailpkgName");
                // With no package name extra, no item is set and scannedPackageName becomes null.
                if (appDetailPackageName != null) {
                    apkDetailScanViewFragment.setQuarantineItem(QuarantineManager.getInstance()
                            .getItemByPackageName(getApplication().getApplicationContext(), appDetailPackageName));
                }

                scannedPackageName = appDetailPackageName;
            }
        }

        if (getSupportActionBar() != null) {
            // Up navigation is on unless the caller passes "homeAsUp" as false.
            getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("homeAsUp", true));
            getSupportActionBar().setTitle(Resources.string.object_detail_activity_subtitle);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // register package removed receiver to close this activity if the current scanned object has been removed
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // PACKAGE_REMOVED intents carry a "package:" data URI, and a filter without a data scheme
        // would not match them.
        intentFilter.addDataScheme("package");
        packageRemovedReceiver = new PackageRemovedReceiver();
        // A new receiver is created on every start, and onStop unregisters it, so removals are
        // seen only while the activity is started.
        registerReceiver(packageRemovedReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // unregister receiver on stop
        if (packageRemovedReceiver != null) {
            unregisterReceiver(packageRemovedReceiver);
        }
    }

    /***
     * Private BroadcastReceiver to check whether a package has been removed. If the package is the one
     * of the current scanned item, close this activity.
     */
    private class PackageRemovedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                final String packageId = intent.getDataString();
                if (packageId != null) {
                    // Keeps everything after the first colon, e.g. "package:com.example.app" gives
                    // "com.example.app"; a string with no colon is kept whole because indexOf
                    // returns -1.
                    String packageName = packageId.substring(packageId.indexOf(":") + 1, packageId.length());
                    // The comparison uses the name remembered in onCreate, so a null name never
                    // closes the activity.
                    if (getScannedPackageName() != null && getScannedPackageName().equals(packageName)) {
                        // if the current scanned item has been removed, close this activity
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Ignored when the detail fragment is not in the layout; otherwise the fragment performs the
     * uninstall.
     */
    public void uninstallApkClick(View view) {
        ApkDetailScanViewFragment apkDetailScanViewFragment = (ApkDetailScanViewFragment) getSupportFragmentManager()
                .findFragmentById(Resources.id.apkDetailScanViewFragment);

        if (apkDetailScanViewFragment != null && apkDetailScanViewFragment.isInLayout()) {
            apkDetailScanViewFragment.uninstallApkClick(view);
        }
    }

    /**
     * Einstiegspunkt für NavigationBar-Aktionen
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Up just finishes this activity and returns to whatever screen is below it.
        if (i == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the search UI is not opened; other keys and modes use
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH && appRepMode) {
            // search key is consumed in app reputation mode
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
