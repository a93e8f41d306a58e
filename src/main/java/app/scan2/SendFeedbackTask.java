/*
 * Sends uninstall feedback for a quarantined item, but only when its threat type is low
 * reputation; other types send nothing.
 */
package app.scan2;

import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.threading.AbstractPriorityTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;
import com.dalvavio.sxl4.Sxl4Engine;

import logging.TraceLog;

public class SendFeedbackTask extends AbstractPriorityTask {

    private final QuarantineItem quarantineItem;

    public SendFeedbackTask(QuarantineItem quarantineItem) {

        super(TaskPriorityThreadPoolExecutor.TaskPriority.MANUAL_SCAN);
        this.quarantineItem = quarantineItem;
    }

    @Override
    public void doWork() {

        if (quarantineItem.getThreatType().isLowReputation()) {
            try {
                submitCallable(new FeedbackTask(quarantineItem.getFingerprint(), Sxl4Engine.Action.UNINSTALLED));
            } catch (IllegalArgumentException iae) {
                TraceLog.logInfo("No feedback sent for " + quarantineItem.getIdentifier() + ": No fingerprint available.");
            }
        }
    }
}
