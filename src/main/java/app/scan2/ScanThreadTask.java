/*
 * Runs a whole device scan as one prioritized task and reports to a ScanHandler through Messages
 * and local broadcasts. runScan first sends a ScanTask seeded with the quarantined items, then
 * submits an APK collection task and, if enabled, a file collection task. Its loop takes each
 * finished sub-task from the executor and reacts by type: collection results become one
 * ScanItemTask per item, scan results without cloud access are rescanned by a QuarantineCacheScan,
 * and final results go to the handler, with malicious ones also spawning a ThreatNotificationTask.
 * The counters and flags change inside that loop and decide when it ends, while doWork wraps the
 * scan in a partial wake lock.
 */
package app.scan2;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.PowerManager;
import android.text.format.DateUtils;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.communication.scan.ScanResult;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;
import com.dalvavio.smsec.plugin.scanner.scanitem.ApkScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.FileScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanFailed;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanSuccess;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanTask;
import com.dalvavio.smsec.plugin.scanner.service.ScanHandler;
import com.dalvavio.smsec.threading.AbstractPriorityTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import logging.TraceEntry;
import logging.TraceLog;
import scan.QueuedTask;

/**
 * Main scanning task.
 * Gathers the files to scan, executes the different subtasks and
 * then scans the files. After scanning is done
 * compiles the scanning result.
 * Sends messages under certain conditions to the
 * ScanService's handler.
 */
public class ScanThreadTask extends AbstractPriorityTask
{
    /**
     * Every item handed out for scanning, in queue order. Its size is the progress total, and the
     * list is given to the ScanTask once both collections are in.
     */
    private final List<ScanItem> items = new ArrayList<>();
    private final ScanSettings settings;
    private final ScanHandler handler;
    private final PowerManager.WakeLock wakeLock;
    /**
     * Each flag is set once its stage's result (or, for files, the decision to skip it) has been
     * queued. Both are required before the item list is sent and before the scan can end.
     */
    private boolean systemAppsQueued = false;
    private boolean sdCardQueued = false;
    /**
     * Guards addItemstoScan and sendScanEnd so each happens once.
     */
    private boolean itemsSubmitted = false;
    private ScanTask scanTask;
    private long lastProgressTime = 0;
    /**
     * The items the finish check waits for: sdCardItemCount counts regular files from the file
     * collection, and otherItemCount counts APK items from both collections.
     */
    private int sdCardItemCount = 0;
    private int otherItemCount = 0;
    /**
     * processedCount counts items whose final result was handled. maliciousCount counts submitted
     * threat notifications and pendingCount counts finished ones, so the scan waits until
     * pendingCount catches up.
     */
    private int processedCount = 0;
    private boolean finished = false;
    private int maliciousCount = 0;
    private int pendingCount = 0;
    /**
     * Default Constructor.
     *
     * @param priority    the PROVIDED priority of the task.
     * @param scanSetting the scansettings to use
     * @param aHandler    the Handler of the controlling service container
     */
    public ScanThreadTask(final TaskPriorityThreadPoolExecutor.TaskPriority priority, final ScanSettings scanSetting, final ScanHandler aHandler)
    {
        super(priority);
        settings = scanSetting;
        handler = aHandler;
        final Context context = AbstractPriorityTask.getAppContext();
        final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Without a PowerManager the task runs with no wake lock; every use checks for null.
        if (powerManager != null) {
            // A partial wake lock keeps the CPU running while the screen may be off.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "smsec:scanThreadTask");
        } else
        {
            wakeLock = null;
        }
    }

    /**
     * Queue system apps for scanning.
     *
     * @param apkTask result task from collecting apks
     */
    private void queueSystemApps(final ApkCollectTask apkTask)
    {
        // Every collected APK is counted and added to items before its ScanItemTask is submitted,
        // so the finish check already waits for it.
        otherItemCount += apkTask.getApkItems().size();
        items.addAll(apkTask.getApkItems());
        for (final ScanItem item : apkTask.getApkItems())
        {
            submitCallable(new ScanItemTask(item, settings));
        }
        systemAppsQueued = true;
    }

