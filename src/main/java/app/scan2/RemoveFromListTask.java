/*
 * Removes allow-list entries for a list of paths, then queues a threat recount. doWork waits up to
 * ten seconds for a finished sub-task before submitting the recount. An exception stops the
 * sequence and is only logged.
 */
package app.scan2;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import logging.TraceLog;
import scan.QueuedTask;

/**
 * Task which removes multiple apps/files from a list of data-base entries.
 */
public final class RemoveFromListTask extends com.dalvavio.smsec.threading.AbstractPriorityTask {

    private final List<String> paths;

    public RemoveFromListTask(List<String> paths) {
        super(TaskPriorityThreadPoolExecutor.TaskPriority.MANUAL_SCAN);
        this.paths = paths;
    }

    @Override
    public void doWork() {
        try {
            submitCallable(new RemoveEntriesTask());
            awaitResult(10, TimeUnit.SECONDS);
            submitCallable(new QuarantineAlertTask.CountThreatsSubTask());
        } catch (Exception e) {
            TraceLog.logErrorWithThrowable("exception while running task.", e);
        }
    }


    /**
     * Removes the given entries from the data store.
     */
    private final class RemoveEntriesTask extends QueuedTask {

        @Override
        public void process() {
            // A null list removes nothing; each path is removed with originator USER only.
            if (paths != null) {
                for (String path : paths) {
                    DataStore.getInstance(getContext()).removeAllowListEntry(path, DataStore.AllowListEntryOriginator.USER);
                }
            }
        }
    }

}
