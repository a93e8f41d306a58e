/*
 * Writes one permission history row when a package's install state changes, then sends the
 * history-changed broadcast. For NEW_INSTALLED or UPDATED it builds the item from the package as
 * it is now and stores it with that state. For any other state it loads the package's last stored
 * row and writes an uninstall row.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60.history;

import android.content.Context;

import com.dalvavio.nge.db.NgDataBase;
import com.dalvavio.smsec.plugin.privacyadvisor60.PaAppItem;

import logging.TraceLog;
import app.packages.PackageUtils;

/**
 * class to record the install state change of a given package in the permission history data base.
 */
public final class PermissionHistoryInstalledTask implements Runnable {
    private final String packageName;
    private final Context context;
    private final PermissionHistoryDbHelper.EInstallState installState;

    public PermissionHistoryInstalledTask(Context context, String packageName, PermissionHistoryDbHelper.EInstallState installState) {
        this.installState = installState;
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public void run() {
        TraceLog.logDebugWithTag("paHistory", "Run PermissionHistoryInstalledTask");
        // Own and managed packages are skipped entirely: no row is written and no broadcast is
        // sent.
        if (!PackageUtils.isOwnPackage(context, packageName) && !PackageUtils.isManagedPackage(packageName)) {
            // insert new entry for installed or updated apps
            boolean addEntry = installState.equals(PermissionHistoryDbHelper.EInstallState.NEW_INSTALLED) || installState.equals(PermissionHistoryDbHelper.EInstallState.UPDATED);

            // Any state other than NEW_INSTALLED or UPDATED takes the uninstall branch, including
            // UNCHANGED.
            if (addEntry) {
                PaAppItem appItem = PaAppItem.PaAppItemFactory.getInstance(context).createFromPackageName(packageName);
                if (appItem != null) {
                    long timestamp = System.currentTimeMillis();
                    PermissionHistoryDbHelper.recordHistory(context, appItem, timestamp, installState);
                }
            } else {
                try {
                    // A null result means the package has no stored history, so nothing is
                    // written. Exceptions here are only logged.
                    PaAppItem appItem = PermissionHistoryDbHelper.loadAppItem(context, packageName);
                    if (appItem != null) {
                        recordUninstall(appItem);
                    }
                } catch (Exception e) {
                    TraceLog.logErrorWithTagAndThrowable("paHistory", "exception while writing dangerous permissions for package" + packageName, e);
                }
            }
            // This broadcast is also sent when no row was written, for example when
            // createFromPackageName returned null.
            PermissionHistoryDbHelper.notifyHistoryChanged(context);
        }
        TraceLog.logDebugWithTag("paHistory", "End PermissionHistoryInstalledTask");
    }

    private void recordUninstall(PaAppItem appItem) {
        //we keep the package name and app name, but store empty permissions with the current time
        //and the uninstalled state

        NgDataBase db = NgDataBase.getInstance(context);
        long timestamp = System.currentTimeMillis();

        int oldSdkVersion = appItem.hasOldSdkVersion() ? 1 : 0;
        // This writes the same row that recordHistory writes for UNINSTALLED: empty permission
        // strings, the state identifier 0 and the old-SDK flag as 1 or 0.
        db.insertPermissionEntry(appItem.getPackageName(), appItem.getAppName().toString(), "", "", timestamp, PermissionHistoryDbHelper.EInstallState.UNINSTALLED.getDbIdentifier(), oldSdkVersion);
    }

}