    /**
     * Queue found SD card items for scanning.
     *
     * @param fileTask result task from collecting files on sd card.
     */
    private void queueSdCardItems(final FileCollectTask fileTask)
    {
        items.addAll(fileTask.getRegularFiles());
        // Assigned rather than added, so only one file collection result is expected per scan.
        sdCardItemCount = fileTask.getRegularFiles().size();
        for (final ScanItem item : fileTask.getRegularFiles())
        {
            submitCallable(new ScanItemTask(item, settings));
        }
        // APKs found among files count as other items; for example, 4 regular files and 1 APK give
        // sdCardItemCount 4 and add 1 to otherItemCount.
        otherItemCount += fileTask.getApks().size();
        items.addAll(fileTask.getApks());
        for (final ScanItem item : fileTask.getApks())
        {
            submitCallable(new ScanItemTask(item, settings));
        }
        sdCardQueued = true;
    }

    /**
     * Sends a non-malicious, non-low-reputation item to the handler with arg1 4 and the item as
     * obj.
     */
    private void sendScannedItem(final ScanItem aItem)
    {
        final Message msg = handler.obtainMessage();
        msg.arg1 = 4;
        msg.obj = aItem;
        handler.sendMessage(msg);
    }

    /**
     * arg1 6 gives the handler the ScanTask object itself.
     */
    private void sendScanTask()
    {
        final Message msg = handler.obtainMessage();
        msg.arg1 = 6;
        msg.obj = scanTask;
        handler.sendMessage(msg);
    }

    /**
     * Sends a Message to the ScanService containing the result of an item scan.
     * The result can be either a malicious item or an item being
     * handled as output with an non malicious item.
     *
     * @param item item scanned
     */
    private void sendItemResult(final ScanItem item)
    {
        if (item == null)
        {
            TraceLog.logErrorWithTag("ScanThreadTask", "Null Pointer in " + "sendItemResultMessage.");
        } else
        {
            // A missing result means nothing is forwarded and no QA entry is written, yet runScan
            // still counts the item as processed.
            if (item.getMostValidResult() == null)
            {
                TraceLog.logErrorWithTag("ScanThreadTask", "No valid Result in sendItemResultMessage for '" + item.getItemIdentifier() + "'.");
                return;
            } else if (item.getMostValidResult().handleAsMalicious())
            {
                // The notification is queued before the malicious message, and maliciousCount
                // rises in the same loop pass, so the finish check cannot pass before that
                // notification task completes.
                queueMaliciousItem(item);
                sendMaliciousMessage(item);
            } else if (item.getMostValidResult().handleAsLowRep())
            {
                sendLowRepResult(item);
            } else
            {
                sendScannedItem(item);
            }
            // Virus QA logging runs for every forwarded result, whichever branch sent it.
            logVirusQaItem(item);
        }
    }

    private void sendLowRepResult(final ScanItem item)
    {
        final Message msg = handler.obtainMessage();
        msg.arg1 = 7;
        msg.obj = item;
        handler.sendMessage(msg);
    }

    /**
     * arg1 5 sends the same ScanTask again, this time holding every item to scan.
     */
    private void sendScanEnd()
    {
        final Message msg = handler.obtainMessage();
        msg.arg1 = 5;
        msg.obj = scanTask;
        handler.sendMessage(msg);
    }

    /**
     * Subclasses replace this. PackageScanTask submits an InstallScanTask, which still lands in
     * runScan's ApkCollectTask branch because it extends ApkCollectTask.
     */
    protected void queueInitialItems()
    {
        submitCallable(new ApkCollectTask(settings.doScanSystemApps()));
    }

