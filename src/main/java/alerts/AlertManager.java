/*
 * Builds alert lists from the alert rows kept in DataStore and posts daily reminder notifications.
 * Each row becomes an AlertEntry through the AlertEntry factory, and rows the factory cannot map
 * are dropped. syncAlerts then checks the list against every EAlertItem that has a handler: it
 * registers or deletes database ids, and it may start a synchronize command. The public getters,
 * filters and getSummary all read through getAlerts, so each call reloads from the database and
 * syncs again. The two reminder methods share one rule, kept in SmSecPreferences: a stored noon
 * timestamp must be over a day old before another notification is posted.
 */
package alerts;

import android.content.Context;
import android.database.Cursor;

import com.dalvavio.smsec.alertmanager.EAlertCategory;
import com.dalvavio.smsec.alertmanager.EAlertFeatureAffiliation;
import com.dalvavio.smsec.alertmanager.EAlertItem;
import com.dalvavio.smsec.core.alertmanager.notifications.AlertGroupNotification;
import com.dalvavio.smsec.core.alertmanager.notifications.AlertNotification;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.notification.DalvavioNotification;
import com.dalvavio.smsec.core.smsecresources.ui.NotificationHelper;
import com.dalvavio.smsec.plugin.scanner.ThreatFoundNotification;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;

import app.install.PackageUtils;
import logging.TraceLog;
import command.CommandStarter;
import alertmanager.AlertStatusProvider;
import app.alerts.AlertEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Management class looking for IDs in database and mapping them to known IDs
 * using the EAlertItem enumeration. Features register an alert by adding
 * an entry to EAlertItem.
 * */
public class AlertManager {

    /**
     * Eager singleton: created when the class is initialised, and the private constructor blocks
     * any other instance.
     */
    private final static AlertManager instance = new AlertManager();


    private static final String TAG = "alertManager";

    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000, the least age a reminder timestamp must have
     * before another reminder is posted.
     */
    private static final long DAY_IN_MILLIS = 86400000L;

    private AlertManager() {
    }

    /**
     * Gets the singleton instance.
     *
     * @return singleton instance.
     */
    public static AlertManager getInstance() {
        return instance;
    }

