/*
 * Fans a scan task out into one low-priority sub-task per APK item, then blocks until each
 * sub-task has reported back. The constructor copies the scan settings and the item list from the
 * ScanTask. runTask queues an NgeScanItemTask for each item that is an ApkScanItem, or a
 * FileScanItem that reports itself as an APK, and every sub-task gets the same settings and
 * execution mode. It then polls for sub-task results and counts them in a local counter until the
 * count reaches the number queued, and the done flag ends the wait loop.
 */
package com.dalvavio.smsec.plugin.scanner.threading;

import com.dalvavio.smsec.core.smsectrace.SmSecTrace;
import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;
import com.dalvavio.smsec.plugin.scanner.scanitem.ApkScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.FileScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanTask;
import com.dalvavio.smsec.threading.PriorityTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;
import com.dalvavio.smsec.threading.TaskResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class NgeTask extends PriorityTask {

    /**
     * Passed unchanged into every sub-task; this class never branches on the mode itself.
     */
    public enum ExecutionMode {
        OnInstallMode, OnlyKnn, OnlyInvincea, OnlyLowRep
    }

    private final ScanSettings scanSettings;

    private final ExecutionMode executionMode;

    private boolean done = false;

    private List<ScanItem> items = new ArrayList<ScanItem>();

    public NgeTask(ScanTask task, final ExecutionMode executionMode) {
        super(TaskPriorityThreadPoolExecutor.TaskPriority.LOW_PRIORITY_TASK);

        this.scanSettings = task.getScanSettings();
        this.items = task.getItemsToScan();
        this.executionMode = executionMode;
    }

    @Override
    public void runTask() {
        final long l = System.currentTimeMillis();

        SmSecTrace.debug("Nge", "runTask -start");

        int taskCount = 0;

        for (final ScanItem item : items) {
            // Operator precedence groups this as ApkScanItem, or (FileScanItem and isApk()); a
            // FileScanItem that is not an APK, or any other item type, gets no sub-task.
            final boolean isApk = item instanceof ApkScanItem || item instanceof FileScanItem && ((FileScanItem)item).isApk();
            if (isApk) {
                addSubTask(new NgeScanItemTask(item, scanSettings, executionMode));

                taskCount++;
            }
        }

        // With no APK items nothing was queued and no result would ever arrive, so the else branch
        // marks the task done at once instead of polling.
        if (taskCount > 0) {
            int ctr = 0;
            TaskResult result;
            while (!(isDone())) {
                try {
                    result = pollResult();
                    // Only NgeScanItemTask results advance the count; any other result, null
                    // included, just leads to another poll. Exceptions are logged; a failed
                    // sub-task still counts, and only the count ends the loop.
                    if (result instanceof NgeScanItemTask) {
                        ctr++;
                    }
                    if (ctr >= taskCount) {
                        done = true;
                        SmSecTrace.debug("Nge", "runTask -end (" + ctr + ")" + " Took sec: "
                                + (System.currentTimeMillis() - l) / 1000L);
                    }
                } catch (final Exception e) {
                    SmSecTrace.error("Error during NgeTask running", e);
                    // An ExecutionException from the wait adds to the count, so with 3 queued, 2
                    // results and 1 failure end the loop; an InterruptedException or any other
                    // exception leaves the count unchanged and the loop polls again.
                    if (e instanceof ExecutionException && ++ctr >= taskCount) {
                        done = true;
                    }
                }
            }
        } else {
            done = true;
            SmSecTrace.debug("Nge", "runTask -end (Skipped)");
        }

    }

    /**
     * Passes a one-second timeout to waitForSubTaskResult, so runTask rechecks the done flag
     * between waits.
     */
    private TaskResult pollResult() throws InterruptedException, ExecutionException {
        return waitForSubTaskResult(1000L, TimeUnit.MILLISECONDS);
    }

    private boolean isDone() {
        return done;
    }

}
