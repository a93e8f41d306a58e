/*
 * Dashboard button for app protection that opens JalbeRexSettingsActivity and shows a status line
 * worked out off the UI thread. ProtectionStatusTask reads the protect mode and protected-app
 * count from AppSettingsStore, then checks the monitor package and device admin. Its onPostExecute
 * turns the resulting ProtectionStatus into an icon and a text. The task runs once from the
 * constructor, and again each time a registered ScannerFinishedReceiver gets the scanner-finished
 * action.
 */
package com.dalvavio.smsec.ui;

import logging.TraceLog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.AppSettingsStore;
import com.dalvavio.smsec.core.datastore.AppSettingsStore.PreferenceKey;
import com.dalvavio.smsec.core.device.PackageChecker;
import com.dalvavio.smsec.core.enabledeviceadmin.DeviceAdminChecker;
import com.dalvavio.smsec.plugin.jalberex.gui.JalbeRexSettingsActivity;

/**
 * Button to start the app protection activity.
 */
public class DashBoardButtonJalbeRex extends DashBoardButton {

    /**
     * This is set by registerScannerReceiver and becomes null only after a successful unregister.
     */
    private BroadcastReceiver scannerReceiver = null;

    /**
     * Creates a dashboard button.
     *
     * @param context the current context
     * @param attrs   the attrs
     */
    @SuppressLint("NewApi")
    public DashBoardButtonJalbeRex(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.ap_title);

        // THREAD_POOL_EXECUTOR runs the task in parallel rather than on AsyncTask's serial default
        // executor; the NewApi suppression covers executeOnExecutor.
        new ProtectionStatusTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    void registerScannerReceiver(Context context, boolean doRegister) {
        if (doRegister) {
            scannerReceiver = new ScannerFinishedReceiver();
            // The receiver is registered on the application context, so the unregister call with
            // doRegister false must use that same context, as it does.
            context.getApplicationContext().registerReceiver(scannerReceiver, new IntentFilter("com.dalvavio.smsec.action.SCANNER_FINISHED"));
        } else {
            try {
                // Android throws IllegalArgumentException for a receiver that is not registered;
                // it is logged here, and scannerReceiver keeps its value.
                context.getApplicationContext().unregisterReceiver(scannerReceiver);
                scannerReceiver = null;
            } catch (IllegalArgumentException e) {
                TraceLog.logErrorWithThrowable("Failed to unregister receiver.", e);
            }
        }
    }

    @Override
    public int getIconId() {
        return R.drawable.db_zaldetra;
    }

    @Override
    public Class<? extends Activity> getActivityToStart() {
        return JalbeRexSettingsActivity.class;
    }

    @Override
    public boolean isButtonEnabled() {
        return isConfigured();
    }

    private class ProtectionStatusTask extends AsyncTask<Void, Void, ProtectionStatus> {

        private final Context context;

        public ProtectionStatusTask(Context context) {
            this.context = context;
        }

        @Override
        protected ProtectionStatus doInBackground(Void... params) {

            ProtectionStatus status;
            // Any non-zero mode counts as enabled; 0 gives NOT_CONFIGURED with a count of 0.
            final boolean enabled = AppSettingsStore.getInstance(context).getInt(PreferenceKey.PREF_APP_PROTECT_MODE) != 0;

            if (enabled) {
                final int protectedAppsAmount = AppSettingsStore.getInstance(context).getInt(PreferenceKey.PREF_APP_PROTECTED_APPS_AMOUNT, 0);
                // A missing monitor package is reported before device admin is checked, so
                // NO_MONITOR wins even when admin is inactive too. For example, mode 1, monitor
                // installed, admin active and 4 stored apps gives CONFIGURED with 4.
                if (!PackageChecker.isPackageInstalled(context, "com.dalvavio.appprotectionmonitor")) {
                    status = new ProtectionStatus(ProtectionStatus.ProtectionState.NO_MONITOR, protectedAppsAmount);

                } else if (DeviceAdminChecker.isDeviceAdminActive(context)) {
                    status = new ProtectionStatus(ProtectionStatus.ProtectionState.CONFIGURED, protectedAppsAmount);

                } else {
                    status = new ProtectionStatus(ProtectionStatus.ProtectionState.NO_DEVICE_ADMIN, protectedAppsAmount);
                }

            } else {
                status = new ProtectionStatus(ProtectionStatus.ProtectionState.NOT_CONFIGURED, 0);
            }

            return status;
        }

        @Override
        @SuppressWarnings("deprecation")
        protected void onPostExecute(ProtectionStatus status) {

            // This runs on the UI thread, and each run replaces the previous info view.
            TextView infoView = (TextView) inflateInfoView(R.layout.dashboard_button_info_ok);

            final Resources resources = context.getResources();

            if (status.getStatus().equals(ProtectionStatus.ProtectionState.CONFIGURED)) {
                infoView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_info_grey_32dp), null, null, null);
                final int protectedAppsCount = status.getProtectedAppsCount();
                // The count is both the plural quantity and the format argument, so 1 and 4 choose
                // different plural forms that contain the number.
                infoView.setText(resources.getQuantityString(R.plurals.ap_protected_apps, protectedAppsCount, protectedAppsCount));
            } else if (status.getStatus().equals(ProtectionStatus.ProtectionState.NO_DEVICE_ADMIN)) {
                infoView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_error_orange_32dp), null, null, null);
                infoView.setText(R.string.lt_info_no_deviceAdmin);
            } else if (status.getStatus().equals(ProtectionStatus.ProtectionState.NO_MONITOR)) {
                infoView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_error_orange_32dp), null, null, null);
                infoView.setText(R.string.ap_no_monitor_installed);
            } else {
                // NOT_CONFIGURED ends up here with the grey info icon.
                infoView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_info_grey_32dp), null, null, null);
                infoView.setText(R.string.ap_not_enabled);
            }

            DashBoardButtonJalbeRex.this.setInfoView(infoView);

            super.onPostExecute(status);
        }

    }

    /**
     * Immutable result handed from doInBackground to onPostExecute.
     */
    private static class ProtectionStatus {

        enum ProtectionState {
            CONFIGURED,
            NOT_CONFIGURED,
            NO_DEVICE_ADMIN,
            NO_MONITOR
        }

        private final ProtectionState status;
        private final int protectedAppsCount;

        ProtectionStatus(ProtectionState status, int protectedAppsCount) {
            this.protectedAppsCount = protectedAppsCount;
            this.status = status;
        }

        public int getProtectedAppsCount() {
            return protectedAppsCount;
        }

        public ProtectionState getStatus() {
            return status;
        }
    }


    /**
     * BroadcastReceiver to receive the scanner finished broadcast.
     */
    class ScannerFinishedReceiver extends BroadcastReceiver {

        @Override
        @SuppressLint("NewApi")
        public void onReceive(Context context, Intent intent) {
            // A matching action starts a new status task using the receiver's context.
            if (intent.getAction().equals("com.dalvavio.smsec.action.SCANNER_FINISHED")) {
                new ProtectionStatusTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
