/*
 * Runs a scan and lets another thread stop it early. abort sets a volatile flag and cancels the
 * queued sub-tasks. The overridden isDone sees the flag and ends the scan loop, and doWork then
 * reports the scan as aborted instead of finished. The running flag is true from the start of
 * doWork until after the outcome is reported.
 */
package app.scan2;

import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanTask;
import com.dalvavio.smsec.plugin.scanner.service.ScanHandler;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import logging.TraceLog;
import scan.QueuedTask;

/**
 * Scan task which can be aborted.
 */
public final class AbortableScanTask extends ScanThreadTask {

    /**
     * Set by abort and read by the scanning thread; volatile makes that write visible to it.
     */
    private volatile boolean aborted = false;
    private boolean running = false;

    /**
     * Abortable Task
     * @param priority priority
     * @param scanSettings scan settings
     * @param scanHandler scan handler
     */
    public AbortableScanTask(
            final TaskPriorityThreadPoolExecutor.TaskPriority priority,
            final ScanSettings scanSettings,
            final ScanHandler scanHandler) {

        super(priority, scanSettings,scanHandler);
    }


    /**
     * Aborts the scan and cancels the pending tasks.
     */
    public void abort() {
        aborted = true;
        super.cancelQueuedTasks();
    }

    /**
     * Scanner is running
     * @return true, if running
     */
    public synchronized boolean isRunning() {
        // Returns false as soon as abort is called, even while runScan has not yet returned.
        return running && !aborted;
    }


    /**
     * Runs the scan and reports whether it finished or was aborted.
     */
    @Override
    public void doWork() {
        try {
            running = true;
            runScan();

            // The flag is read only after runScan returns, so an abort during the scan, or just
            // after it, is reported as aborted.
            if (aborted) {
                sendFinished(ScanTask.ScanEnd.aborted);
            } else {
                sendFinished(ScanTask.ScanEnd.finished);
            }
        } catch (Exception e) {
            running = false;
            TraceLog.logErrorWithThrowable("exception while running task.", e);
            sendFinished(ScanTask.ScanEnd.error);
        }
        running = false;
    }

    @Override
    protected QueuedTask takeNextResult() throws InterruptedException, ExecutionException {
        QueuedTask result = null;
        try {
            result = awaitResult(1000, TimeUnit.MILLISECONDS);
        } catch (NullPointerException e) {
            TraceLog.logErrorWithThrowable("NullPointerException received while running task.", e);
        }
        return result;
    }

    @Override
    protected boolean isDone() {
        if (aborted) {
            // Cancels again on every check after an abort, so sub-tasks queued after abort() ran
            // are dropped too.
            super.cancelQueuedTasks();
            return true;
        } else {
            return super.isDone();
        }
    }
}
