/*
 * Updates alert state for one quarantined item, with notifyUser choosing one of two ways. With
 * notifyUser, ThreatNotifySubTask increments the alert for the item's threat type and, for most
 * types, records today's noon as the last reminder time. Without it, ThreatCountSubTask asks
 * QuarantineManager how many quarantined items share the type and sets the alert to that total. In
 * both ways, PUA alerts depend on the PUA-scanning preference and low-reputation alerts on the
 * trusted-only preference; any other threat type changes nothing.
 */
package app.scan2;

import alertmanager.AlertManager;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.threading.AbstractPriorityTask;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import java.util.Calendar;

import scan.QueuedTask;

public class ThreatReminderTask extends AbstractPriorityTask {
    /**
     * Only the item's threat type is read by the subtasks.
     */
    private final QuarantineItem item;

    private final boolean notifyUser;

    public ThreatReminderTask(QuarantineItem item, boolean notifyUser) {
        super(TaskPriorityThreadPoolExecutor.TaskPriority.MANUAL_SCAN);
        this.item = item;
        this.notifyUser = notifyUser;
    }

    @Override
    public void doWork() {
        // Exactly one of the two subtasks is queued per run.
        if (notifyUser){
            submitCallable(new ThreatNotifySubTask());
        } else {
            submitCallable(new ThreatCountSubTask());
        }
    }

    private final class ThreatNotifySubTask extends QueuedTask {
        @Override
        public void runTask() {
            // THREAT, SUSPICIOUS and SURVEILLANCE always increment their alert; PUA increments
            // only with PUA scanning enabled, and low reputation only with trusted-only
            // protection.
            switch (item.getThreatType()) {
                case THREAT:
                    AlertManager.incrementAlertItem(getContext(),
                            EAlertItemDb.MALICIOUS_APP_FOUND);
                    // Stores noon of the current day rather than the current time, so every
                    // reminder on the same day records the same value; a reminder at 08:15 or at
                    // 19:40 both store 12:00:00.000 of that date.
                    SmSecPreferences.getInstance(getContext()).putLong(
                            SmSecPreferences.Preferences.PREF_THREAT_REMINDER_LAST_NOTIFICATION,
                            noonMillis());
                    break;
                case SUSPICIOUS:
                    AlertManager.incrementAlertItem(getContext(),
                            EAlertItemDb.SUSPICIOUS_APP_FOUND);
                    SmSecPreferences.getInstance(getContext()).putLong(
                            SmSecPreferences.Preferences.PREF_THREAT_REMINDER_LAST_NOTIFICATION,
                            noonMillis());
                    break;
                case SURVEILLANCE:
                    AlertManager.incrementAlertItem(getContext(),
                            EAlertItemDb.SURVEILLANCE_APP_FOUND);
                    SmSecPreferences.getInstance(getContext()).putLong(
                            SmSecPreferences.Preferences.PREF_THREAT_REMINDER_LAST_NOTIFICATION,
                            noonMillis());
                    break;
                case PUA:
                    if (SmSecPreferences.getInstance(getContext()).getBoolean(
                            SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA)) {
                        // With PUA scanning off, neither the alert nor the last reminder time
                        // changes.
                        AlertManager.incrementAlertItem(getContext(),
                                EAlertItemDb.PUA_FOUND);
                        SmSecPreferences.getInstance(getContext()).putLong(
                                SmSecPreferences.Preferences.PREF_THREAT_REMINDER_LAST_NOTIFICATION,
                                noonMillis());
                    }
                    break;
                case LOW_REPUTATION:
                    // Low reputation increments its alert but never updates the last reminder
                    // time.
                    if (SmSecPreferences.getInstance(getContext()).getBoolean(
                            SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED)) {
                        AlertManager.incrementAlertItem(getContext(),
                                EAlertItemDb.LOW_REP_APP_FOUND);
                    }
                    break;
                default:
                    // nothing
            }
        }
    }

    private final class ThreatCountSubTask extends QueuedTask {
        @Override
        public void runTask() {
            // The count covers every quarantined item of this type, not just this item, so the
            // alert is overwritten with an absolute total; for example, 4 quarantined suspicious
            // apps set the suspicious alert to 4.
            int threatCount = QuarantineManager
                    .getInstance().countByType(
                            getContext(),
                            item.getThreatType());

            switch (item.getThreatType()) {
                case THREAT:
                    AlertManager.setAlertCount(getContext(),
                            EAlertItemDb.MALICIOUS_APP_FOUND, threatCount);
                    break;
                case SUSPICIOUS:
                    AlertManager.setAlertCount(getContext(),
                            EAlertItemDb.SUSPICIOUS_APP_FOUND,
                            threatCount);
                    break;
                case SURVEILLANCE:
                    AlertManager.setAlertCount(getContext(),
                            EAlertItemDb.SURVEILLANCE_APP_FOUND,
                            threatCount);
                    break;
                case PUA:
                    // With the preference off, the alert is forced to 0 even when such items are
                    // quarantined.
                    if (SmSecPreferences.getInstance(getContext()).getBoolean(
                            SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA)) {
                        AlertManager.setAlertCount(getContext(),
                                EAlertItemDb.PUA_FOUND, threatCount);
                    } else {
                        AlertManager.setAlertCount(getContext(),
                                EAlertItemDb.PUA_FOUND, 0);
                    }
                    break;
                case LOW_REPUTATION:
                    if (SmSecPreferences.getInstance(getContext()).getBoolean(
                            SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED)) {
                        AlertManager.setAlertCount(getContext(),
                                EAlertItemDb.LOW_REP_APP_FOUND, threatCount);
                    } else {
                        AlertManager.setAlertCount(getContext(),
                                EAlertItemDb.LOW_REP_APP_FOUND, 0);
                    }
                    break;
                default:
                    // nothing
            }
        }
    }

    /**
     * Builds 12:00:00.000 of today in the default time zone by setting the hour to 12 and the
     * minute, second and millisecond fields to their minimum of 0.
     */
    private static long noonMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND,
                calendar.getMinimum(Calendar.MILLISECOND));

        return calendar.getTimeInMillis();
    }
}
