/*
 * Singleton front for the quarantine table: it adds, replaces, looks up, counts and removes
 * quarantined items, and after a change it calls the registered listeners and sends a protected
 * broadcast. Every public method is synchronized on the single instance, so reads and writes from
 * different threads happen one at a time. A newly added item is logged, gets a ThreatReminderTask
 * flagged true, is sent to the cloud notifier and produces an analytics event. Removal submits a
 * ThreatReminderTask flagged false and, for an uninstalled package, a SendFeedbackTask. Reading
 * the item cursor first purges rows whose file or package is gone, so counts and lists cover only
 * items that still exist.
 */
package com.dalvavio.smsec.plugin.scanner.quarantine;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import app.scan2.SendFeedbackTask;
import app.scan2.ThreatReminderTask;

import com.dalvavio.analytics.AnalyticsHub;
import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.sav.SavThreatResult;
import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;
import com.dalvavio.smsec.plugin.scanner.quarantine.cloud.QuarantineCloudNotifier;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * quarantine manager that handles installed package quarantine and removable sd card quarantine,
 * their listener and database access
 */
public final class QuarantineManager {

    private static QuarantineManager instance;

    /**
     * Creates the instance lazily; synchronizing on the class stops two threads from creating two
     * instances.
     */
    public static synchronized QuarantineManager getInstance() {
        if (instance == null) {
            instance = new QuarantineManager();
        }
        return instance;
    }

    /**
     * A plain HashSet, guarded by the instance lock that the synchronized methods using it hold.
     */
    private final Set<QuarantineListener> listeners = new HashSet<>();

    private QuarantineManager() {
    }

    /**
     * Returns the first matching row or null; try-with-resources closes the cursor even when
     * parsing throws.
     */
    private synchronized QuarantineItem queryFirstItem(Context ctx, String selection, String[] selectionArgs) {
        QuarantineItem itemToFind = null;
        try (Cursor foundCursor = DataStore.getInstance(ctx).queryQuarantineWhere(selection, selectionArgs)) {
            if (foundCursor != null && foundCursor.moveToFirst()) {
                itemToFind = QuarantineItem.cursorToQuarantineItem(foundCursor);
            }
        }
        return itemToFind;
    }

    /**
     * Unlike queryFirstItem, this goes through rawQuarantineQuery; getItemById uses it.
     */
    private synchronized QuarantineItem queryFirstItemOfTable(Context ctx, String selection, String[] selectionArgs) {
        QuarantineItem itemToFind = null;
        try (Cursor foundCursor = DataStore.getInstance(ctx).rawQuarantineQuery(selection, selectionArgs)) {
            if (foundCursor != null && foundCursor.moveToFirst()) {
                itemToFind = QuarantineItem.cursorToQuarantineItem(foundCursor);
            }
        }
        return itemToFind;
    }

    private void logDetection(QuarantineItem item) {
        // Only malicious or low-reputation types produce an event; other types return here.
        if (!(item.getThreatType().isMalicious() || item.getThreatType().isLowReputation())) {
            return;
        }
        // If a type reports both, the malicious event name wins.
        String eventName = item.getThreatType().isMalicious() ? "scanner_threat_found" : "scanner_low_rep_found";
        // A low-reputation file that is not a package sends a fixed label instead of its path;
        // packages and malicious items send their identifier.
        String eventValue = item.getThreatType().isLowReputation() && !QuarantineItem.isInstalledAPK(
                item) ? "scanner_low_rep_file" : item.getIdentifier();

        Map<String, String> params = new HashMap<>();
        params.put("event_value", eventValue);
        params.put("event_type", item.getThreatType() != null ? item.getThreatType().name() : "");
        params.put("event_detection", item.getThreatName());
        // Hashes are added only when a fingerprint exists or can be deserialized.
        if (null != item.getFingerprint()) {
            params.put("event_file_hash", item.getFingerprint().getFileSHA256());
            params.put("event_cert_hash", item.getFingerprint().getCertSHA1());
        }
        AnalyticsHub.INSTANCE.trackEventWithParams(eventName, params);

    }

