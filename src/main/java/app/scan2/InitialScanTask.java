/*
 * Scan task that runs at scheduled-scan priority, with settings built from the application context
 * and two true flags. Before the scan it runs an engine-update subtask and waits up to two minutes
 * for it, then hands over to ScanThreadTask.doWork. A static running flag is set in onScheduled
 * and cleared in onFinish; isRunning exposes it to other code.
 */
package app.scan2;

import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;
import com.dalvavio.smsec.plugin.scanner.service.ScanHandler;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import java.util.concurrent.TimeUnit;

import engine.EngineUpdater;
import periodicwork.PeriodicWorkStore;
import logging.TraceLog;
import scan.QueuedTask;

public final class InitialScanTask extends ScanThreadTask {

    /**
     * Static, so the flag reflects the last scheduling or finishing of any instance rather than
     * one instance in particular.
     */
    private static volatile boolean running;

    public InitialScanTask(ScanHandler scanHandler) {
        super(TaskPriorityThreadPoolExecutor.TaskPriority.SCHEDULED_SCAN,
                new ScanSettings(TaskPriorityThreadPoolExecutor.appContext,
                        true, true),
                scanHandler);
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    @Override
    public synchronized void onFinish() {
        running = false;
    }

    @Override
    public synchronized void onScheduled() {
        running = true;
    }


    @Override
    public void doWork() {
        try {
            submitCallable(new UpdateEngineSubTask());
            // block here, until all subtasks have finished.
            // block maximal 2 minutes
            awaitResult(120, TimeUnit.SECONDS);
        } catch (Exception e) {
            // A failure or timeout of the update is only logged; the scan below still runs.
            TraceLog.logErrorWithThrowable("exception while running task.", e);
        }
        super.doWork();
    }

    class UpdateEngineSubTask extends QueuedTask {

        @Override
        public void runTask() {
            TraceLog.logDebugWithTag("UpdateEngine", "InitialScanThreadTask: UpdateVdlTaskSubTask started");

            // update engine if needed
            if (PeriodicWorkStore.isUpdateDue(getContext())) {
                EngineUpdater.update(getContext());
            }
        }
    }
}
