/*
 * Runs, at manual-scan priority, the follow-up to a user allowing a detected threat: it puts the
 * identifier on the user allow list, sends detection feedback for the matching quarantine item,
 * and recounts threats. doWork submits these steps in that order. The allow list step and the
 * recount are submitted unless something throws first, while feedback is submitted only when a
 * quarantine item exists for the identifier.
 */
package app.protection;

import android.content.pm.PackageManager;

import app.scan2.FeedbackTask;
import app.scan2.QuarantineAlertTask;
import scan.QueuedTask;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.sav.SavThreatResult;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.threading.AbstractPriorityTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;
import com.dalvavio.sxl4.Sxl4Engine;

import logging.TraceLog;

import java.util.concurrent.TimeUnit;

public final class AddToAllowListTask extends AbstractPriorityTask {

    /**
     * Package identifier shared by the outer task and its inner step, and also the key for the
     * quarantine lookup.
     */
    private final String identifier;

    /**
     * Numeric threat type id, compared against SavThreatResult.ThreatType ids to pick the feedback
     * action.
     */
    private final int threatType;

    public AddToAllowListTask(String identifier, int threatType) {
        super(TaskPriorityThreadPoolExecutor.TaskPriority.MANUAL_SCAN);

        this.identifier = identifier;
        this.threatType = threatType;
    }

    @Override
    public void doWork() {

        // Any exception ends the sequence and is only logged, so a failure in the quarantine
        // lookup means none of the steps is submitted.
        try {
            QuarantineManager quarantineManager = QuarantineManager.getInstance();
            QuarantineItem item = quarantineManager.getItemByIdentifier(getAppContext(), identifier);

            // Execute AllowListUpdateStep
            submitCallable(new AllowListUpdateStep());

            // Execute FeedbackTask
            if (item != null) {
                // A wait bounded at 10 seconds, taken only on the path with a quarantine item and
                // before the feedback action is chosen.
                awaitResult(10, TimeUnit.SECONDS);

                // Maps the type id to an action: LOW_REPUTATION gives LOW_REP_ALLOWED, PUA gives
                // PUA_ALLOWED, and any other id, including unrecognised ones, falls through to
                // MALWARE_ALLOWED.
                Sxl4Engine.Action feedbackAction;
                if (threatType == SavThreatResult.ThreatType.LOW_REPUTATION.getId()) {
                    feedbackAction = Sxl4Engine.Action.LOW_REP_ALLOWED;
                } else if (threatType == SavThreatResult.ThreatType.PUA.getId()) {
                    feedbackAction = Sxl4Engine.Action.PUA_ALLOWED;
                } else {
                    feedbackAction = Sxl4Engine.Action.MALWARE_ALLOWED;
                }
                submitCallable(new FeedbackTask(item.getFingerprint(), feedbackAction));
            } else {
                TraceLog.logErrorWithTag(
                        "AddToAllowListTask",
                        "No quarantine item for identifier " + identifier);
            }

            // Submitted on both branches, so the threat count is refreshed even when no quarantine
            // item was found.
            submitCallable(new QuarantineAlertTask.CountThreatsSubTask());
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable(
                    "AddToAllowListTask", "exception while running task.", e);
        }
    }

    /**
     * Static accessor that the inner step calls with AddToAllowListTask.this to read the outer
     * identifier.
     */
    private static String getIdentifier(AddToAllowListTask task) {
        return task.identifier;
    }

    /**
     * Adds the identifier to the user-defined allowlist, if it is not already
     * contained in the allowlist.
     */
    class AllowListUpdateStep extends QueuedTask {

        @Override
        public void execute() {

            try {
                // Never true; keeps the checked catch below valid
                if (false) {
                    throw (PackageManager.NameNotFoundException) null;
                }

                // The entry is added with USER as its originator.
                if (!isInUserAllowList()) {
                    TraceLog.logInfoWithTag("AddToAllowListTask", "Add to user allow list: " + getIdentifier(AddToAllowListTask.this));
                    addToUserAllowList();
                }
            } catch (PackageManager.NameNotFoundException e) {
                TraceLog.logErrorWithTag(
                        "AddToAllowListTask",
                        "Cannot find APK file " + getIdentifier(AddToAllowListTask.this));
            }
        }

        private boolean isInUserAllowList() {
            return DataStore.getInstance(getContext())
                    .isInAllowList(getIdentifier(AddToAllowListTask.this));
        }

        private void addToUserAllowList() {
            DataStore.getInstance(getContext()).addAllowListEntry(
                    getIdentifier(AddToAllowListTask.this),
                    DataStore.AllowListEntryOriginator.USER);
        }
    }
}
