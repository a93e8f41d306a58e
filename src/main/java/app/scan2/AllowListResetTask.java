package app.scan2;

import android.content.Intent;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import java.util.concurrent.TimeUnit;

import logging.TraceLog;
import scan.QueuedTask;

/**
 * Task which removes entries from a list of data-base entries.
 */
public final class AllowListResetTask extends com.dalvavio.smsec.threading.AbstractPriorityTask {

    /**
     * A null originator means every allow-list entry is reset.
     */
    private final DataStore.AllowListEntryOriginator originator;


    /**
     * Reset allow list entries regardless of their originator
     */
    public AllowListResetTask() {
        // A full reset runs at CHECK_DATABASE priority, while a reset by originator runs at
        // MANUAL_SCAN priority.
        super(TaskPriorityThreadPoolExecutor.TaskPriority.CHECK_DATABASE);
        this.originator = null;
    }

    /**
     * Reset entries with an originator
     *
     * @param originator originator of the entries to reset
     */
    public AllowListResetTask(DataStore.AllowListEntryOriginator originator) {
        super(TaskPriorityThreadPoolExecutor.TaskPriority.MANUAL_SCAN);
        this.originator = originator;
    }

    @Override
    public void doWork() {
        try {
            submitCallable(new ResetAllowListEntryTask());
            // Waits up to ten seconds for the reset before recounting, so the count includes
            // entries that are no longer allowed.
            awaitResult(10, TimeUnit.SECONDS);
            submitCallable(new QuarantineAlertTask.CountThreatsSubTask());
        } catch (Exception e) {
            TraceLog.logErrorWithThrowable("exception while running task.", e);
        }
    }


    /**
     * Resets the entries and broadcasts the reset.
     */
    private final class ResetAllowListEntryTask extends QueuedTask {

        @Override
        public void process() {
            if (originator == null) {
                DataStore.getInstance(getContext()).clearAllowList();
            } else {
                DataStore.getInstance(getContext()).clearAllowListForOriginator(originator);
            }
            // The broadcast is sent after either kind of reset, so listeners are told the same way
            // whatever was cleared.
            ReceiverUtils.sendBroadcastToOwnPackage(getContext(), new Intent("com.dalvavio.smsec.msg.allowListReset"));
        }
    }

}
