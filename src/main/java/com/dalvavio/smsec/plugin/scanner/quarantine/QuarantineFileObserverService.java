/*
 * Keeps a FileObserver on each quarantined item that is a file rather than an installed package,
 * so that deleting or moving the file drops it from the quarantine. Each start command runs
 * startWatchingAll on a background task. That method first prunes watched paths whose files are
 * gone, then adds an observer for each new quarantine row, keyed by identifier in a shared map. A
 * local "SD_CARD_THREAT_DELETED" broadcast, such as the one ThreatFileObserver sends, reaches
 * DeletedThreatReceiver, which calls discardWatchedItem to delete the quarantine row and stop the
 * observer. The methods that touch the map are synchronized on the service, so the background task
 * and the main-thread receiver run them one at a time.
 */
package com.dalvavio.smsec.plugin.scanner.quarantine;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.FileObserver;
import android.os.IBinder;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.TraceLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * this service handles external quarantine items that still exist on the SD Card.
 */
public class QuarantineFileObserverService extends Service implements QuarantineListener {

    /**
     * Static so that ThreatFileObserver can reach a context for its broadcasts; it is set in
     * onCreate through registerDeletedReceiver and is null before that.
     */
    private static Context appContext;
    /**
     * Keyed by quarantine identifier, which is a file path here; an entry exists only after its
     * observer has started.
     */
    private final ConcurrentHashMap<String, ThreatFileObserver> threatObserver = new ConcurrentHashMap<>();

    /**
     * Static nested, so the task holds no implicit outer reference; the service arrives as the
     * first argument instead.
     */
    private static class ObserverTask extends AsyncTask<QuarantineFileObserverService, Void, Void> {
        @Override
        protected Void doInBackground(QuarantineFileObserverService... params) {
            params[0].startWatchingAll();
            return null;
        }
    }

    /**
     * remove all marked items that are not readable anymore
     */
    private synchronized void pruneMissingFiles() {
        // Iterating a ConcurrentHashMap tolerates discardWatchedItem removing entries during the
        // loop.
        for (Map.Entry<String, ThreatFileObserver> entry : threatObserver.entrySet()) {
            if (!new File(entry.getKey()).exists() && entry.getValue() != null) {
                // This deletes the quarantine row as well as stopping the observer.
                discardWatchedItem(entry.getKey());
            }
        }
    }

    static Context getAppContext() {
        return appContext;
    }

    /**
     * receives messages if the user has deleted a quarantined item in the list
     */
    class DeletedThreatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any intent whose action is not the deletion action.
            if (!"SD_CARD_THREAT_DELETED".equals(intent.getAction())) {
                return;
            }
            discardWatchedItem(intent.getStringExtra(
                "SD_CARD_THREAT_DELETED_PATH"));
        }
    }

    /**
     * Kept so that onDestroy unregisters the same instance that was registered.
     */
    private DeletedThreatReceiver deletedReceiver;

    private void registerDeletedReceiver() {
        appContext = this.getApplicationContext();
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(appContext);
        deletedReceiver = new DeletedThreatReceiver();
        bm.registerReceiver(deletedReceiver, new IntentFilter("SD_CARD_THREAT_DELETED"));
    }

    /**
     * starts all the {@link FileObserver}s for each quarantined item that still exists
     */
    private synchronized void startWatchingAll() {
        pruneMissingFiles();
        // getItemsCursor itself removes rows whose file or package no longer exists before it
        // returns.
        Cursor threatItems = QuarantineManager.getInstance().getItemsCursor(getApplicationContext());
        while (threatItems.moveToNext()) {
            QuarantineItem item = QuarantineItem.cursorToQuarantineItem(threatItems);
            // Skips identifiers that are already watched, so repeated calls do not stack duplicate
            // observers.
            if (QuarantineItem.isInstalledAPK(item) /*installed packages will notify us via package manager*/
                    || threatObserver.containsKey(item.getIdentifier()))
                continue;
            ThreatFileObserver newObserver = new ThreatFileObserver(item.getIdentifier());
            try {
                // Start watching
                newObserver.startWatching();
                // The entry is stored only after startWatching succeeds, so a failed item is tried
                // again on the next call.
                threatObserver.put(item.getIdentifier(), newObserver);
            } catch (Exception ex) {
                TraceLog.logErrorWithTagAndThrowable("QuarantineFileObserverService",
                    "Failed start ThreatObserver", ex);
            }
        }
        threatItems.close();
    }

    /**
     * stops {@link #threatObserver} for identifier
     */
    private synchronized void discardWatchedItem(String identifier) {
        // When no quarantine row matches, it returns before touching the map, so any observer
        // entry for that identifier stays.
        QuarantineItem item = QuarantineManager.getInstance().getItemByIdentifier(getApplicationContext(), identifier);
        if (item == null) return;
        QuarantineManager.getInstance().removeItem(getApplicationContext(), item);
        try {
            {
                // A missing map entry throws here and is caught below; the finally block still
                // removes the key.
                threatObserver.get(identifier).stopWatching();
            }
        } catch (Exception ex) {
            TraceLog.logErrorWithTagAndThrowable("QuarantineFileOS", "stop watching path failed", ex);
        } finally {
            // ConcurrentHashMap.remove throws on a null key, so a null identifier is skipped.
            if (identifier != null) threatObserver.remove(identifier);
        }
    }

    @Override
    public void onQuarantineChanged() {
        // Rescans the quarantine so that newly added items get observers.
        startWatchingAll();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerDeletedReceiver();
    }

    @Override
    public void onDestroy() {
        // Unregisters only if onCreate registered the receiver, and clears the field so this runs
        // once.
        if (deletedReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(deletedReceiver);
            deletedReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new ObserverTask().execute(this);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand, and therefore the full rescan, again.
        return START_STICKY;
    }
}
