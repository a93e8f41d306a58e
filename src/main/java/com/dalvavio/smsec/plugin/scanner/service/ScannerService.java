/*
 * Android service that runs every kind of scan by turning requests into tasks on the shared
 * priority executor, each paired with the handler that reads its results. Bound clients get the
 * service as ScanControl through LocalBinder and drive one manual full scan with start, stop and
 * callbacks, all routed to the ManualScanHandler made in onCreate. onStartCommand dispatches
 * started intents by action to initial, install, on-view, file-write, scheduled, background,
 * silent, rescan and mount scans, or to the storage observer. Every start command also tries the
 * self-test scan of the app's own package and returns START_STICKY.
 */
package com.dalvavio.smsec.plugin.scanner.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import app.scan.ScanCallback;
import app.scan.ScanControl;
import app.scan2.AbortableScanTask;
import app.scan2.InitialScanTask;
import app.scan2.IntentScanTask;
import app.scan2.MountScanTask;
import app.scan2.PackageScanTask;
import app.scan2.ScanThreadTask;
import app.scan2.ScheduledScanTask;

import com.dalvavio.smsec.communication.scan.ScanParams;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.sav.SavEngineReloadTask;
import com.dalvavio.smsec.core.smsectrace.SendTraceMail;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineFileObserverService;
import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;
import com.dalvavio.smsec.plugin.scanner.scheduled.ScheduledScanManager;
import com.dalvavio.smsec.plugin.scanner.threading.SdCardObserverTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;
import logging.TraceLog;
import android.PowerRestrictionChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ScannerService extends Service implements ScanControl {

    private static final String TAG = "ScService";
    /**
     * Binder that hands this service to bound clients.
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the outer service instance, so bound clients in the same process call it
         * directly.
         */
        public final ScanControl getService() {
            return ScannerService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    /**
     * Process-wide singleton; onCreate sets its static appContext before submitting the first
     * task.
     */
    private final TaskPriorityThreadPoolExecutor executor = TaskPriorityThreadPoolExecutor.getInstance();

    /**
     * Created in onCreate. addCallback, removeCallback and start all use it, so
     * they must not be called before onCreate.
     */
    private ManualScanHandler scanHandler = null;
    /**
     * Holds the manual scans submitted by start. Only stop clears it, so
     * finished tasks stay here and isManualScanRunning has to ask each one.
     */
    private List<AbortableScanTask> activeScans = new ArrayList<AbortableScanTask>();


    /**
     * Does nothing until the data store reports its initialisation complete. After that it submits
     * a package scan of this app with the self-test handler whenever the self-test preference is
     * false. It runs on every start command, so it submits again each time while that preference
     * stays false.
     */
    private void startInstallScanIfNeeded() {

        if (!DataStore.isInitComplete(getBaseContext())) {
            return;
        }

        boolean selftest = SmSecPreferences.getInstance(getApplicationContext()).getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SELFTEST);

        if (!selftest) {
            Context appContext = getApplicationContext();
            executor.submit(new PackageScanTask(TaskPriorityThreadPoolExecutor.TaskPriority.ON_INSTALL_SCAN, appContext.getPackageName(), new SelfTestScanHandler(this)));
        }

    }

    @Override
    public void stop() {
        TraceLog.logDebugWithTag(TAG, "ScannerService abortManualScan");
        // Tasks are aborted and the list cleared only when one of them is still running; with none
        // running, the finished tasks stay in the list.
        if (isManualScanRunning()) {
            for (AbortableScanTask abort : activeScans) {
                abort.abort();
            }
            activeScans.clear();
        }
    }

    @Override
    public void start() {
        TraceLog.logDebugWithTag(TAG, "ScannerService startManualScan");

        // At most one manual scan runs at a time: a call while a task is running does nothing and
        // adds no task.
        boolean running = isManualScanRunning();

        if (!running) {
            // Every manual task shares the one scanHandler, so callbacks registered before or
            // during the scan receive its events.
            AbortableScanTask scan = new AbortableScanTask(TaskPriorityThreadPoolExecutor.TaskPriority.MANUAL_SCAN, new ScanSettings(getApplicationContext()), scanHandler);
            activeScans.add(scan);
            executor.submit(scan);
        }
    }

    @Override
    public void addCallback(ScanCallback callback)
    {
        TraceLog.logInfoWithTag(TAG, "ScannerService registerListener");
        scanHandler.addListener(callback);
    }

    @Override
    public void removeCallback(ScanCallback callback)
    {
        TraceLog.logInfoWithTag(TAG, "ScannerService unregisterListener");
        scanHandler.removeListener(callback);
    }

    public boolean isManualScanRunning()
    {

        // An empty list means no manual scan was started since the last stop.
        if (activeScans.size() < 1) {
            return false;
        }

        for (AbortableScanTask abort : activeScans) {
            if (abort.isRunning()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        TraceLog.logInfoWithTag(TAG, "ScannerService onCreate");
        TaskPriorityThreadPoolExecutor.appContext = getApplicationContext();
        executor.submit(new SavEngineReloadTask(TaskPriorityThreadPoolExecutor.TaskPriority.BACKGROUND_TASK));
        // This runs before any client can bind, so scanHandler exists by the time start or
        // addCallback can be called.
        scanHandler = new ManualScanHandler(getApplicationContext());
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        TraceLog.logInfoWithTag(TAG, "ScannerService onDestroy");
    }

    @Override
    public void onLowMemory() {
        TraceLog.logInfoWithTag(TAG, "ScannerService onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {
        TraceLog.logInfoWithTag(TAG, "ScannerService onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TraceLog.logInfoWithTag(TAG, "ScannerService onStartCommand");

        // The quarantine file observer service is started only in the special device mode;
        // otherwise only a warning is logged.
        if (PowerRestrictionChecker.isSpecialDeviceMode()) {
            startService(new Intent(this, QuarantineFileObserverService.class)
                    .setAction(Intent.ACTION_MAIN));
        } else {
            TraceLog.logWarnWithTag(TAG, "we are not allowed to start service from background");
        }

        // Placed before the intent check, so the self-test scan is also tried when the system
        // restarts this sticky service with a null intent.
        startInstallScanIfNeeded();

        if (null == intent || null == intent.getAction()) {
            return START_STICKY;
        }

        TraceLog.logDebugWithTag(TAG, "Start Scanner Service with intent " + intent.getAction());

        // If an initial scan is already running, this action does nothing.
        if ("start_initial_scan".equals(intent.getAction()) && !InitialScanTask.isRunning()) {
            executor.submit(new InitialScanTask(new InitialScanHandler(getApplicationContext())));

        }
        else if ("start_oninstall_scan".equals(intent.getAction()) && null != intent.getData()) {
            // The last path segment of the data URI is taken as the package name; without data,
            // the action does nothing.
            executor.submit(new PackageScanTask(TaskPriorityThreadPoolExecutor.TaskPriority.ON_INSTALL_SCAN, intent.getData().getLastPathSegment(), new OnInstallScanHandler(getApplicationContext())));

        }
        else if ("start_onview_scan".equals(intent.getAction()) || "start_onfilewrite_scan".equals(intent.getAction())) {

            Uri data = intent.getData();
            if (null != data) {
                String path = null;
                boolean exists = true;
                if (ContentResolver.SCHEME_CONTENT.equals(data.getScheme())) {
                    File tmpFile = SendTraceMail.copyUriToCacheFile(this, data, intent.getType(), false);
                    path = tmpFile.getAbsolutePath();
                } else if (ContentResolver.SCHEME_FILE.equals(data.getScheme())) {
                    path = data.getEncodedPath();
                } else {
                    try {
                        path = Uri.decode(data.toString());
                        exists = false;
                    } catch (Exception e) {
                        TraceLog.logErrorWithTagAndThrowable(TAG, "Parsing filepath failed", e);
                        return START_STICKY;
                    }
                }
                try {

                    boolean fromContentProvider = intent.getBooleanExtra("com.dalvavio.smsec.plugin.scanner.FROM_CONTENT_PROVIDER ", false);
                    boolean onShareIntent = intent.getBooleanExtra("com.dalvavio.smsec.plugin.scanner.ON_SHARE_SCAN_MODE", false);
                    boolean installAfterScan = intent.getBooleanExtra("com.dalvavio.smsec.plugin.scanner.INSTALL_AFTER_SCAN", false);

                    // On-view scans run at once with OnViewScanHandler2 and the three flags;
                    // file-write scans go through the pending queue instead.
                    if ("start_onview_scan".equals(intent.getAction())) {
                        // start scan immediately
                        OnViewScanHandler2 scanHandler = new OnViewScanHandler2(getApplicationContext(), installAfterScan, onShareIntent, fromContentProvider);
                        executor.submit(new IntentScanTask(TaskPriorityThreadPoolExecutor.TaskPriority.ON_VIEW_SCAN, path, intent, exists, scanHandler));

                    } else {

                        // This intent's queued entry is removed first, matched by path, so
                        // peekPendingScan below returns a different scan or null.
                        OnViewScanHandler.removePendingScan(intent);

                        OnViewScanHandler scanHandler = new OnViewScanHandler(getApplicationContext());
                        executor.submit(new IntentScanTask(TaskPriorityThreadPoolExecutor.TaskPriority.ON_FILE_WRITE_SCAN, path, intent, exists, scanHandler));

                        PendingScan nextRunning = OnViewScanHandler.peekPendingScan();
                        // Restarting the service with the next queued intent sends it through this
                        // branch again, which removes that entry and starts the one after it, so
                        // the queue drains one scan per start command.
                        if (null != nextRunning) {
                            // start next scan
                            startService(nextRunning.getIntent());
                        }
                    }
                    TraceLog.logDebugWithTag(TAG, "Started On-View scan for package " + path);
                } catch (Exception e) {
                    TraceLog.logErrorWithTagAndThrowable(TAG, "Starting On-View scan for package " + path + " failed.", e);
                }
            }
        } else if ("com.dalvavio.smsec.plugin.scanner.service.schedule.scan".equals(intent.getAction())) {
            try {
                // The schedule's start time is reset to now before the scheduled scan is
                // submitted.
                ScheduledScanManager.getInstance().resetStartTime(this, System.currentTimeMillis());
                executor.submit(new ScanThreadTask(TaskPriorityThreadPoolExecutor.TaskPriority.SCHEDULED_SCAN, new ScanSettings(getApplicationContext()), new TriggeredScanHandler(getApplicationContext())));

            } catch (Exception e) {
                TraceLog.logErrorWithTagAndThrowable(TAG, "Error submitting sub task.", e);
            }

        } else if ("start_background_scan".equals(intent.getAction())) {
            // extract settings from Intent
            if (intent.getSerializableExtra("settings") != null) {
                // Scan parameters from the settings extra choose whether system apps and the SD
                // card are scanned; without the extra, default settings are used.
                ScanParams scanParams = (ScanParams) intent.getSerializableExtra("settings");

                executor.submit(new ScanThreadTask(TaskPriorityThreadPoolExecutor.TaskPriority.TRIGGERED_SCAN, new ScanSettings(getApplicationContext(), scanParams.getScanSystemApps(), scanParams.getScanSdCard()), new ManagedTriggeredSummaryHandler(getApplicationContext())));
            } else {
                executor.submit(new ScanThreadTask(TaskPriorityThreadPoolExecutor.TaskPriority.TRIGGERED_SCAN, new ScanSettings(getApplicationContext()), new ManagedTriggeredSummaryHandler(getApplicationContext())));
            }

        } else if ("start_rescan".equals(intent.getAction())) {
            executor.submit(new ScheduledScanTask(new RescanHandler(getApplicationContext())));

        } else if ("start_silent_scan".equals(intent.getAction())) {

               // Same settings handling as the background scan, but with
               // ManagedTriggeredScanHandler instead of the summary handler.
               if (intent.getSerializableExtra("settings") != null) {
                   ScanParams scanParams = (ScanParams) intent.getSerializableExtra("settings");

                   executor.submit(new ScanThreadTask(TaskPriorityThreadPoolExecutor.TaskPriority.TRIGGERED_SCAN, new ScanSettings(getApplicationContext(), scanParams.getScanSystemApps(), scanParams.getScanSdCard()), new ManagedTriggeredScanHandler(getApplicationContext())));
               } else {
                   executor.submit(new ScanThreadTask(TaskPriorityThreadPoolExecutor.TaskPriority.TRIGGERED_SCAN, new ScanSettings(getApplicationContext()), new ManagedTriggeredScanHandler(getApplicationContext())));
               }

        } else if ("start_mount_scan".equals(intent.getAction())) {
            // The data URI must be present. Its path goes to the handler, and the settings scan
            // the SD card but not system apps, following the parameter order used with ScanParams
            // above.
            String path = intent.getData().getPath();
            executor.submit(new MountScanTask(TaskPriorityThreadPoolExecutor.TaskPriority.SCHEDULED_SCAN, new ScanSettings(getApplicationContext(), false, true), new MountScanHandler(getApplicationContext(), path)));


        } else if ("start_mount_observer".equals(intent.getAction())) {
            SmSecPreferences pref = SmSecPreferences.getInstance(getApplicationContext());
            // Observing starts only when the storage observer preference is on; the default comes
            // from the preference's resource value.
            if (pref.getBoolean(SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING, getApplicationContext().getResources().getBoolean(SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING.getDefValueResId()))) {
                SdCardObserverTask.startObserving();
            }
        } else if ("stop_mount_observer".equals(intent.getAction())) {
            SdCardObserverTask.stopObserving();

        }
        // Unknown actions fall through to here and change nothing.
        return START_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        TraceLog.logInfoWithTag(TAG, "ScannerService onTrimMemory");
        super.onTrimMemory(level);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        TraceLog.logInfoWithTag(TAG, "ScannerService onUnbind");
        return super.onUnbind(intent);
    }
}
