package com.dalvavio.smsec.plugin.privacyadvisor60.history;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dalvavio.nge.db.NgDataBase;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.plugin.privacyadvisor60.EDangerousPermissions;
import com.dalvavio.smsec.plugin.privacyadvisor60.PaAppItem;

import java.util.List;

import broadcast.LocalBroadcastSender;

/**
 * This class provides methods to query and store the permission history .
 */
public class PermissionHistoryDbHelper {

    /**
     * The numeric ids, not the enum order or ordinals, are what gets stored in the database.
     * Changing an id would misread rows that were already written.
     */
    public enum EInstallState {
        NEW_INSTALLED(2),
        UPDATED(3),
        UNCHANGED(1),
        UNINSTALLED(0);

        private final int dbIdentifier;

        EInstallState(int id) {
            dbIdentifier = id;
        }

        public int getDbIdentifier() {
            return dbIdentifier;
        }
    }

    /**
     * Each call starts a new thread. The change broadcast is sent from that thread, and only after
     * the history has been cleared.
     */
    public static void clearHistoryAsync(final Context context) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                NgDataBase db = NgDataBase.getInstance(context);
                db.clearPermissionHistory();
                notifyHistoryChanged(context);
            }
        }).start();
    }

    public static void notifyHistoryChanged(Context context) {
        // Receivers must register for exactly this action string, or they will not see history
        // changes.
        Intent i = new Intent("lb.permission.history.changed");
        LocalBroadcastSender.getInstance(context).sendBroadcast(i);
    }

    /**
     * query the last permission history info for a given package name.
     *
     * @param packageName the package name which last permissions need to be restored.
     * @return the {@link PaAppItem} instance representing the permissions and states of the package from the history.
     * null is returned if no history data for the given package is stored in the data base.
     */
    public static PaAppItem loadAppItem(Context context, String packageName) {
        NgDataBase db = NgDataBase.getInstance(context);

        // The cursor may be null. Only its first row is read, and the cursor is closed whether or
        // not a row was found.
        Cursor cursor = db.queryPermissionHistoryById(packageName);
        PaAppItem result = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String permissionsGranted = cursor.getString(DataStore.TableColumn.PERMISSIONS_GRANTED.getColumnIndex(cursor));
                String permissionsRequested = cursor.getString(DataStore.TableColumn.PERMISSIONS_REQUESTED.getColumnIndex(cursor));
                String appName = cursor.getString(DataStore.TableColumn.APP_NAME.getColumnIndex(cursor));
                int oldSdkVersion = cursor.getInt(DataStore.TableColumn.OLD_SDK_VERSION.getColumnIndex(cursor));

                result = PaAppItem.PaAppItemFactory.getInstance(context).createFromStoredData(packageName, appName, permissionsGranted, permissionsRequested, oldSdkVersion);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * the granted and requested permission groups of the {@link PaAppItem} are converted to comma separated strings
     * and stored together with the timestamp and the {@link com.dalvavio.smsec.plugin.privacyadvisor60.history.PermissionHistoryDbHelper.EInstallState} identifier
     * as new record in data base. For uninstalled apps the permission strings stay empty.
     *
     * @param app             the {@link com.dalvavio.smsec.plugin.privacyadvisor60.PaAppItem} instance with the current permissions and granted states
     * @param timestamp       the timestamp of the event
     * @param installedNew    the install state of the app
     */
    public static void recordHistory(Context context, PaAppItem app, long timestamp, EInstallState installedNew) {
        NgDataBase db = NgDataBase.getInstance(context);
        StringBuilder grantedString = new StringBuilder();
        StringBuilder requestedString = new StringBuilder();

        // For UNINSTALLED both strings stay empty. The app name and the old-SDK flag are still
        // read from app, so app must not be null in that case either.
        if (!installedNew.equals(EInstallState.UNINSTALLED)) {

            List<EDangerousPermissions> granted = app.getPermissionGranted();
            // A comma goes only between entries. Two groups give "A,B" and an empty list gives "".
            // The order follows the list.
            for (EDangerousPermissions dpg : granted) {
                if (grantedString.length() > 0) {
                    grantedString.append(",");
                }
                grantedString.append(dpg.getPermissionsGroup());
            }

            List<EDangerousPermissions> requested = app.getPermissionRequested();

            for (EDangerousPermissions dpg : requested) {
                if (requestedString.length() > 0) {
                    requestedString.append(",");
                }
                requestedString.append(dpg.getPermissionsGroup());
            }
        }
        // the oldSdkVersion flag is stored in its own column
        int oldSdkVersion = app.hasOldSdkVersion() ? 1 : 0;

        // write entry to database
        db.insertPermissionEntry(app.getPackageName(), app.getAppName().toString(), grantedString.toString(), requestedString.toString(), timestamp, installedNew.getDbIdentifier(), oldSdkVersion);
    }
}
