/*
 * Dashboard button for the malware scanner that shows either a spinner while the scan database
 * initializes or a summary of the last scan and the quarantine count. ScanStatusTask builds that
 * summary in the background; it runs once at construction and again each time the scanner-finished
 * broadcast arrives while monitoring is on. setScanMonitoring(true) also registers the button as
 * an observer of UpdateEngineManager, whose updateScanStatus callback shows or hides the title
 * progress bar through the DashBoardUiHandler given to setStatusListener. setScanMonitoring(false)
 * must be called to drop the receiver and the observer, because the receiver is registered on the
 * application context and the observer on the shared manager instance.
 */
package com.dalvavio.smsec.ui;

import logging.TraceLog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.ButtonStateChecker;
import com.dalvavio.smsec.engine.UpdateEngineManager;
import com.dalvavio.smsec.plugin.scanner.ScanActivity;
import com.dalvavio.smsec.plugin.scanner.ScanStartFragment;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;

/**
 * Button for virus scanner.
 *
 */
public class DashBoardButtonScanner extends DashBoardButton implements com.dalvavio.smsec.engine.ScanStateObserver {
    /**
     * Null until setStatusListener is called; while it is null, updateScanStatus leaves the
     * progress bar untouched.
     */
    private com.dalvavio.smsec.ui.DashBoardUiHandler statusListener;
    /**
     * Holds the receiver only between a monitoring start and a successful stop.
     */
    private BroadcastReceiver scanFinishedReceiver = null;

    @SuppressLint("NewApi")
    public DashBoardButtonScanner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.string.MalwareScanner_short);
        new ScanStatusTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public int getIconId() {
        return R.drawable.db_scan;
    }

    @Override
    public Class<? extends Activity> getActivityToStart() {
        return ScanActivity.class;
    }

    @Override
    public boolean isFeatureAvailable() {
        return isConfigured();
    }

    class ScanFinishedReceiver extends BroadcastReceiver {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dalvavio.smsec.action.SCANNER_FINISHED")) {
                // Each matching broadcast starts a fresh task on the thread pool, so the info view
                // is rebuilt from current data.
                new ScanStatusTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    void setScanMonitoring(Context context, boolean monitorScanning) {
        if (monitorScanning) {
            // create receiver for scan status messages
            scanFinishedReceiver = new ScanFinishedReceiver();
            // Registered on the application context, so it has to be unregistered on that same
            // context in the else branch.
            context.getApplicationContext().registerReceiver(scanFinishedReceiver,
                    new IntentFilter("com.dalvavio.smsec.action.SCANNER_FINISHED"));
            UpdateEngineManager.getInstance().addObserver(this);
            // An immediate update sets the progress bar for a scan that is already running when
            // monitoring starts.
            updateScanStatus();
        } else {
            UpdateEngineManager.getInstance().removeObserver(this);
            try {
                context.getApplicationContext().unregisterReceiver(scanFinishedReceiver);
                scanFinishedReceiver = null;
            } catch (IllegalArgumentException e) {
                TraceLog.logErrorWithThrowable("Failed to unregister receiver.", e);
            }
        }
    }

    final class ProgressVisibilityRunnable implements Runnable {
        /**
         * The view lookup happens when the runnable is built, on the caller's thread; only the
         * visibility change waits for the UI thread.
         */
        private final View progressView = findViewById(R.id.title_ProgressBar);
        private final int visibility;

        public ProgressVisibilityRunnable(boolean show) {
            if (show) {
                visibility = View.VISIBLE;
            } else {
                // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
                visibility = View.GONE;
            }
        }

        @Override
        public void run() {
            if (progressView != null) {
                progressView.setVisibility(visibility);
            }
        }
    }

    @Override
    public void updateScanStatus() {
        // Set heading button progress bar visible/invisible depending on whether a scan is running
        UpdateEngineManager.TaskType currentScanType = UpdateEngineManager.getInstance().getCurrentTask();
        if (null != statusListener) {
            // Only the three scan task types show the bar; a null current task or any other task
            // type hides it.
            if (null != currentScanType && (currentScanType.equals(UpdateEngineManager.TaskType.MANUAL_SCAN)
                    || currentScanType.equals(UpdateEngineManager.TaskType.SCHEDULED_SCAN)
                    || currentScanType.equals(UpdateEngineManager.TaskType.TRIGGERED_SCAN))) {
                statusListener.runOnUiThread(new ProgressVisibilityRunnable(true));
            } else {
                statusListener.runOnUiThread(new ProgressVisibilityRunnable(false));
            }
        }
    }

    public void setStatusListener(com.dalvavio.smsec.ui.DashBoardUiHandler statusListener) {
        this.statusListener = statusListener;
    }

    private class ScanStatusTask extends AsyncTask<Void, Integer, Long> {
        private final Context context;
        private int quarantineCount;

        public ScanStatusTask(Context context) {
            this.context = context;
        }

        @Override
        protected Long doInBackground(Void... unused) {
            Long lastScan;
            try {
                // The spinner text is published once, and only when the database is not ready at
                // the start.
                if (!ButtonStateChecker.isInitialized(context)) {
                    super.publishProgress(R.string.dash_board_button_scanner_init_db);
                }
                // Polls every two seconds with no limit; an interrupt or any other exception ends
                // with lastScan set to 0.
                while (!ButtonStateChecker.isInitialized(context)) {
                    Thread.sleep(2 * 1000);
                }
                // quarantineCount is written here on the worker thread and read in showLastScan
                // once onPostExecute runs.
                quarantineCount = QuarantineManager.getInstance().getItemCount(context);
                lastScan = ButtonStateChecker.getInstance(context).getLastScanTime();
            } catch (Exception e) {
                lastScan = 0L;
            }
            return lastScan;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            showProgress(values);
        }

        @Override
        protected void onPostExecute(Long result) {
            showLastScan(result);
        }

        protected void showProgress(Integer... values) {
            super.onProgressUpdate(values);
            ViewGroup vg = (ViewGroup) inflateInfoView(R.layout.dashboard_button_info_spinner);
            TextView tv = (TextView) vg.findViewById(R.id.spinner_text);
            // values[0] is a string resource id, so setText(int) resolves it to text.
            tv.setText(values[0]);
            setInfoView(vg);
        }

        protected void showLastScan(Long lastScan) {
            TextView tv = (TextView) inflateInfoView(R.layout.dashboard_button_info_ok);
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_info_grey_32dp);
            String info;
            // A last scan time of 0, including the failure case, shows the no-scan text with the
            // grey info icon.
            if (0 != lastScan) {
                info = ScanStartFragment.getLastScanDateString(context);
                StringBuilder sb = new StringBuilder();
                // With no quarantined items, the text is the clean label plus the last-scan line;
                // otherwise an orange icon and a pluralized item count, such as 3 items, replace
                // the clean label.
                if (0 == quarantineCount) {
                    info = sb.append(context.getString(R.string.widget_sc_clean)).append(System.getProperty("line.separator"))
                            .append(context.getResources().getString(R.string.runningScanLabelLastScan, info)).toString();
                } else {
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_error_orange_32dp);
                    info = sb.append(context.getResources().getQuantityString(R.plurals.dashboardbutton_quarantine_items_text, quarantineCount, quarantineCount))
                            .append(System.getProperty("line.separator")).append(
                                    context.getResources().getString(R.string.runningScanLabelLastScan, info)).toString();
                }
                tv.setText(info);
            } else
                tv.setText(R.string.dash_board_button_scanner_no_scan);

            tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            setInfoView(tv);
            super.onPostExecute(lastScan);
        }
    }
}
