/*
 * Recomputes the alert counters for quarantined items. doWork only submits CountThreatsSubTask,
 * which is public and static so other tasks such as AllowListUpdateTask can queue it directly. The
 * subtask reads every quarantine row through a cursor, tallies the items per threat type, and
 * writes one count per alert kind to AlertManager. PUA and low-reputation counts are written as 0
 * unless the matching preference is enabled.
 */
package app.scan2;

import android.database.Cursor;

import alertmanager.AlertManager;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.threading.AbstractPriorityTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import logging.TraceLog;
import scan.QueuedTask;

public class QuarantineAlertTask extends AbstractPriorityTask {

    public QuarantineAlertTask(TaskPriorityThreadPoolExecutor.TaskPriority priority) {
        super(priority);
    }

    /**
     * The default priority is MANUAL_SCAN.
     */
    public QuarantineAlertTask() {
        super(TaskPriorityThreadPoolExecutor.TaskPriority.MANUAL_SCAN);
    }

    @Override
    public void doWork(){
        submitCallable(new CountThreatsSubTask());
    }

    public static class CountThreatsSubTask extends QueuedTask {

        /**
         * The counters belong to the instance and are never reset, so running the same instance
         * twice would add to the earlier totals.
         */
        int puaCount = 0;
        int maliciousCount = 0;
        int suspiciousCount = 0;
        int surveillanceCount = 0;
        int lowReputationCount = 0;

        private void countQuarantineItems() {
            // An empty cursor leaves every count at 0, so every alert kind is set to 0.
            Cursor cursor = QuarantineManager
                    .getInstance().getItemsCursor(getContext());
            try {
                // An exception while reading stops the tally, and runTask still writes the counts
                // gathered up to that point.
                while (cursor.moveToNext()) {
                    QuarantineItem item = QuarantineItem
                            .cursorToQuarantineItem(cursor);
                    // Threat types other than these five are not counted.
                    switch (item.getThreatType()) {
                        case THREAT:
                            maliciousCount++;
                            break;
                        case SUSPICIOUS:
                            suspiciousCount++;
                            break;
                        case SURVEILLANCE:
                            surveillanceCount++;
                            break;
                        case PUA:
                            puaCount++;
                            break;
                        case LOW_REPUTATION:
                            lowReputationCount++;
                    }
                }
            } catch (Exception e) {
                TraceLog.logDebugWithTagAndThrowable(
                        "AlertItemsUpdate", "Error readying Quarantine",
                        e);
            } finally {
                // Closing in finally releases the cursor even when reading fails.
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        @Override
        public void runTask() {
            SmSecPreferences prefs = SmSecPreferences.getInstance(getContext());

            countQuarantineItems();

            AlertManager.setAlertCount(getContext(),
                    EAlertItemDb.MALICIOUS_APP_FOUND, maliciousCount);

            AlertManager.setAlertCount(getContext(),
                    EAlertItemDb.SUSPICIOUS_APP_FOUND, suspiciousCount);

            AlertManager.setAlertCount(getContext(),
                    EAlertItemDb.SURVEILLANCE_APP_FOUND, surveillanceCount);

            // The PUA count is published only when PUA scanning is enabled; for example, 3
            // quarantined PUA items with the preference off still give a PUA alert count of 0.
            if (prefs
                    .getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA)) {
                AlertManager.setAlertCount(getContext(),
                        EAlertItemDb.PUA_FOUND, puaCount);
            } else {
                AlertManager.setAlertCount(getContext(),
                        EAlertItemDb.PUA_FOUND, 0);
            }

            // Likewise, low-reputation items count only when trusted-only protection is enabled;
            // otherwise the alert is set to 0.
            if (prefs.getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED)) {
                AlertManager.setAlertCount(getContext(),
                        EAlertItemDb.LOW_REP_APP_FOUND, lowReputationCount);
            } else {
                AlertManager.setAlertCount(getContext(),
                        EAlertItemDb.LOW_REP_APP_FOUND, 0);
            }
        }
    }
}