    /**
     * Reports progress through cancelTask(false), which computes the percentage and broadcasts it,
     * throttled.
     */
    public void updateProgress()
    {
        cancelTask(false);
    }

    @Override
    public boolean isQueued()
    {
        return true;
    }

    @Override
    public void doWork()
    {
        try
        {
            // The 120-minute timeout ends the wake lock even if release is never reached.
            if (wakeLock != null) {
                wakeLock.acquire(120 * DateUtils.MINUTE_IN_MILLIS);
            }
            runScan();
            // finished is sent only when runScan returns normally; any exception, including an
            // InterruptedException while waiting for results, sends error instead.
            sendFinished(ScanTask.ScanEnd.finished);
        } catch (Exception e)
        {
            TraceLog.logErrorWithThrowable("exception while running task.", e);
            sendFinished(ScanTask.ScanEnd.error);
        } finally
        {
            if (wakeLock != null)
            {
                try
                {
                    // release throws a RuntimeException when the lock is no longer held, for
                    // example after the timeout expired; this is logged instead of failing the
                    // task.
                    wakeLock.release();
                } catch (RuntimeException exception)
                {
                    TraceLog.logWarnWithTag("ScanThreadTask", "Under-locked WakeLock detected.");
                }
            }
        }
    }

    @Override
    public void cancelTask(boolean fromDuplicateQueue)
    {
        // Progress is only broadcast for manual, triggered and scheduled scans; other handler
        // types, or none, get nothing.
        if ((handler.getScanHandlerType() != null) && ((handler.getScanHandlerType().toScanType().equals(ScanResult.ScanType.MANUAL_SCAN) || (handler.getScanHandlerType().toScanType().equals(ScanResult.ScanType.TRIGGERED_SCAN) || handler.getScanHandlerType().toScanType().equals(ScanResult.ScanType.SCHEDULED_SCAN)))))
        {
            // Each queued collection stage adds 5, and the processed items share the other 90:
            // with both stages queued and 2 of 10 items processed, 5 + 5 + 2*90/10 = 28.
            int progressStatus = 0;
            if (systemAppsQueued)
            {
                progressStatus += 5;
            }
            if (sdCardQueued)
            {
                progressStatus += 5;
            }
            final int total = items.size();
            // Skipping when total is 0 avoids a division by zero before any items are collected.
            if ((processedCount > 0) && (total > 0))
            {
                final int percentPerItem = (int) processedCount * 90 / total; // 90% are shared among the scanned items
                progressStatus += Math.min(90, percentPerItem);
            }
            // Broadcasts are limited to one per 100 ms unless fromDuplicateQueue forces one;
            // updateProgress always passes false.
            if (fromDuplicateQueue || (lastProgressTime + 100 < System.currentTimeMillis()))
            {
                lastProgressTime = System.currentTimeMillis();
                final Intent intent = new Intent("com.dalvavio.smsec.scann.progress");
                intent.putExtra("progressTotal", total);
                intent.putExtra("progressCurrent", processedCount);
                intent.putExtra("scanType", getPriority().getValue());
                intent.putExtra("progressStatus", progressStatus);
                LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(intent);
            }
        }
    }

