/*
 * Scans the directory of a mounted storage volume and stops early if that volume goes away. The
 * path comes from the handler, which must be a MountScanHandler or the constructor throws
 * ClassCastException. Initial item queuing is replaced so no apps are submitted, and the sd-card
 * step submits a single FileCollectTask rooted at the mount point.
 */
package app.scan2;

import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;
import com.dalvavio.smsec.plugin.scanner.scanitem.ScanTask;
import com.dalvavio.smsec.plugin.scanner.service.MountScanHandler;
import com.dalvavio.smsec.plugin.scanner.service.ScanHandler;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import logging.TraceLog;
import scan.QueuedTask;

/**
 * Task which scans a mounted sd-card
 */
public final class MountScanTask extends ScanThreadTask {

    private final File mountPoint;

    private boolean running = false;

    public MountScanTask(TaskPriorityThreadPoolExecutor.TaskPriority priority, ScanSettings settings, ScanHandler handler) {

        super(priority, settings, handler);
        mountPoint = new File(((MountScanHandler) handler).getPath());
    }

    private boolean mountExists() {
        // listFiles returns null when the path isn't a readable directory, so an existing but
        // unreadable mount counts as gone.
        return mountPoint.exists() && mountPoint.listFiles() != null;
    }

    @Override
    protected void queueInitialItems() {
        setSystemAppsQueued(true);
    }

    @Override
    public void doWork() {
        try {
            running = true;
            runScan();
            // Reports finished even when isDone ended the loop because the mount disappeared; only
            // an exception yields error.
            sendFinished(ScanTask.ScanEnd.finished);
        } catch (Exception e) {
            running = false;
            TraceLog.logErrorWithThrowable("exception while running task.", e);
            sendFinished(ScanTask.ScanEnd.error);
        }
        running = false;
    }

    @Override
    protected QueuedTask takeNextResult() throws InterruptedException, ExecutionException {
        return awaitResult(1000, TimeUnit.MILLISECONDS);
    }


    @Override
    protected boolean isDone() {
        if (!mountExists()) {
            super.cancelQueuedTasks();
            return true;
        } else {
            return super.isDone();
        }
    }

    @Override
    protected void queueSdCardScan() {
        TraceLog.logDebug("ON_MOUNT_SCAN. path=" + mountPoint.getAbsolutePath());
        submitCallable(new FileCollectTask(new String[]{mountPoint.getAbsolutePath()}));
    }
}
