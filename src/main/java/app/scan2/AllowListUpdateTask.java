/*
 * Replaces one originator's allow-list entries in the DataStore with a given set of identifiers,
 * then recounts quarantined threats. doWork submits the write as a subtask and waits up to 10
 * seconds for it. Only after that wait does it queue QuarantineAlertTask.CountThreatsSubTask, so
 * the count runs after the write. A non-empty set clears and rewrites the entries and broadcasts
 * the ignoreApp intent to the own package; a null or empty set only clears them.
 */
package app.scan2;

import android.content.Intent;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.threading.AbstractPriorityTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import logging.TraceLog;
import scan.QueuedTask;

public final class AllowListUpdateTask extends AbstractPriorityTask {

    /**
     * May be null, which is handled like an empty set.
     */
    private final Set<String> allowList;

    private final DataStore.AllowListEntryOriginator originator;

    public AllowListUpdateTask(Set<String> allowList, DataStore.AllowListEntryOriginator originator) {
        super(TaskPriorityThreadPoolExecutor.TaskPriority.CHECK_DATABASE);
        this.allowList = allowList;
        this.originator = originator;
    }

    @Override
    public void doWork() {
        try {
            submitCallable(new WriteAllowListSubTask());
            // If submitting or waiting throws, the exception is only logged and the count subtask
            // below is not submitted.
            awaitResult(10, TimeUnit.SECONDS);
            submitCallable(new QuarantineAlertTask.CountThreatsSubTask());
        } catch (Exception e) {
            TraceLog.logErrorWithThrowable("exception while running task.", e);
        }
    }

    private final class WriteAllowListSubTask extends QueuedTask{
        @Override
        public void runTask() {
            if (allowList != null && !allowList.isEmpty()) {
                writeAllowList(allowList);
                TraceLog.logDebugWithTag("AllowTask", "Send message com.dalvavio.smsec.msg.ignoreApp");
                ReceiverUtils.sendBroadcastToOwnPackage(
                        getContext(),
                        new Intent("com.dalvavio.smsec.msg.ignoreApp"));
            } else {
                // For a null or empty set, the originator's entries are removed and no broadcast
                // is sent.
                DataStore.getInstance(getContext()).clearAllowListForOriginator(originator);
            }
        }

        /**
         * Clearing first makes this a full replacement: identifiers absent from the new set
         * disappear. Because the input is a Set, each distinct identifier is added once.
         */
        private void writeAllowList(Set<String> allowList) {
            // first delete old ignores
            DataStore.getInstance(getContext()).clearAllowListForOriginator(originator);
            // now set new ignores
            for (String s : allowList) {
                DataStore.getInstance(getContext()).addAllowListEntry(s, originator);
            }
        }
    }
}