    protected final void runScan() throws InterruptedException, ExecutionException
    {
        // The ScanTask is sent before any sub-task is queued, so the handler gets it ahead of
        // every per-item message from this loop.
        scanTask = new ScanTask(QuarantineManager.getInstance().getAllItems(getAppContext()));
        scanTask.setScanSetting(settings);
        sendScanTask();

        queueInitialItems();
        queueSdCardScan();
        // Each pass handles one finished sub-task. The finish checks below run after every pass,
        // including when the result matches no branch.
        while (!isDone())
        {
            final QueuedTask result = takeNextResult();
            if (result instanceof ApkCollectTask)
            {
                queueSystemApps((ApkCollectTask) result);
                updateProgress();
            } else if (result instanceof FileCollectTask)
            {
                queueSdCardItems((FileCollectTask) result);
                updateProgress();
            } else if (result instanceof ScanItemTask)
            {
                final ScanItem item = ((TimedScanTask) result).getScanItem();
                // A result obtained with cloud access is final. Otherwise the item is rescanned by
                // a QuarantineCacheScan and only counted when that task returns, so each item adds
                // exactly one to processedCount.
                if ((item.getMostValidSuccessfulResult() != null) && item.getMostValidSuccessfulResult().wasCloudAvailable())
                {
                    sendItemResult(item);
                    ++processedCount;
                    updateProgress();
                } else
                {
                    submitCallable(new QuarantineCacheScan(item, settings));
                }
            } else if (result instanceof QuarantineCacheScan)
            {
                sendItemResult(((TimedScanTask) result).getScanItem());
                ++processedCount;
                updateProgress();
            } else if (result instanceof ThreatNotificationTask)
            {
                // Counts finished threat notifications, which the finish check compares with
                // maliciousCount.
                pendingCount++;
            }
            // The item list and the scan-end message go out once both collection stages are
            // queued, while items may still be scanning.
            if (!itemsSubmitted && systemAppsQueued && sdCardQueued)
            {
                scanTask.addItemstoScan(items);
                itemsSubmitted = true;
                sendScanEnd();
            }
            // The scan is done when both stages are queued, every notification has finished and
            // every item is processed. With 3 + 1 other items and 4 files, processedCount must
            // reach 8; empty collections finish right away.
            if (systemAppsQueued && sdCardQueued && pendingCount >= maliciousCount && ((processedCount) >= (sdCardItemCount + otherItemCount)))
            {
                finished = true;
            }
        }
    }

    protected QueuedTask takeNextResult() throws InterruptedException, ExecutionException
    {
        // Waits at most one second for the next finished sub-task.
        return awaitResult(1000, TimeUnit.MILLISECONDS);
    }

    /**
     * @return the finish state of this task
     */
    protected boolean isDone()
    {
        return finished;
    }

    protected void queueMaliciousItem(ScanItem item)
    {
        ++maliciousCount;
        submitCallable(new ThreatNotificationTask(item));
    }

