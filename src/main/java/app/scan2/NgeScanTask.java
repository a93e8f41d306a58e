/*
 * Fans out one NgeResultTask per APK item of a scan task and blocks until that many of them have
 * completed. Items count as APKs when they are ApkScanItems, or FileScanItems that report isApk.
 * doWork then polls for finished sub-tasks in one-second waits, counting only NgeResultTask
 * results. It sets the finished flag once the count reaches the number submitted; with no APKs it
 * sets the flag at once.
 */
package app.scan2;

import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;
import com.dalvavio.smsec.plugin.scanner.scanitem.ApkScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.FileScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanItem;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanTask;
import com.dalvavio.smsec.threading.AbstractPriorityTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import logging.TraceLog;
import scan.QueuedTask;

/**
 * Task which runs local nge-scans for the apks listed in a scan-task
 */
public class NgeScanTask extends AbstractPriorityTask {

    private final ScanSettings settings;
    private final List<ScanItem> items;

    private boolean finished = false;

    public NgeScanTask(ScanTask scanTask) {
        super(TaskPriorityThreadPoolExecutor.TaskPriority.LOW_PRIORITY_TASK);
        this.settings = scanTask.getScanSettings();
        this.items = scanTask.getItemsToScan();
    }

    /**
     * Waits up to one second for the next finished sub-task.
     *
     * @return the next finished sub-task
     */
    private QueuedTask nextResult() throws InterruptedException, ExecutionException {
        return awaitResult(1000, TimeUnit.MILLISECONDS);
    }

    private boolean isFinished() {
        return finished;
    }

    @Override
    public void doWork() {

        // Start time used only for the elapsed-seconds debug log; integer division truncates, e.g.
        // 2500 ms logs 2.
        long ngeTimer = System.currentTimeMillis();

        TraceLog.logDebugWithTag("Nge", "runTask -start");

        int itemCounter = 0;
        int neededItems = 0;
        // Example: three items, two ApkScanItems and one non-APK file, give neededItems 2, so the
        // loop below ends after the second NgeResultTask result.
        for (ScanItem scanItem : items) {
            // queue scans of all apks
            if (scanItem instanceof ApkScanItem || (scanItem instanceof FileScanItem && ((FileScanItem)scanItem).isApk())) {
                submitCallable(new NgeResultTask(scanItem, settings));
                neededItems++;
            }
        }

        if (neededItems > 0) {
            while (!isFinished()) {
                try {
                    QueuedTask result = nextResult();
                    // Any other returned value is not counted, so the loop simply waits again.
                    if (result instanceof NgeResultTask) {
                        itemCounter++;
                    }

                    if (itemCounter >= neededItems) {
                        finished = true;
                        TraceLog.logDebugWithTag("Nge", "runTask -end (" + itemCounter + ") Took sec: " + (System.currentTimeMillis() - ngeTimer) / 1000);
                    }

                } catch (Exception e) {
                    // Exceptions from the wait are logged and the loop continues; it ends only
                    // once the count is reached.
                    TraceLog.logErrorWithThrowable("Error during NgeTask running", e);
                }
            }
        } else {
            finished = true;
            TraceLog.logDebugWithTag("Nge", "runTask -end (Skipped)");
        }
    }
}
