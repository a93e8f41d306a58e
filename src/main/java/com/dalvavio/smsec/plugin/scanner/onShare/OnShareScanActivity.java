/*
 * Scans a file handed over by a view or share intent by passing its path to ScannerService.
 * setLauncherEnabled turns this activity component on or off in the package manager.
 * startScanFromIntent takes the Uri from the intent data or from EXTRA_STREAM. Content Uris are
 * copied to a cache file first, and file Uris are used by their path. Any other action, or a
 * missing Uri, finishes the activity.
 */
package com.dalvavio.smsec.plugin.scanner.onShare;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;

import com.dalvavio.smsec.core.smsectrace.SendTraceMail;
import com.dalvavio.smsec.plugin.scanner.ViewActivity;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;

import java.io.File;

import logging.TraceLog;

/**
 * This activity reacts on android view and send actions and starts the scan service for
 * this file.
 *
 */
public class OnShareScanActivity extends ViewActivity {

    private static String TAG = "OnShareScan";

    /**
     * Enables or disables this activity component.
     *
     * @param context
     *        a context
     * @param enabled
     *        true to enable the component
     */
    public static void setLauncherEnabled(Context context, boolean enabled) {
        // DONT_KILL_APP switches the component without stopping the running app process.
        if (enabled) {
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, OnShareScanActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } else {
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, OnShareScanActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void startScanFromIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Share intents usually carry the file in EXTRA_STREAM rather than in the data field.
        if (uri == null) {
            BaseBundle extras = intent.getExtras();
            if (extras != null) {
                Object obj = extras.get(Intent.EXTRA_STREAM);
                if (obj instanceof Uri) {
                    uri = (Uri) obj;
                } else if (obj != null) {
                    // A stream extra that isn't a Uri is parsed from its string form.
                    uri = Uri.parse(obj.toString());
                }
            }
        }

        if (uri != null
                && (Intent.ACTION_VIEW.equals(intent.getAction()) || Intent.ACTION_SEND.equals(intent
                                                                                                       .getAction()))) {
            // A Uri that is neither content nor file leaves this empty, and the service is still
            // started with it.
            String filePath = "";
            boolean fromProvider = false;
            // content from a provider is copied into a local file first
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                File file = SendTraceMail.copyUriToCacheFile(this, uri,
                        intent.getType(), false);
                filePath = file.getAbsolutePath();
                // Tells the service the file is a cache copy, not the shared original.
                fromProvider = true;
            }
            // file can be opened directly
            else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                filePath = uri.getPath();
            }

            TraceLog.logInfoWithTag(TAG, "On view scan started for package: " + filePath);

            Intent onViewIntent = new Intent(getBaseContext(), ScannerService.class);
            onViewIntent.putExtra("com.dalvavio.smsec.plugin.scanner.ON_SHARE_SCAN_MODE", true);
            onViewIntent.putExtra("com.dalvavio.smsec.plugin.scanner.FROM_CONTENT_PROVIDER ", fromProvider);
            onViewIntent.setAction("start_onview_scan");
            // Uri.encode also escapes '/', so the whole path travels as one encoded string that
            // the service has to decode.
            onViewIntent.setData(Uri.parse(Uri.encode(filePath)));
            startService(onViewIntent);
        } else {
            finish();
        }

    }
}