    protected void logVirusQaItem(final ScanItem item)
    {
        // Writes two trace entries for each APK item, and for each file item that is an APK or was
        // judged malicious; all other items are skipped.
        TraceEntry features = new TraceEntry(item.getItemIdentifier());
        try
        {
            final ScanSuccess res = item.getMostValidSuccessfulResult();
            // This condition also makes the FileScanItem cast further down valid: any item here
            // that is not an ApkScanItem must be a FileScanItem.
            if ((item instanceof ApkScanItem)
                    || ((item instanceof FileScanItem) && (((FileScanItem) item).isApk() || ((res != null) && res.handleAsMalicious()))))
            {
                if (res != null)
                {
                    // The first entry holds cloud availability plus the fingerprint, or two empty
                    // fields when there is no fingerprint.
                    features.add(res.wasCloudAvailable() ? "online" : "offline");
                    if (item.getFingerprint() != null)
                    {
                        features.add(item.getFingerprint().toString());
                    } else
                    {
                        // no versionCode & no fingerprint in item => this method called for unknown item type...
                        features.addSeparator();
                        features.addSeparator();
                        if ((item instanceof ApkScanItem) || ((FileScanItem) item).isApk())
                        {
                            // log an error for an apk item without fingerprint.
                            TraceLog.logErrorWithTag("ScanThreadTask", "Error getting versionCode & fingerprint for Virus QA " + item.getShortName());
                        }
                    }
                    // logging list of features with single value
                    features.log();

                    // logging list of results
                    features = new TraceEntry(item.getItemIdentifier());
                    // The second entry lists each successful result as a type and value pair, then
                    // the final result, the threat name for a malicious verdict, and the ML scores
                    // when the SAV lookup produced a feature vector.
                    for (final com.dalvavio.smsec.plugin.scanner.scanitem.ScanResult result : item.getResults())
                    {
                        if (result instanceof ScanSuccess)
                        {
                            features.add(result.getScanType().toString());
                            features.add(((ScanSuccess) result).getScanResult().toString());
                        }
                    }
                    // logging the most valid result as final result
                    features.add("FINAL_RESULT");
                    final ScanSuccess finalResult = item.getMostValidSuccessfulResult();
                    if (finalResult != null)
                    {
                        features.add(finalResult.getScanResult().toString());
                        if (finalResult.handleAsMalicious() && (finalResult.getThreatName() != null))
                        {
                            features.add("THREAT_NAME");
                            features.add(finalResult.getThreatName());
                        }
                    } else
                    {
                        features.add("NO_RESULT");
                    }

                    final ScanSuccess result = item.getSuccessfulResultByType(com.dalvavio.smsec.plugin.scanner.scanitem.ScanResult.ScanType.SAVLOOKUP);
                    if ((result != null) && result.getMlFeatureVector() != null)
                    {
                        features.add(String.format(Locale.US, "%s=%d", "MlMalwareScore", result.getMlMalwareScore()));
                        features.add(String.format(Locale.US, "%s=%d", "MlPuaScore", result.getMlPuaScore()));
                    }
                    // logging list of other features
                    features.log();
                } else
                {
                    // fallback in case of a broken (all techniques resulted in some kind of exception) file item.
                    final com.dalvavio.smsec.plugin.scanner.scanitem.ScanResult oneResult = item.getMostValidResult();
                    // A FileNotFoundException failure writes no entry; any other item whose scans
                    // all failed logs an error.
                    if ((oneResult instanceof ScanFailed) && (((ScanFailed) oneResult).getException() instanceof FileNotFoundException))
                    {
                        // no virus qa entry for short-lived files.
                    } else
                    {
                        TraceLog.logErrorWithTag("ScanThreadTask", "No valid Result in sendItemResultMessage for '" + item.getItemIdentifier() + "'.");
                    }
                }
            }
        } catch (Exception e)
        {
            // Any error while building the entries is logged here, so QA logging cannot abort the
            // scan loop.
            TraceLog.logErrorWithTagAndThrowable("ScanThreadTask", "Error logging for Virus QA item: " + item.getShortName(), e);
        }
    }

    protected final void sendFinished(final ScanTask.ScanEnd scanend)
    {
        final Message msg = handler.obtainMessage();
        // arg1 1 marks the end message, and arg2 carries the ScanEnd id.
        msg.arg1 = 1;
        msg.arg2 = scanend.getId();
        handler.sendMessage(msg);
    }

    protected void sendMaliciousMessage(ScanItem item)
    {
        final Message msg = handler.obtainMessage();
        msg.arg1 = 3;
        msg.obj = item;
        handler.sendMessage(msg);
        // send local broadcast to activity to start malicious app found dialog
        ReceiverUtils.sendBroadcastToOwnPackage(getAppContext(), new Intent("com.dalvavio.smsec.msg.maliciousAppFound"));
    }

    /**
     * Lets subclasses mark the APK stage as done without an ApkCollectTask result, which the
     * finish check otherwise waits for.
     */
    protected final void setSystemAppsQueued(boolean systemAppsQueued)
    {
        this.systemAppsQueued = systemAppsQueued;
    }

    /**
     * Queues the sd card scan files if sd card files or system apps should scanned.
     */
    protected void queueSdCardScan()
    {
        // File collection runs when either the SD card setting or the system-app setting is on.
        if (settings.doScanSdCard() || settings.doScanSystemApps())
        {
            submitCallable(new FileCollectTask(getAppContext(), settings));
        } else
        {
            // sd card scan disabled. Mark as queued so the scan can be finisched.
            sdCardQueued = true;
        }
    }
}
