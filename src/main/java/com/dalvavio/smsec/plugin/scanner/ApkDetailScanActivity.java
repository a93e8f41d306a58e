/*
 * Hosts the APK scan detail screen. onCreate loads a quarantine entry into the detail fragment,
 * looked up either by an item id or by a package name from the intent, and records which package
 * is shown. While the activity is started, a package-removal receiver finishes the screen if that
 * package is uninstalled. On stop the receiver is unregistered. When the screen was opened from a
 * content provider, the file named by the quarantine item's identifier is also deleted. Uninstall
 * clicks from the layout are forwarded to the detail fragment.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import logging.TraceLog;
import helper.ActivityHelper;

import java.io.File;

public final class ApkDetailScanActivity extends AppCompatActivity {

    /**
     * Set from the appRepMode extra. When true, the search key is consumed in onKeyDown.
     */
    private boolean appRepMode;

    private PackageRemovedReceiver packageReceiver;

    /**
     * -1 means no quarantine item id was given. onStop deletes a file only when this is 0 or
     * greater.
     */
    private long quarantineItemId = -1L;

    private String detailPackageName;

    private boolean fromContentProvider = false;

    private class PackageRemovedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                String sPkgName = intent.getDataString();
                if (sPkgName != null) {
                    // Removal broadcasts carry data such as package:com.example.app, so everything
                    // after the first colon is compared with the shown package. A string without a
                    // colon is compared whole, because indexOf returns -1 and the substring starts
                    // at 0.
                    String sShortPkgName = sPkgName.substring(sPkgName.indexOf(":") + 1, sPkgName.length());
                    if (getDetailPackageName() != null && getDetailPackageName().equals(sShortPkgName)) {
                        ApkDetailScanActivity.this.finish();
                    }
                }
            }
        }
    }

    public String getDetailPackageName() {
        // Synchronizes on the class object, a lock shared by every instance of this activity.
        synchronized (ApkDetailScanActivity.class) {
            return detailPackageName;
        }
    }

    public boolean isAppRepMode() {
        return appRepMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.detailScanLayout);

        ((TextView) findViewById(ScanViewIds.titleText)).setText(ScannerResourceIds.detailTitle);
        ((ImageView) findViewById(ScanViewIds.titleIcon)).setImageResource(DrawableIds.detailIcon);

        appRepMode = getIntent().getBooleanExtra("appRepMode", false);
        fromContentProvider = getIntent().getBooleanExtra("com.dalvavio.smsec.plugin.scanner.FROM_CONTENT_PROVIDER ", false);

        // Fill the detail fragment from the quarantine item or the package name
        ApkDetailScanViewFragment details = (ApkDetailScanViewFragment) getSupportFragmentManager()
                .findFragmentById(ScanViewIds.detailFragment);
        // Nothing is loaded unless the fragment is found and declared in the layout. Otherwise
        // detailPackageName and quarantineItemId keep their defaults.
        if (details != null && details.isInLayout()) {
            quarantineItemId = getIntent().getLongExtra("qItemId", -1L);

            // A non-negative id takes precedence over the package-name extra.
            if (quarantineItemId >= 0) {
                details.setItem(QuarantineManager.getInstance().getItemById(getApplication().getApplicationContext(), quarantineItemId));
                if (details.getPackageName() != null) {
                    // The notification to remove is looked up by the package name's hashCode.
                    int idNotification = details.getPackageName().hashCode();
                    NotificationHelper.removeNotification(getApplicationContext(),
                            NotificationHelper.getNotification(idNotification));
                }
                // Read from the fragment after setItem, so it reflects the loaded quarantine item
                // and may be null.
                detailPackageName = details.getPackageName();
            } else {
                // Without a valid id, the package-name extra both selects the item and names the
                // package to watch. If the extra is absent, the fragment is left unset and
                // detailPackageName becomes null.
                String packageName = getIntent().getStringExtra("appdetailpkgName");
                if (packageName != null) {
                    details.setItem(QuarantineManager.getInstance()
                            .getItemByIdentifier(getApplication().getApplicationContext(), packageName));
                }
                detailPackageName = packageName;
            }
        }

        ActivityUiKt.setupToolbarForPackage(this,true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(ScanViewIds.contentRoot));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                // In appRepMode the search key is reported as handled and never reaches the
                // superclass. Otherwise it is passed on.
                handled = appRepMode;
                break;

            default:
                break;
        }

        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // home button in action bar clicked; close the activity
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Package-removal intents carry a package: URI, so the filter needs this data scheme to
        // match them.
        filter.addDataScheme("package");

        // A new receiver is created on every start and unregistered in onStop, so removals are
        // only observed while the activity is started.
        packageReceiver = new PackageRemovedReceiver();
        ReceiverUtils.registerReceiver(this, packageReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        ReceiverUtils.unregisterReceiverSafely(this, packageReceiver);

        // Cleanup happens only after a content-provider launch with a quarantine item id. The
        // item's identifier is treated as a file path: a missing file is left alone, and a failed
        // delete is only logged.
        if (fromContentProvider && quarantineItemId > -1) {
            QuarantineItem item = QuarantineManager.getInstance().getItemById(getApplicationContext(), quarantineItemId);
            if (item != null) {
                File toDelete = new File(item.getIdentifier());
                if (toDelete.exists()) {
                    if (toDelete.delete()) {
                        TraceLog.logDebugWithTag("SCAN", "delete Content Provider copy: " + item.getIdentifier());
                    } else {
                        TraceLog.logWarnWithTag("SCAN", "Cannot delete Content Provider copy: " + item.getIdentifier());
                    }
                }
            }
        }
    }

    public void uninstallApkClick(View v) {
        ApkDetailScanViewFragment details = (ApkDetailScanViewFragment) getSupportFragmentManager()
                .findFragmentById(ScanViewIds.detailFragment);
        // Clicks are forwarded only when the fragment is present in the layout; otherwise they do
        // nothing.
        if (details != null && details.isInLayout()) {
            details.uninstallApkClick(v);
        }
    }
}