    /**
     * Keyed by identifier. An existing entry with equal type, identifier and name is left alone. A
     * higher-severity item replaces it, and so does one of equal severity with a different name. A
     * lower-severity item replaces it only when allowUpgrade is true. The full logging, reminder,
     * cloud and analytics path runs only for a new entry; a replacement only notifies listeners.
     */
    public synchronized void addOrUpdateItem(Context ctx, QuarantineItem item, boolean allowUpgrade) {
        Cursor cursor = DataStore.getInstance(ctx)
                .rawQuarantineQuery("identifier=?", new String[]{item.getIdentifier()});
        // The cursor is closed in both branches before any write.
        if (cursor.moveToFirst()) {

            QuarantineItem existingItem = QuarantineItem.cursorToQuarantineItem(cursor);
            cursor.close();

            // no update for equal values
            if (item.equalsMainValues(existingItem)) return;

            // remove for item insertion severity upgrade
            if (item.getThreatType().compareSeverity(existingItem.getThreatType()) > 0) {
                // Removes by identifier first; the delete by database id below still runs
                // afterwards.
                DataStore.getInstance(ctx).removeQuarantineEntry(item.getIdentifier());
            }

            // Early exit - trying to downgrade
            if (item.getThreatType().compareSeverity(existingItem.getThreatType()) < 0 && !allowUpgrade)
                return;

            // The replacement is inserted as a new row, and the returned id is not stored on the
            // item.
            DataStore.getInstance(ctx).deleteQuarantineEntry((int) existingItem.getDataBaseID());

            DataStore.getInstance(ctx).addQuarantineEntry(item.getIdentifier(),
                    item.getSerializedFingerprint(), item.getThreatName(), item.getThreatType().getId());

            notifyListeners(ctx);

        } else {
            cursor.close();
            long dbId = DataStore.getInstance(ctx)
                    .addQuarantineEntry(item.getIdentifier(), item.getSerializedFingerprint(), item.getThreatName(),
                            item.getThreatType().getId());

            // A negative id means the insert failed, so nothing is logged or notified.
            if (dbId < 0) {
                return;
            }
            item.setDataBaseId(dbId);
            // The id is set before the tasks below receive the item.
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_QUARANTINE_ADD_ITEM, item.getIdentifier());

            // Log for user
            if (item.getThreatType().equals(SavThreatResult.ThreatType.LOW_REPUTATION) && SmSecPreferences.getInstance(ctx)
                    .getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED)) {
                SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_QUARANTINE_REMOVED_ITEM_FOR_USER_LOG, String.format(
                        ctx.getResources().getString(ScannerResourceIds.quarantineAddedItemLog),
                        item.getIdentifier()));
            } else if (item.getThreatType().equals(SavThreatResult.ThreatType.PUA) && SmSecPreferences.getInstance(
                    ctx).getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA)) {
                SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_QUARANTINE_REMOVED_ITEM_FOR_USER_LOG, String.format(
                        ctx.getResources().getString(ScannerResourceIds.quarantineAddedItemLog),
                        item.getIdentifier()));
            } else if (item.getThreatType().equals(SavThreatResult.ThreatType.SURVEILLANCE)) {
                SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_QUARANTINE_REMOVED_ITEM_FOR_USER_LOG, String.format(
                        ctx.getResources().getString(ScannerResourceIds.quarantineAddedItemLog),
                        item.getIdentifier()));
            } else if (item.getThreatType().equals(SavThreatResult.ThreatType.SUSPICIOUS)
                    || item.getThreatType().equals(SavThreatResult.ThreatType.THREAT)) {
                // This message also carries the threat name, unlike the branches above.
                SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_QUARANTINE_REMOVED_ITEM_FOR_USER_LOG, String.format(
                        ctx.getResources().getString(ScannerResourceIds.quarantineAddedThreatLog),
                        item.getIdentifier(),
                        item.getThreatName()));
            }

            // Runs on the shared executor, off the calling thread.
            TaskPriorityThreadPoolExecutor.getInstance().submit(new ThreatReminderTask(item, true));

            notifyListeners(ctx);

            QuarantineCloudNotifier.sendItemAdded(ctx, item);

            logDetection(item);
        }
    }

    /**
     * Keyed by identifier, so a duplicate identifier keeps the later row. Unlike getItemsCursor,
     * this does not purge missing items.
     */
    public synchronized HashMap<String, QuarantineItem> getAllItems(Context ctx) {
        HashMap<String, QuarantineItem> items = new HashMap<>();
        try (Cursor cursor = DataStore.getInstance(ctx).rawQuarantineQuery(null, null)) {
            while (cursor.moveToNext()) {
                QuarantineItem item = QuarantineItem.cursorToQuarantineItem(cursor);
                items.put(item.getIdentifier(), item);
            }
        }
        return items;
    }

    public synchronized QuarantineItem getItemByIdentifier(Context context, String identifier) {
        return queryFirstItem(context, "identifier=?", new String[]{identifier});
    }

    public synchronized int countByType(Context ctx, SavThreatResult.ThreatType type) {
        int count;
        // The type's numeric id is passed as a string selection argument.
        String[] selectionArgs = {String.valueOf(type.getId())};
        try (Cursor queryEntries = DataStore.getInstance(ctx).queryQuarantineWhere(
                "threatType=?", selectionArgs)) {
            count = queryEntries.getCount();
        }
        return count;

    }

    public synchronized int getItemCount(Context ctx) {
        // Goes through getItemsCursor, so it also purges missing items and may notify listeners.
        try (Cursor qc = getItemsCursor(ctx)) {
            return qc.getCount();
        }
    }

    public synchronized Cursor getItemsCursor(Context ctx) {
        return queryItemsCursor(ctx, null);
    }

    public synchronized Cursor queryItemsCursor(Context ctx, String orderBy) {

        // Remove items whose file or installed package no longer exists
        try (Cursor allEntries = DataStore.getInstance(ctx).getQuarantineList()) {
            // Rows are collected first and removed after the loop, so the table does not change
            // while this cursor reads it.
            Set<QuarantineItem> removeList = new HashSet<>();
            while (allEntries.moveToNext()) {
                QuarantineItem item = QuarantineItem.cursorToQuarantineItem(allEntries);
                if (!item.stillExists(ctx)) {
                    removeList.add(item);
                }
            }
            for (QuarantineItem item : removeList) {
                // Each removal goes through removeItem, so each one logs, notifies listeners and
                // informs the cloud notifier.
                removeItem(ctx, item);
            }
        }
        // The caller owns the returned cursor and must close it; a null orderBy is passed through
        // to the data store.
        return DataStore.getInstance(ctx).getQuarantineListOrderedBy(orderBy);
    }

    public synchronized QuarantineItem getItemById(Context context, long databaseId) {
        return queryFirstItemOfTable(context, "_id=?", new String[]{String.valueOf(
                databaseId)});
    }

    public synchronized void notifyListeners(Context ctx) {

        // Listeners run on the calling thread while the manager lock is held, and the broadcast
        // follows them.
        for (QuarantineListener listener : listeners) {
            if (listener != null) {
                listener.onQuarantineChanged();
            }
        }

        ReceiverUtils.sendProtectedBroadcast(ctx,
                new Intent("com.dalvavio.smsec.action.SCANNER_QUARANTINE_UPDATED"));
    }

    public synchronized boolean isEmpty(Context ctx) {
        // Calling this purges missing items as a side effect, through getItemCount.
        return getItemCount(ctx) <= 0;
    }


    /**
     * @param listener if null {@link HashSet#add(Object)} will not be invoked
     */
    public synchronized void addListener(QuarantineListener listener) {
        if (listener != null) {
            // Adding a listener that is already present leaves the set unchanged.
            listeners.add(listener);
        }
    }

    /**
     * @param item the item to remove
     */
    public synchronized void removeItem(Context ctx, QuarantineItem item) {

        // The message is built before the row is deleted; low-reputation items use a message
        // without the threat name.
        String logSentence = item.getThreatType().equals(SavThreatResult.ThreatType.LOW_REPUTATION) ? String.format(
                ctx.getResources().getString(ScannerResourceIds.quarantineRemovedItemLog),
                item.getIdentifier()) : String.format(ctx.getResources().getString(ScannerResourceIds.quarantineRemovedThreatLog),
                item.getIdentifier(),
                item.getThreatName());

        TaskPriorityThreadPoolExecutor.getInstance().submit(new ThreatReminderTask(item, false));

        // Only package items can count as uninstalled, so file items never send feedback.
        if (item.hasBeenDeinstalled(ctx)) {
            TaskPriorityThreadPoolExecutor.getInstance().submit(new SendFeedbackTask(item));
        }

        // The logs, listener calls and cloud message follow only when the delete succeeds, so a
        // row that is already gone produces none of them; the reminder task above is submitted
        // either way.
        if (DataStore.getInstance(ctx).deleteQuarantineEntry((int) item.getDataBaseID())) {
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_QUARANTINE_REMOVED_ITEM, item.getIdentifier());
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_QUARANTINE_REMOVED_ITEM_FOR_USER_LOG, logSentence);
            notifyListeners(ctx);

            QuarantineCloudNotifier.sendItemDeleted(ctx, item);
        }

    }


    /**
     * @param listener a quarantine listener
     */
    public synchronized void removeListener(QuarantineListener listener) {
        if (listener != null) {
            // Removing a listener that is absent does nothing.
            listeners.remove(listener);
        }
    }
}
