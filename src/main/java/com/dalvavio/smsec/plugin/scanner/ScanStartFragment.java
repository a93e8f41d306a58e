/*
 * Drives the scan screen: it tracks which scan task heads the shared thread-pool queue, switches
 * the cancel, retry and progress views to match, and announces progress milestones for
 * accessibility. updateScanState is the hub; it runs on resume, on task-queue changes, on errors
 * and on scan finish, caches the head priority and posts UI runnables to the activity thread.
 * Progress arrives as local broadcasts to ProgressReceiver, which the running-scan runnables
 * register and onPause unregisters, and it writes the progress fields that the runnables and the
 * saved state share. When no scan runs, a results snackbar can appear once, gated by a
 * "show_results" default-preference flag.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.material.snackbar.Snackbar;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.resources.ui.AccessibilityHelper;
import com.dalvavio.smsec.plugin.scanner.progress.ProgressType;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;
import scan.ScanListener;
import logging.TraceLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ScanStartFragment extends ScannerServiceFragment implements ScanListener {

    private static final String TAG = "ScanStartFragment";

    /**
     * Bundle keys for the saved instance state; SHOW_RESULT is read back from the bundle only when
     * the host is ScanNotificationActivity.
     */
    private static final String CANCEL_PRESSED = "cancel_pressed";
    private static final String SHOW_RESULT = "show_result_dialog";
    private static final String ROTATION = "rotation";

    /**
     * One receiver instance, so the registration in the running-scan runnables and the
     * unregistration in onPause act on the same object.
     */
    private BroadcastReceiver receiver = new ProgressReceiver();

    private Button cancelButton;
    private Button retryButton;
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView objectText;
    private RelativeLayout progressLayout;
    private Snackbar snackbar;
    private TextView countText;
    /**
     * indicates that a manual scan is running. Set to true when the manual scan UI is shown
     * and set to false when no scan is running.
     */
    private boolean manualScanStarted = false;

    /**
     * Percent done, capped at 100 by ProgressReceiver and reset to 0 when no scan runs;
     * progressCurrent and progressTotal are counts shown through the scannedCountFormat string.
     */
    private int progressStatus = 0;
    private int progressCurrent = 0;
    private int progressTotal = 0;

    /**
     * True when Cancel was pressed during a manual scan; when the scan ends it suppresses the
     * results snackbar and clears the stored flag.
     */
    private boolean cancelPressed;
    private boolean showResult;
    /**
     * Milestone flags for 25, 50 and 75 percent, so each announcement is made at most once per
     * climb; ScanNotRunningUiRunnable clears them for the next scan.
     */
    private boolean quarterNotified = false;
    private boolean halfNotified = false;
    private boolean threeQuarterNotified = false;
    private boolean rotation;

    private FragmentListener listener;
    /**
     * Head task priority cached by updateScanState; ProgressReceiver drops progress broadcasts
     * whose scanType differs from its value.
     */
    private TaskPriorityThreadPoolExecutor.TaskPriority priority;
    /**
     * Description of the item being scanned, kept so it can be saved and restored, and cleared
     * when no scan runs.
     */
    private String scannedObject = "";

    /**
     * The hosting activity must implement this (enforced in onAttach); it is called after each
     * finished scan.
     */
    public interface FragmentListener {
        public void onScanAction();
    }

    private void dismissSnackbar() {
        if (this.snackbar != null) {
            this.snackbar.dismiss();
        }
    }

    @Override
    public void onScanFinished() {
        // A detached fragment has no context and getString would fail, so all finish handling is
        // skipped then.
        Context context = getContext();
        if (context != null) {
            AccessibilityHelper.announceForClass(ScanStartFragment.class, getString(ScannerResourceIds.scanFinishedAnnouncement), context);

            updateScanState();
            if (this.listener != null) {
                this.listener.onScanAction();
            }
        }
    }

    @Override
    public void onScanCancelled() {
    }

    @Override
    public void onAttach(Context context)
    {
        // Casting here makes a host without FragmentListener fail at attach time, with the context
        // named in the rethrown exception.
        super.onAttach(context);
        try {
            this.listener = (FragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IFragmentListener");
        }
    }

    public static String getLastScanTimeText(Context context) {

        long lastOnAccessTime = DataStore.getInstance(context).getLastScanTime();
        return formatLastScanTime(context, lastOnAccessTime);
    }

    /**
     * Picks a relative phrase from the age of the timestamp. Zero or negative means never scanned.
     * Ages up to and including one hour, and timestamps in the future, give the within-hour text;
     * under a day gives whole hours rounded down, so 3 h 20 min shows 3 hours; one to under five
     * days gives whole days, so 2.5 days shows 2 days; five days or more gives the long-ago text.
     */
    public static String formatLastScanTime(Context context, Long lastScanTime) {
        String lastScanText;
        Long diff = System.currentTimeMillis() - lastScanTime;
        if (lastScanTime <= 0L) {
            lastScanText = context.getString(ScannerResourceIds.lastScanNever);
        } else if (diff.compareTo(1L * DateUtils.HOUR_IN_MILLIS) <= 0) {
            lastScanText = context.getString(ScannerResourceIds.lastScanWithinHour);
        } else if (diff.compareTo(1L * DateUtils.DAY_IN_MILLIS) < 0) {

            lastScanText = context.getResources().getQuantityString(PluralIds.pluralHours,
                    (int) (diff / DateUtils.HOUR_IN_MILLIS), (int) (diff / DateUtils.HOUR_IN_MILLIS));
        } else if (diff.compareTo(1L * DateUtils.DAY_IN_MILLIS) >= 0 &&
                diff.compareTo(5L * DateUtils.DAY_IN_MILLIS) < 0) {
            lastScanText = context.getResources().getQuantityString(PluralIds.pluralDays,
                    (int) (diff / DateUtils.DAY_IN_MILLIS), (int) (diff / DateUtils.DAY_IN_MILLIS));
        } else {
            lastScanText = context.getString(ScannerResourceIds.lastScanLongAgo);
        }

        return lastScanText;
    }

    /**
     * Only ScanNotificationActivity supplies these extras: "SHOW_RESULT" allows the snackbar
     * there, and "SCANNED" carries the scanned count, with -1 meaning absent so the current count
     * is kept.
     */
    private void readIntentExtras() {
        if (isInNotificationActivity()) {
            if (this.getActivity() != null) {
                this.showResult = this.getActivity().getIntent().getBooleanExtra("SHOW_RESULT", false);
                int progressTmp = this.getActivity().getIntent().getIntExtra("SCANNED", -1);
                if (progressTmp != -1)
                    this.progressCurrent = progressTmp;
            }
        }
    }

    private boolean isInNotificationActivity() {
        return getActivity() instanceof ScanNotificationActivity;
    }

    /**
     * Rebuilds progress, text and flags from a saved bundle. Missing counts come back as -1 and
     * are still written into the count text. It runs after readIntentExtras, so a saved
     * progressCurrent replaces the value from the intent.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.keySet() != null) {
                this.scannedObject = savedInstanceState.getString("scannedObject", "");
                if (!scannedObject.isEmpty()) {
                    this.objectText.setText(scannedObject);
                }
                this.progressStatus = savedInstanceState.getInt("progressStatus", 0);
                if (this.progressStatus != 0) {
                    this.progressBar.setProgress(this.progressStatus);
                }
                this.progressTotal = savedInstanceState.getInt("progressTotal", -1);
                this.progressCurrent = savedInstanceState.getInt("progressCurrent", -1);
                this.countText.setText(String.format(getString(ScannerResourceIds.scannedCountFormat), progressCurrent, progressTotal));
                this.cancelPressed = savedInstanceState.getBoolean(CANCEL_PRESSED, false);
                this.rotation = savedInstanceState.getBoolean(ROTATION, false);
                if (isInNotificationActivity()) {
                    this.showResult = savedInstanceState.getBoolean(SHOW_RESULT, false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View scanView = inflater.inflate(LayoutIds.layoutScanStart, container, false);

        // Get references for the views
        this.cancelButton = (Button) scanView.findViewById(ScanViewIds.viewCancelButton);
        this.retryButton = (Button) scanView.findViewById(ScanViewIds.viewRetryButton);
        this.progressBar = (ProgressBar) scanView.findViewById(ScanViewIds.viewProgressBar);
        this.statusText = (TextView) scanView.findViewById(ScanViewIds.viewStatusText);
        this.objectText = (TextView) scanView.findViewById(ScanViewIds.viewObjectText);
        this.progressLayout = (RelativeLayout) scanView.findViewById(ScanViewIds.viewProgressLayout);
        this.countText = (TextView) scanView.findViewById(ScanViewIds.viewCountText);

        // attach cancel button listener
        this.cancelButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a scanner handle the press does nothing and the button stays enabled.
                if (null == getScannerHandle()) {
                    return;
                }
                getScannerHandle().stop();

                // Outside a manual scan, Retry replaces Cancel one second after the stop request.
                // During a manual scan only cancelPressed is set; the views are swapped when
                // updateScanState later finds no running task and runs ScanNotRunningUiRunnable.
                if (!manualScanStarted) {
                    AccessibilityHelper.announceForClass(getClass(),
                            getString(ScannerResourceIds.scanCancelledAnnouncement), scanView.getContext());

                    // show the "Retry" button after a scan gets canceled ..
                    cancelPressed = false;
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run()
                        {
                            cancelButton.setVisibility(View.GONE);
                            retryButton.setEnabled(true);
                            retryButton.setVisibility(View.VISIBLE);
                        }
                    }
                            // .. after a delay of 1000ms.
                            ,1000);
                } else {
                    cancelPressed = true;
                }
                // disable button
                cancelButton.setEnabled(false);
            }
        });

        // the retry button starts the scan again if it gets pressed
        this.retryButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guard as Cancel: with no handle, nothing restarts.
                if (null == getScannerHandle()) {
                    return;
                }
                getScannerHandle().start();

                AccessibilityHelper.announceForClass(getClass(),
                        getString(ScannerResourceIds.scanStartedAnnouncement), scanView.getContext());

                // The scan started here ends with the results snackbar, unless Cancel is pressed.
                cancelPressed = false;
                // hide the "Retry" button while the scan runs (a delayed hide would outlast a scan
                // shorter than the delay, leaving no button to scan again)
                hideRetryButton();
            }

            private void hideRetryButton() {
                retryButton.setVisibility(View.GONE);
            } });

        // Intent extras are read first so that a saved bundle, when present, overrides them.
        readIntentExtras();
        restoreState(savedInstanceState);

        return scanView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onPause() {
        // Executor listener and progress receiver are removed here and added back through
        // onResume, so no UI updates arrive while paused; an open snackbar is dismissed.
        TaskPriorityThreadPoolExecutor.getInstance().removeListener(this);
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.receiver);
        }
        dismissSnackbar();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Replays onScannerConnected when a handle is already bound, then subscribes to task
        // changes and refreshes the views from the current queue.
        if (null != getScannerHandle()) {
            onScannerConnected();
        }
        TaskPriorityThreadPoolExecutor.getInstance().addListener(this);
        updateScanState();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("scannedObject", this.scannedObject);
        outState.putInt("progressStatus", this.progressStatus);
        outState.putInt("progressCurrent", this.progressCurrent);
        outState.putInt("progressTotal", this.progressTotal);
        outState.putBoolean(SHOW_RESULT, this.showResult);
        outState.putBoolean(CANCEL_PRESSED, this.cancelPressed);
        // ROTATION is always written as true, so any restore from this bundle reads it as true.
        outState.putBoolean(ROTATION, true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScannerConnected() {
        // NOTHING TO DO
    }

    @Override
    public void onScanError() {
        updateScanState();
    }

    @Override
    public void onTasksChanged() {
        updateScanState();
    }

    public void updateScanState() {
        // The head priority of the shared executor tells which kind of scan, if any, is running;
        // null means the queue is empty.
        TaskPriorityThreadPoolExecutor.TaskPriority runningTaskPriority = TaskPriorityThreadPoolExecutor.getInstance().getHeadPriority();
        TraceLog.logDebugWithTag(TAG, "scanStateChanged() called " + runningTaskPriority);

        // Cached for ProgressReceiver's scanType filter.
        this.priority = runningTaskPriority;

        // Any snackbar is dropped on each state change; ScanNotRunningUiRunnable may make a new
        // one.
        dismissSnackbar();

        Activity activity = getActivity();
        // UI work is skipped for a finishing, destroyed or unattached host, because the runnables
        // touch its views and resources.
        if (activity != null &&
                !activity.isFinishing() &&
                !activity.isDestroyed() &&
                isAdded()) {

            if (null != runningTaskPriority) {
                switch (runningTaskPriority) {

                    // Manual scans show Cancel; scheduled and triggered scans show progress with
                    // neither Cancel nor Retry.
                    case MANUAL_SCAN -> {
                        activity.runOnUiThread(new ManualScanUiRunnable());
                        activity.runOnUiThread(new SetTextRunnable(statusText, ScannerResourceIds.manualScanRunning));
                    }

                    case SCHEDULED_SCAN -> {
                        activity.runOnUiThread(new ScanRunningUiRunnable());
                        activity.runOnUiThread(new SetTextRunnable(statusText, ScannerResourceIds.scheduledScanRunning));
                    }

                    case TRIGGERED_SCAN -> {
                        activity.runOnUiThread(new ScanRunningUiRunnable());
                        activity.runOnUiThread(new SetTextRunnable(statusText, ScannerResourceIds.triggeredScanRunning));
                    }

                    // Any other priority is handled like an empty queue.
                    default -> {
                        TraceLog.logInfoWithTag(TAG,"getRunningPriority returned unexpected value: " + runningTaskPriority);
                        activity.runOnUiThread(new ScanNotRunningUiRunnable());
                        // The lambda defers getLastScanTimeText to the UI thread, so the age is
                        // measured when the text is set.
                        activity.runOnUiThread(() -> new SetTextRunnable(statusText, ScannerResourceIds.lastScanStatus, getLastScanTimeText(activity)).run());
                    }
                }
                // progressTotal stays 0 until a progress broadcast reports a nonzero total, so
                // while it is 0 the head task is cancelled through the executor here.
                if (progressTotal == 0) {
                    TaskPriorityThreadPoolExecutor.getInstance().cancelHeadTask();
                }
            } else {
                // no scan running
                activity.runOnUiThread(new ScanNotRunningUiRunnable());
                activity.runOnUiThread(() -> new SetTextRunnable(statusText, ScannerResourceIds.lastScanStatus, getLastScanTimeText(activity)).run());
            }
        }
    }

    /**
     * Layout for scheduled and triggered scans: progress views shown, Cancel and Retry hidden,
     * last known percent restored, and the receiver registered for the progress action.
     */
    final class ScanRunningUiRunnable implements Runnable {
        @Override
        public void run() {
            TraceLog.logDebugWithTag(TAG, "SetUIScanRunning() called");

            cancelButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progressStatus);
            objectText.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);

            if (getContext() != null) {
                IntentFilter i = new IntentFilter("com.dalvavio.smsec.scann.progress");
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, i);
            }
        }
    }

    final class ScanNotRunningUiRunnable implements Runnable {
        @Override
        public void run() {

            // Runnables can still be queued after detach; with no context there is nothing to
            // update.
            final Context context = ScanStartFragment.this.getContext();
            if (context == null) {
                //outdated runnable; fragment detached from activity
                return;
            }

            boolean show = true;

            // Milestone announcements start over for the next scan.
            quarterNotified = false;
            halfNotified = false;
            threeQuarterNotified = false;
            TraceLog.logDebugWithTag(ScanStartFragment.TAG, "SetUIScanNotRunning() called");

            // Decides whether the snackbar may appear. Inside ScanNotificationActivity with
            // showResult false, show becomes false and manualScanStarted is left set; otherwise a
            // finished manual scan clears manualScanStarted.
            if (isInNotificationActivity() && !showResult) {

                show = false;
            } else if (manualScanStarted) {
                TraceLog.logDebugWithTag(ScanStartFragment.TAG, "SetUIScanNotRunning: manualScanStarted = true");
                manualScanStarted = false;
            }

            // A cancelled scan also clears the stored show_results flag, so its results snackbar
            // never appears.
            if (cancelPressed) {
                ScanStartFragment.setShowResults(context, false);
                show = false;
            }

            // The snackbar needs both the stored flag and show, and is not made once the fragment
            // manager has saved state; the flag is cleared after showing, so it appears once per
            // finished scan.
            if (ScanStartFragment.getShowResults(context) &&
                    show) {
                if (ScanStartFragment.this.getFragmentManager() != null && !ScanStartFragment.this.getFragmentManager().isStateSaved() ) {
                    snackbar = Snackbar.make
                            (getActivity().findViewById(ScanViewIds.viewStatusText)
                                    , ScannerResourceIds.scanCompletedSnackbar,
                                    Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(ScannerResourceIds.showResultsAction, new ShowResultsClickListener());
                    snackbar.show();
                    ScanStartFragment.setShowResults(context, false);
                }
            }

            // Cancel is re-enabled because its click disabled it; Retry becomes the way to start a
            // new scan.
            cancelButton.setEnabled(true);
            cancelButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            objectText.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);

            // Clears per-scan progress so the next scan and any saved state start from zero.
            progressStatus = 0;
            scannedObject = "";
        }
    }

    /**
     * Layout for a manual scan: Cancel shown and manualScanStarted set, which makes a Cancel press
     * only record cancelPressed.
     */
    final class ManualScanUiRunnable implements Runnable {
        @Override
        public void run() {
            TraceLog.logDebugWithTag(ScanStartFragment.TAG, "SetUIManualScanRunning() called");

            cancelButton.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            manualScanStarted = true;
            progressBar.setVisibility(View.VISIBLE);
            objectText.setVisibility(View.VISIBLE);
            progressBar.setProgress(progressStatus);
            progressLayout.setVisibility(View.VISIBLE);

            if (getContext() != null) {
                IntentFilter i = new IntentFilter("com.dalvavio.smsec.scann.progress");
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, i);
            }
        }
    }

    /**
     * Sets a string resource on a TextView from the UI thread, optionally formatted with one
     * string argument.
     */
    final class SetTextRunnable implements Runnable {
        private final int textResId;
        private final TextView textView;
        private String formatArg;

        SetTextRunnable(TextView textView, int textResId) {
            this.textResId = textResId;
            this.textView = textView;
            this.formatArg = null;
        }

        SetTextRunnable(TextView textView, int textResId, String formatArg) {
            this(textView, textResId);
            this.formatArg = formatArg;
        }

        @Override
        public void run() {
            // The unformatted resource is set first, so if getString throws IllegalStateException
            // while the fragment has no context, the view still shows the unformatted text.
            if (formatArg == null) {
                this.textView.setText(textResId);
            } else {
                this.textView.setText(textResId);
                try {
                    this.textView.setText(String.format(getString(this.textResId), this.formatArg));
                } catch ( java.lang.IllegalStateException e) {
                    // swallow any timing conditions with context not available vs threaded code access
                }
            }
        }
    }

    /**
     * Stored in default shared preferences so the flag outlives this fragment; false when never
     * written.
     */
    public static boolean getShowResults(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("show_results", false);
    }

    public static void setShowResults(Context context, boolean pShowResults) {
        // commit writes synchronously, so a following getShowResults sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_results", pShowResults).commit();
    }

    /**
     * Receives scan progress broadcasts.
     *
     */
    public class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // Two broadcast kinds share the action: one with progressType describes the current
            // item, one with progressStatus carries the counts and percent.
            if (intent.hasExtra("progressType")) {
                // Update info on the current file
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new ScannedObjectRunnable(intent));
                }
            } else if (intent.hasExtra("progressStatus")) {
                final int newScanType = intent.getIntExtra("scanType", 0);
                // only update progress if the scanType matches what we expect
                // If no running priority is known: update the progress.
                if (priority == null || priority.getValue().intValue() == newScanType) {
                    final int newProgressStatus = intent.getIntExtra("progressStatus", 0);
                    // Counts default to 0 when the extras are absent; the fields are written here
                    // and shown by ProgressUpdateRunnable on the UI thread.
                    progressTotal = intent.getIntExtra("progressTotal", 0);
                    progressCurrent = intent.getIntExtra("progressCurrent", 0);
                    // Percent is capped, so a reported 130 shows as 100.
                    progressStatus = Math.min(newProgressStatus, 100);
                    if (getActivity() != null) {
                        ProgressUpdateRunnable progressUpdateRunnable =
                                new ProgressUpdateRunnable();
                        getActivity().runOnUiThread(progressUpdateRunnable);
                    }
                }
            }
        }
    }

    final class ScannedObjectRunnable implements Runnable {
        private final Intent intent;

        ScannedObjectRunnable(Intent pIntent) {
            this.intent = pIntent;
        }

        @Override
        public void run() {
            // Builds the item text from the progress type and the raw scannedObject extra and
            // keeps it in scannedObject so it can be saved and restored.
            ProgressType.EProgress type = (ProgressType.EProgress) this.intent
                    .getSerializableExtra("progressType");
            String info = this.intent.getStringExtra("scannedObject");
            scannedObject = ProgressType.getProgressDescription(
                    getContext(), type, info);
            objectText.setText(scannedObject);
        }
    }

    final class ProgressUpdateRunnable implements Runnable {
        @Override
        public void run() {
            TraceLog.logDebugWithTag("TEST", "progressbar update to:" + progressStatus);

            // The highest milestone reached wins and marks the lower ones done, so a jump from 10
            // to 80 percent announces only 75%; going 30 then 55 announces 25% then 50%. Lower
            // branches clear the higher flags.
            if (!threeQuarterNotified && progressStatus >= 75) {
                threeQuarterNotified = true;
                halfNotified = true;
                quarterNotified = true;
                AccessibilityHelper.announceForClass(ProgressUpdateRunnable.class,
                        getString(ScannerResourceIds.scanProgressAnnouncement, "75%"), getContext());
            } else if (!halfNotified && progressStatus >= 50) {
                threeQuarterNotified = false;
                halfNotified = true;
                quarterNotified = true;
                AccessibilityHelper.announceForClass(ProgressUpdateRunnable.class,
                        getString(ScannerResourceIds.scanProgressAnnouncement, "50%"), getContext());
            } else if (!quarterNotified && progressStatus >= 25) {
                threeQuarterNotified = false;
                halfNotified = false;
                quarterNotified = true;
                AccessibilityHelper.announceForClass(ProgressUpdateRunnable.class,
                        getString(ScannerResourceIds.scanProgressAnnouncement, "25%"), getContext());
            }

            progressBar.setProgress(progressStatus);
            countText.setText(String.format(getString(ScannerResourceIds.scannedCountFormat), progressCurrent, progressTotal));
        }
    }

    private class ShowResultsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // With no count known yet (below 1), the "total_scanned" preference, default 0,
            // supplies the count passed to the results dialog.
            if (getActivity() != null) {
                if (progressCurrent < 1) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                    progressCurrent = prefs.getInt("total_scanned", 0);
                }
            }
            ScanResultDialogFragment.newInstance(progressCurrent).showDialog(getFragmentManager());
        }

    }
}
