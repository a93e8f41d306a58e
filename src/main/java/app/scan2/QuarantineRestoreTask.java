/*
 * Restores a quarantined item by adding its identifier to the user allow list. It then recounts
 * threats and sends allow-list feedback for the item's fingerprint. doWork submits these as
 * sub-tasks in order, waiting up to ten seconds for a finished result between submissions. The
 * nested task does the data-store write and broadcasts the identifier to the app's own package.
 */
package app.scan2;

import android.content.Intent;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;
import com.dalvavio.sxl4.Sxl4Engine;

import java.util.concurrent.TimeUnit;

import logging.TraceLog;
import scan.QueuedTask;

/**
 * Task which restores apps/files by adding them to the user allow-list.
 */
public final class QuarantineRestoreTask extends com.dalvavio.smsec.threading.AbstractPriorityTask {

    private final QuarantineItem quarantineItem;

    public QuarantineRestoreTask(QuarantineItem quarantineItem) {
        super(TaskPriorityThreadPoolExecutor.TaskPriority.MANUAL_SCAN);
        this.quarantineItem = quarantineItem;
    }

    @Override
    public void doWork() {
        try {
            submitCallable(new AddToUserAllowListTask());

            awaitResult(10, TimeUnit.SECONDS);
            submitCallable(new QuarantineAlertTask.CountThreatsSubTask());

            awaitResult(10, TimeUnit.SECONDS);
            // send allowlist-event
            Sxl4Engine.Action action;
            // Maps the threat type to the feedback action: LOW_REPUTATION to LOW_REP_ALLOWED, PUA
            // and SURVEILLANCE to PUA_ALLOWED, and every other type to MALWARE_ALLOWED.
            switch (quarantineItem.getThreatType()) {
                case LOW_REPUTATION:
                    action = Sxl4Engine.Action.LOW_REP_ALLOWED;
                    break;
                case PUA:
                case SURVEILLANCE:
                    action = Sxl4Engine.Action.PUA_ALLOWED;
                    break;
                default:
                    action = Sxl4Engine.Action.MALWARE_ALLOWED;
                    break;
            }

            submitCallable(new FeedbackTask(quarantineItem.getFingerprint(), action));
        } catch (Exception e) {
            // An exception at any step, including a failed wait, skips the remaining steps; the
            // error is only logged.
            TraceLog.logErrorWithThrowable("exception while running task.", e);
        }
    }

    /**
     * Add item to the user allow list and broadcast a list update to the running app.
     */
    class AddToUserAllowListTask extends QueuedTask {

        @Override
        public void process() {

            TraceLog.logInfo("Add to user allow list: " + quarantineItem.getIdentifier());
            DataStore.getInstance(getContext()).addAllowListEntry(
                    quarantineItem.getIdentifier(),
                    DataStore.AllowListEntryOriginator.USER);

            Intent msg = new Intent("com.dalvavio.smsec.msg.ignoreApp");
            // The broadcast carries the identifier under appdetailpkgName so receivers know which
            // item was allowed.
            msg.putExtra("appdetailpkgName", quarantineItem.getIdentifier());
            ReceiverUtils.sendBroadcastToOwnPackage(getContext(), msg);
        }
    }

}