    /**
     * This method is used within {@link AlertManager#showMissingConfigReminder(Context)} to collect the
     * alerts that are not ignored and not shown as separate notification.
     *
     * @param context Application context to load alerts.
     * @return List of alert entries with missing conf.
     */
    private ArrayList<AlertEntry> loadReminderAlerts(final Context context) {
        ArrayList<AlertEntry> configurationAlerts = new ArrayList<AlertEntry>();

        Cursor alertCursor = null;
        try {
            // Reads every stored alert row; the cursor is closed in the finally block whether the
            // loop ends normally or throws.
            alertCursor = DataStore.getInstance(context).getAlertItems();
            if (alertCursor != null) {
                // On an empty cursor isAfterLast is already true after moveToFirst, so the loop
                // body never runs and an empty list is returned.
                alertCursor.moveToFirst();
                while (!alertCursor.isAfterLast()) {
                    // load alert properties
                    final int id = alertCursor.getInt(DataStore.TableColumn.ALERT_ID.getColumnIndex(alertCursor));
                    final int count = alertCursor.getInt(DataStore.TableColumn.ALERT_COUNT.getColumnIndex(alertCursor));
                    final String info = alertCursor.getString(DataStore.TableColumn.ALERT_INFO.getColumnIndex(alertCursor));
                    // The stored ignore column is non-zero for ignored alerts; it is inverted
                    // below into the factory's active flag.
                    boolean ignore = alertCursor.getInt(DataStore.TableColumn.ALERT_IGNORE.getColumnIndex(alertCursor)) != 0;

                    // create alert entry
                    AlertEntry alertEntry = AlertEntry.AlertFactory.getInstance().createAlertById(id, count, info, !ignore);
                    // The factory returns null for ids it cannot map to an EAlertItem; such rows
                    // are skipped silently here, unlike in loadAlerts.
                    if (alertEntry != null ) {
                        // Keeps only active alerts that are grouped into one reminder; items with
                        // their own separate notification are left out of the group.
                        if (!alertEntry.getAlertItem().isSeparateNotification() && alertEntry.isActive()) {
                            configurationAlerts.add(alertEntry);
                        }
                    }
                    alertCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any failure while reading stops the loop, and the alerts collected so far are still
            // returned.
            TraceLog.logErrorWithTagAndThrowable(TAG, "readWhiteListedApps fails with an exception", e);
        } finally {
            // Closes only a cursor that was obtained and is still open, so a null cursor from
            // getAlertItems is fine.
            if ((alertCursor != null) && !alertCursor.isClosed()) {
                alertCursor.close();
            }
        }
        return configurationAlerts;
    }

    /**
     * Same row walk as loadReminderAlerts, but it keeps every mapped alert, ignored ones included,
     * and does not filter by notification type.
     */
    private ArrayList<AlertEntry> loadAlerts(final Context context) {
        ArrayList<AlertEntry> alerts = new ArrayList<>();

        Cursor alertCursor = null;
        try {
            alertCursor = DataStore.getInstance(context).getAlertItems();
            if (alertCursor != null) {

                alertCursor.moveToFirst();
                while (!alertCursor.isAfterLast()) {
                    // load alert properties
                    final int id = alertCursor.getInt(DataStore.TableColumn.ALERT_ID.getColumnIndex(alertCursor));
                    final int count = alertCursor.getInt(DataStore.TableColumn.ALERT_COUNT.getColumnIndex(alertCursor));
                    final String info = alertCursor.getString(DataStore.TableColumn.ALERT_INFO.getColumnIndex(alertCursor));
                    boolean ignore = alertCursor.getInt(DataStore.TableColumn.ALERT_IGNORE.getColumnIndex(alertCursor)) != 0;

                    // create alert entry
                    AlertEntry alertEntry = AlertEntry.AlertFactory.getInstance().createAlertById(id, count, info, !ignore);
                    // Unmapped ids are logged at debug level and left out of the result; the
                    // database row itself is not touched.
                    if (alertEntry != null)
                        alerts.add(alertEntry);
                    else
                        TraceLog.logDebugWithTag(TAG, "no alert item found for alarm id: " + id);
                    alertCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable(TAG, "readWhiteListedApps fails with an exception", e);
        } finally {
            if ((alertCursor != null) && !alertCursor.isClosed()) {
                alertCursor.close();
            }
        }
        return alerts;
    }


    /**
     * Compares all registered {@link EAlertItem}s with the given list of currently existing alerts.
     * Updates the alertItem registrations if they differ.
     *
     * @param context Application context.
     * @param alerts List of alerts to compare with.
     */
    private void syncAlerts(final Context context, List<AlertEntry> alerts) {
        // Set when an enabled handler's alert is newly registered; it triggers at most one
        // synchronize after the loop.
        boolean needsSyncReminder = false;

        for (EAlertItem alertItem : EAlertItem.values()) {
            AlertStatusProvider alertHandler = alertItem.getAlertHandler();
            if (alertHandler != null) {
                AlertEntry alertEntry = AlertEntry.AlertFactory.getInstance().createAlertFromItem(alertItem);

                // Membership depends on AlertEntry equality between the freshly built entry and
                // the entries loaded from the database.
                final boolean isListed = alerts.contains(alertEntry);

                // A handler that reports active only causes removal, and only when it also reports
                // unsupported and its alert is currently listed.
                if (alertHandler.isActive(context)) {

                    // only remove if currently listed
                    if (!alertHandler.isSupported() && isListed) {
                        // The database id and the in-memory entry are removed together, so the
                        // caller's list matches the stored rows.
                        alertmanager.AlertManager.deleteAlertId(context, alertItem.getAlertDbId());
                        alerts.remove(alertEntry);
                    }

                } else {

                    // only add if currently not listed
                    if (!isListed) {
                        // An inactive handler whose alert is missing gets its id registered in the
                        // database and its entry appended to the caller's list.
                        alertmanager.AlertManager.registerAlertId(context, alertItem.getAlertDbId());
                        alerts.add(alertEntry);
                        // Only alerts of enabled handlers request a synchronize; disabled ones are
                        // registered without one.
                        if (alertItem.getAlertHandler().isEnabled())
                            needsSyncReminder = true;

                    }
                }

            }
        }

        // The synchronize command is started only for cloud-managed installs, and only once,
        // however many alerts were added.
        if (needsSyncReminder && SmSecPreferences.getInstance(context).isCloudManaged()) {
            CommandStarter.startSynchronize(context);
        }
    }

    /**
     * Check if all configuration is set properly and notify otherwise.
     *
     * @param context Application context.
     */
    public void showMissingConfigReminder(final Context context) {
        // don't check for alerts if database is not initialized
        if (!DataStore.isInitComplete(context)) {
            return;
        }

        // check timestamp of the last notification
        final long lastNotificationTime = SmSecPreferences.getInstance(context).getLong(SmSecPreferences.Preferences.PREF_CONFIG_MISSING_REMINDER_LAST_NOTIFICATION);

        // Zero means no pending reminder, so it fires at once. Otherwise the stored value is noon
        // of the day of the last reminder. Example: a reminder posted at 09:00 stores 12:00 that
        // day, and the next one is allowed only after 12:00 the next day, so reminders come at
        // most once per calendar day.
        if (lastNotificationTime == 0 || ((currentTimeMillis() - lastNotificationTime) > DAY_IN_MILLIS )) {
            ArrayList<AlertEntry> configurationAlerts = loadReminderAlerts(context);

            // With no active grouped alerts the timestamp is reset, so a reminder can fire on the
            // next call as soon as such alerts appear.
            if (!configurationAlerts.isEmpty()) {
                List<DalvavioNotification> notificationList = new ArrayList<>();

                for (AlertEntry alert : configurationAlerts) {
                    notificationList.add(new AlertNotification(context, alert.getAlertItem().getAlertHandler()));
                }

                if (!notificationList.isEmpty()) {
                    // All active grouped alerts are posted as one group notification, each built
                    // from its item's handler.
                    NotificationHelper.postNotificationAsync(context, new AlertGroupNotification(context, notificationList));
                }
                //save timestamp of display to settings to avoid notification spam
                SmSecPreferences.getInstance(context).putLong(SmSecPreferences.Preferences.PREF_CONFIG_MISSING_REMINDER_LAST_NOTIFICATION, noonTimeMillis());
            } else {
                // Zero makes the next check above pass at once.
                SmSecPreferences.getInstance(context).putLong(SmSecPreferences.Preferences.PREF_CONFIG_MISSING_REMINDER_LAST_NOTIFICATION, 0L);
            }
        }
    }

    /**
     * Shows a reminder notification for malicious items in the quarantine.
     *
     * @param context the context
     */
    public void showThreatReminder(final Context context) {
        QuarantineManager quarantineManager = QuarantineManager.getInstance();
        // An empty quarantine takes the else branch and resets the timestamp to zero.
        if (!quarantineManager.isEmpty(context)) {

            SmSecPreferences prefs = SmSecPreferences.getInstance(context);
            long lastNotificationTime = prefs.getLong(SmSecPreferences.Preferences.PREF_THREAT_REMINDER_LAST_NOTIFICATION);

            // A zero timestamp only starts the clock. Example: items found at 15:00 store noon
            // today, so the first notification is posted after noon tomorrow.
            if (lastNotificationTime == 0) {
                // first run: only store the timestamp
                prefs.putLong(SmSecPreferences.Preferences.PREF_THREAT_REMINDER_LAST_NOTIFICATION, noonTimeMillis());
            } else if (lastNotificationTime != 0 && (currentTimeMillis() - lastNotificationTime) > DAY_IN_MILLIS ) {
                // should show the notification, cursor needs to closed after iterating through items
                Cursor notificationCursor = null;
                try {
                    notificationCursor = quarantineManager.getItemsCursor(context);
                    List<DalvavioNotification> notificationList = new ArrayList<>();
                    // The cursor starts before the first row, so moveToNext both advances and
                    // stops after the last row.
                    while (notificationCursor.moveToNext()) {
                        QuarantineItem item = QuarantineItem.cursorToQuarantineItem(notificationCursor);
                        // Non-malicious quarantine items are skipped, so the group may end up
                        // empty and nothing is posted.
                        if (item.getThreatType().isMalicious()) {
                            // Installed packages are shown by app label. Other items are shown by
                            // the text after the last separator, e.g. "/sdcard/Download/x.apk"
                            // becomes "x.apk".
                            String identifierOrLabel = (QuarantineItem.isInstalledAPK(item)) ? PackageUtils.getAppLabel(context, item.getIdentifier()).toString() :
                                    item.getIdentifier().substring(item.getIdentifier().lastIndexOf(File.separator) + 1);
                            notificationList.add(new ThreatFoundNotification(context, identifierOrLabel, item.getIdentifier()));
                        }
                    }

                    if (!notificationList.isEmpty()) {
                        // An instance with empty label and identifier is built only to call
                        // getGroupNotification, which wraps the collected notifications.
                        final DalvavioNotification groupNotification = new ThreatFoundNotification(context, "", "").getGroupNotification(context, notificationList);
                        NotificationHelper.postNotificationAsync(context, groupNotification);
                    }
                } catch (Exception e) {
                    TraceLog.logErrorWithTagAndThrowable(TAG, "displayQuarantineNotification failed with exception", e);
                } finally {
                    if (notificationCursor != null && !notificationCursor.isClosed()) {
                        notificationCursor.close();
                    }
                }
                // Runs after the finally block, so the timestamp advances even when reading failed
                // or no malicious item was found.
                prefs.putLong(SmSecPreferences.Preferences.PREF_THREAT_REMINDER_LAST_NOTIFICATION, noonTimeMillis());
            }
        } else {
            // Zero makes the next non-empty quarantine go through the first-run branch again, so
            // it waits about a day before notifying.
            SmSecPreferences.getInstance(context).putLong(SmSecPreferences.Preferences.PREF_THREAT_REMINDER_LAST_NOTIFICATION, 0L);
        }
    }

    /**
     * Gets noon time in millis.
     *
     * @return noon in millis.
     */
    private static long noonTimeMillis() {
        // Uses the default time zone: today's date with the time set to 12:00:00.000 local time,
        // which can be earlier or later than now.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
        return calendar.getTimeInMillis();
    }

    /**
     * Gets current time in millis.
     *
     * @return current time in millis.
     */
    private static long currentTimeMillis() {
        // Wall-clock time, compared with the stored noon values above.
        return Calendar.getInstance().getTimeInMillis();
    }


    /**
     * Returns the alerts of the given affiliation.
     *
     * @param context Context to load alerts.
     * @param affiliation Filter by given Affiliation.
     * @return List of alerts by affiliation.
     */
    public List<AlertEntry> getActiveAlertsByAffiliation(Context context, EAlertFeatureAffiliation affiliation) {
        // An uninitialised database yields an empty list, and no sync or database write happens.
        if (!DataStore.isInitComplete(context.getApplicationContext())) {
            return new ArrayList<>();
        }
        ArrayList<AlertEntry> alerts = loadAlerts(context.getApplicationContext());
        // syncAlerts changes the loaded list in place, so newly registered alerts are included
        // before the affiliation filter runs.
        syncAlerts(context, alerts);
        return filterByAffiliation(alerts, affiliation);
    }

    /**
     * Return all alerts, also ignored are returned.
     * @param context Context to load alerts.
     * @return list of alerts.
     */
    public List<AlertEntry> getAlerts(Context context) {
        // Same guard as above. Past it, every call reloads and syncs, so it may write alert ids
        // and start a synchronize.
        if (!DataStore.isInitComplete(context.getApplicationContext()))
            return new ArrayList<>();

        ArrayList<AlertEntry> alerts = loadAlerts(context.getApplicationContext());
        syncAlerts(context, alerts);

        return alerts;
    }

    /**
     * Affiliation is an enum, so equals here behaves like the == used in filterByAffiliation.
     */
    public List<AlertEntry> getAlertsByAffiliation(Context context, EAlertFeatureAffiliation affiliation) {
        return getAlerts(context).stream().
                filter(x -> x.getAlertItem().getAlertFeatureAffiliation().equals(affiliation))
                .collect(Collectors.toList());
    }

    /**
     * Narrows the affiliation result further to one category; ignored alerts are kept.
     */
    public List<AlertEntry> getAlertsByCategory(Context context, EAlertFeatureAffiliation affiliation, EAlertCategory category) {
        return getAlertsByAffiliation(context, affiliation).stream().
                filter(x -> x.getAlertItem().getAlertCategory().equals(category))
                .collect(Collectors.toList());
    }


    /**
     * Filter given alerts by {@link EAlertFeatureAffiliation}.
     *
     * @param alerts Alerts to be filtered.
     * @param affiliation The feature affiliation to be filtered.
     * @return returns all alert defined by the given feature affiliation.
     */
    private List<AlertEntry> filterByAffiliation(List<AlertEntry> alerts, EAlertFeatureAffiliation affiliation) {
        // Builds a new list and leaves the input unchanged; order follows the input.
        List<AlertEntry> alertList = new ArrayList<AlertEntry>();
        for (AlertEntry alert : alerts) {
            if (alert.getAlertItem().getAlertFeatureAffiliation() == affiliation) {
                alertList.add(alert);
            }
        }

        return alertList;
    }

    /**
     * Holds the counts and per-feature flags computed by getSummary. The flag setters are static
     * and package-private, so the flags can be set only from this package.
     */
    public static class AlertSummary {
        private int alertCount, otherCount, ignoredCount, appSecurityCount, deviceSecurityCount, featureCount, corporateCount;
        /**
         * Public and written directly by getSummary, unlike the other flags.
         */
        public boolean linkChecker = false;
        private boolean appSecurity = false, deviceSecurity = false, network = false, webFiltering = false, wifiSecurity = false, corporate = false;


        public int getAlertCount() {
            return alertCount;
        }

        public int getOtherCount() {
            return otherCount;
        }

        public int getIgnoredCount() {
            return ignoredCount;
        }

        public boolean isAppSecurity() {
            return appSecurity;
        }

        public boolean isDeviceSecurity() { return deviceSecurity; }
        public boolean isLinkChecker() { return linkChecker; }
        public boolean isCorporate() { return corporate; }
        public boolean isNetwork() { return network; }
        /**
         * Web filtering, Wi-Fi security and link checker all set network in getSummary, so network
         * stands for all three here.
         */
        public boolean hasAnyFlag() { return appSecurity || deviceSecurity || network || corporate; }

        public boolean isWebFiltering() { return webFiltering; }
        public boolean isWifiSecurity() { return wifiSecurity; }

        static void setAppSecurity(AlertSummary summary, boolean appSecurity) {
            summary.appSecurity = appSecurity;
        }

        static void setDeviceSecurity(AlertSummary summary, boolean deviceSecurity) {
            summary.deviceSecurity = deviceSecurity;
        }

        static void setCorporate(AlertSummary summary, boolean corporate) {
            summary.corporate = corporate;
        }

        static void setNetwork(AlertSummary summary, boolean network) {
            summary.network = network;
        }

        static void setWebFiltering(AlertSummary summary, boolean webFiltering) {
            summary.webFiltering = webFiltering;
        }

        static void setWifiSecurity(AlertSummary summary, boolean wifiSecurity) {
            summary.wifiSecurity = wifiSecurity;
        }

        /**
         * Counts are plain setters with no checks; getSummary sets each one once after its loop.
         */
        public void setAlertCount(int alertCount) {
            this.alertCount = alertCount;
        }

        public void setOtherCount(int otherCount) {
            this.otherCount = otherCount;
        }

        public void setAppSecurityCount(int appSecurityCount) {
            this.appSecurityCount = appSecurityCount;
        }

        public void setDeviceSecurityCount(int deviceSecurityCount) {
            this.deviceSecurityCount = deviceSecurityCount;
        }

        public void setIgnoredCount(int ignoredCount) {
            this.ignoredCount = ignoredCount;
        }

        public void setCorporateCount(int corporateCount) {
            this.corporateCount = corporateCount;
        }

        public void setFeatureCount(int featureCount) {
            this.featureCount = featureCount;
        }
    }

    /**
     * Returns a alertSummary.
     * @param context Application context to load alerts.
     * @return Summary.
     */
    public AlertSummary getSummary(Context context) {
        // Starts with all flags false and all counts zero; only active alerts can set a flag.
        final AlertSummary summary = new AlertSummary();

        List<AlertEntry> alertList = getAlerts(context);

        int alertCount = 0;
        int otherCount = 0;
        int ignoredCount = 0;
        int corporateCount = 0;

        int appSec = 0;
        int devSec = 0;
        int featureCount = 0;

        // Example: an active ALERT-category Wi-Fi entry, an active other-category app-security
        // entry and one inactive entry give alertCount 1, otherCount 1, ignoredCount 1,
        // featureCount 1 and appSec 1. Network, Wi-Fi and app-security flags end up true.
        for (AlertEntry alert : alertList) {
            if (alert.isActive()) {
                if (alert.getAlertItem().getAlertCategory().equals(EAlertCategory.ALERT))
                    alertCount++;
                else
                    otherCount++;

                // Only the six listed affiliations set flags or feature counts; active alerts of
                // any other affiliation still count in alertCount or otherCount.
                switch (alert.getAlertItem().getAlertFeatureAffiliation()) {
                    case AFFILIATION_WIFI_SECURITY:
                        AlertSummary.setNetwork(summary, true);
                        AlertSummary.setWifiSecurity(summary, true);
                        featureCount++;
                        break;
                    case AFFILIATION_WEB_FILTERING:
                        AlertSummary.setNetwork(summary, true);
                        AlertSummary.setWebFiltering(summary, true);
                        featureCount++;
                        break;
                    case AFFILIATION_APP_SECURITY:
                        AlertSummary.setAppSecurity(summary, true);
                        appSec++;
                        break;
                    case AFFILIATION_DEVICE_SECURITY:
                        AlertSummary.setDeviceSecurity(summary, true);
                        devSec++;
                        break;
                    case AFFILIATION_CORPORATE_MANAGEMENT:
                        AlertSummary.setCorporate(summary, true);
                        corporateCount ++;
                        break;
                    case AFFILIATION_LINK_CHECKER:
                        AlertSummary.setNetwork(summary, true);
                        summary.linkChecker = true;
                        featureCount++;
                        break;
                    // other affiliations are not counted
                    default:
                        break;
                }
            } else
                ignoredCount++;
        }

        summary.setAlertCount(alertCount);
        summary.setIgnoredCount(ignoredCount);
        summary.setOtherCount(otherCount);

        summary.setAppSecurityCount(appSec);
        summary.setDeviceSecurityCount(devSec);
        summary.setFeatureCount(featureCount);
        summary.setCorporateCount(corporateCount);

        // With no flag set, the grouped alert notifications are cancelled so the shade matches the
        // summary.
        if (!summary.hasAnyFlag()) {
            NotificationHelper.cancelGroup(context, AlertNotification.ALERT_NOTIFICATION_GROUP);
        }

        return summary;
    }

}
