package com.dalvavio.smsec.plugin.privacyadvisor60.history;

import android.content.Context;

import com.dalvavio.smsec.core.statistics.PermissionHistoryStats;
import com.dalvavio.smsec.plugin.privacyadvisor60.PaAppItem;

import logging.TraceLog;
import app.packages.PackageUtils;
import timestamps.HistoryTimestampStore;

/**
 * class to check for changes in the dangerous permission groups of a given app with the entries stored in
 * the permission history data base.
 * In case that the stored history entry differs from the actual permissions of this app,
 * a new entry will be stored in the data base and a broadcast will be sent.
 */
public final class PermissionHistoryItemUpdaterTask implements Runnable {
    private final String packageName;
    private final Context context;

    public PermissionHistoryItemUpdaterTask(Context context, String packageName) {
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public void run() {
        TraceLog.logDebugWithTag("paHistory", "Run PermissionHistoryItemUpdaterTask");
        //pre-condition : the scanning of installed apps was done.
        long lastScanTime = HistoryTimestampStore.getInstance().getLastRunTime(context);

        // Zero means the first full scan has not stored its timestamp yet. Until that baseline
        // exists, single packages are not compared.
        if (lastScanTime == 0) {
            return;
        }

        if (!PackageUtils.isOwnPackage(context, packageName) && !PackageUtils.isManagedPackage(packageName)) {

            PaAppItem appItem = PaAppItem.PaAppItemFactory.getInstance(context).createFromPackageName(packageName);
            if (appItem != null) {
                // check for changes

                try {
                    // This is null when the package has no history. It is passed as is to the
                    // comparison and count methods.
                    PaAppItem storedAppItem = PermissionHistoryDbHelper.loadAppItem(context, packageName);
                    // check if actual apps permissions match the stored permissions
                    boolean equal = appItem.hasSamePermission(storedAppItem);
                    if (!equal) {
                        // if permissions changed store new entry for current app
                        long timestamp = System.currentTimeMillis();
                        // The install state did not change, only the permissions, so the row is
                        // tagged UNCHANGED.
                        PermissionHistoryDbHelper.recordHistory(context, appItem, timestamp, PermissionHistoryDbHelper.EInstallState.UNCHANGED);

                        int additionalPermissions = appItem.countNewlyGrantedPermission(storedAppItem);
                        int removedPermissions = appItem.countNewlyRevokedPermission(storedAppItem);
                        // Statistics are recorded per package here, whereas the full scan sends
                        // one combined total.
                        PermissionHistoryStats.record(context, additionalPermissions, removedPermissions);

                        // send permission hist changed broadcast
                        PermissionHistoryDbHelper.notifyHistoryChanged(context);
                    }
                } catch (Exception e) {
                    // The failure is only logged. The end trace below still runs.
                    TraceLog.logErrorWithTagAndThrowable("paHistory", "exception while writing dangerous permissions for package" + packageName, e);
                }
            }
        }
        TraceLog.logDebugWithTag("paHistory", "End PermissionHistoryItemUpdaterTask");
    }
}
