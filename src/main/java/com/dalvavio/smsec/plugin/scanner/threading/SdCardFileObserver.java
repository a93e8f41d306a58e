/*
 * Watches directories on external storage with one FileObserver per directory and turns file
 * events into scanner requests. startWatchingTree walks a directory tree and registers an observer
 * for each folder in the map kept by SdCardObserverTask, but starts only observers whose path was
 * not yet registered. stopWatchingTree stops and unregisters every registered observer under a
 * path. onEvent ignores the app's own log and tracking files and sends finished or moved-in files
 * to ScannerService through a delayed-scan queue or an alarm. For a new folder it watches the
 * folder's subtree and schedules a mount scan 20 seconds later, while a shared map keeps a file
 * path from being scanned again within one hour.
 */
package com.dalvavio.smsec.plugin.scanner.threading;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileObserver;

import com.dalvavio.smsec.plugin.scanner.UriPathShortener;
import com.dalvavio.smsec.plugin.scanner.service.OnViewScanHandler;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;
import logging.TraceLog;
import storage.StorageDirectoryProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

/**
 * FileObserver for observing every file system event on the SdCard.
 */

public class SdCardFileObserver extends FileObserver {
    /**
     * Resolved once at class load and compared with each observed directory to set
     * isDalvavioLogDir.
     */
    private static final String logDirectory = TraceLog.getDefaultLogDirectory();

    private final String path;

    /**
     * The is-flags are fixed in the constructor and only tell onEvent which file names to ignore
     * in this directory.
     */
    private final boolean isDalvavioLogDir;

    private final boolean isAppFilesDir;

    private final boolean isSmcDir;

    private final boolean isLogCollectDir;

    private final boolean isVerboseTrackingDir;

    /**
     * Set by initPaths from the external storage root; stays null when that root can't be
     * resolved, and then no directory matches it.
     */
    private String smcPath;

    private String verboseTrackingPath;

    /**
     * Maps an absolute file path to the time in ms it was last queued for scanning; shared by all
     * observers and guarded by locking on the map itself.
     */
    private static final Map<String, Long> recentlyScanned = new HashMap<String, Long>();

    /**
     * Time of the last cleanup pass, so a pass runs at most once an hour; read and written only
     * inside the recentlyScanned lock.
     */
    static Long lastCleanupTime = 0L;

    /**
     * Constructor.
     *
     * @param observeDir the directory to observe
     */
    public SdCardFileObserver(String observeDir, Context c) {
        // ALL_EVENTS subscribes to every event; onEvent does the filtering.
        super(observeDir, FileObserver.ALL_EVENTS);

        // Must run before the flags below, which compare against the paths it sets.
        initPaths(c);

        path = observeDir;
        isVerboseTrackingDir = StringUtils.equals(verboseTrackingPath, observeDir);
        isDalvavioLogDir = logDirectory.equals(observeDir);
        isAppFilesDir = TaskPriorityThreadPoolExecutor.appContext.getFilesDir().getAbsolutePath().equals(observeDir);
        isSmcDir = StringUtils.equals(smcPath, observeDir);
        String rawLogCollectDir = TraceLog.getLogDirectory(TaskPriorityThreadPoolExecutor.appContext, "dalvavio_log_collect");
        // Matches the exact collect directory, or any path containing both the package prefix and
        // the collect folder name.
        isLogCollectDir = rawLogCollectDir.equals(observeDir) || (observeDir != null && observeDir.contains("com.dalvavio.") && observeDir.contains("dalvavio_log_collect"));

    }

    /**
     * Watches the whole new subtree with no job, so nothing can cancel the walk, then wakes the
     * device 20 seconds later to run a mount scan of the folder. The PendingIntent uses request
     * code 0 and differs only by its data URI, so a second event for the same folder replaces the
     * pending alarm instead of adding one.
     */
    private static void onFolderCreated(String p) {
        TraceLog.logDebugWithTag("SDCard ObserverWrapper", "CREATE_FOLDER: " + p);
        new SdCardFileObserver(p, TaskPriorityThreadPoolExecutor.appContext).startWatchingTree(null);
        long scanDelay = 20000;
        Intent scannerIntent = new Intent(TaskPriorityThreadPoolExecutor.appContext, ScannerService.class).setAction("start_mount_scan").setData(Uri.fromFile(new File(p)));
        TraceLog.logInfoWithTag("SDCard ObserverWrapper", "new folder detected, start scanner delayed for: " + UriPathShortener.abbreviatePath(p));

        AlarmManager am = (AlarmManager) TaskPriorityThreadPoolExecutor.appContext.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + scanDelay, PendingIntent.getService(TaskPriorityThreadPoolExecutor.appContext, 0, scannerIntent, PendingIntent.FLAG_IMMUTABLE));

    }

    /**
     * Returns true when path was marked less than an hour (3600000 ms) ago; otherwise stamps it
     * with now and returns false. E.g. marked at t=0, a call at t=1,800,000 returns true, one at
     * t=3,600,000 re-marks and returns false. Null or empty paths return false and are never
     * stored.
     */
    static boolean checkAndMarkScanned(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        synchronized (recentlyScanned) {
            long current = System.currentTimeMillis();
            Long timestamp = current;
            Long previousScan = recentlyScanned.get(path);
            if (previousScan == null || previousScan + 3600000 <= current) {
                recentlyScanned.put(path, timestamp);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops entries older than an hour, but only if the last pass was over an hour ago, which
     * keeps the per-event calls cheap.
     */
    static void cleanupRecentlyScanned() {
        synchronized (recentlyScanned) {
            long currentTime = System.currentTimeMillis();

            if (lastCleanupTime < currentTime - 3600000) {
                List<String> keysToRemove = new ArrayList<String>();

                // Keys are collected first and removed afterwards, because removing from the map
                // while iterating its keySet throws ConcurrentModificationException.
                for (String key : recentlyScanned.keySet()) {
                    if (recentlyScanned.get(key) < currentTime - 3600000) {
                        keysToRemove.add(key);
                    }
                }

                for (String key : keysToRemove) {
                    recentlyScanned.remove(key);
                }

                if (keysToRemove.size() > 0) {
                    TraceLog.logInfoWithTag("SDCard ObserverWrapper", "Removed " + keysToRemove.size() + " recently scanend file(s) from list.");
                }
                lastCleanupTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Retrieves the path which is used by the FileObserver.
     *
     * @return the path which is observed by the FileObserver
     */
    public String getPath() {
        return path;
    }

    /**
     * Leaves both paths null when external storage can't be resolved, which only turns off the
     * tracking and smc filters.
     */
    protected void initPaths(Context c) {
        File extStorage = StorageDirectoryProvider.getInstance(c).getExternalStorageDirectory();
        if (extStorage == null) {
            TraceLog.logDebugWithTag("SDCard ObserverWrapper", "Could not retrieve external storage directory.");
            return;
        }
        verboseTrackingPath = extStorage.getAbsolutePath() + "/SmsecVerboseTracking";
        smcPath = extStorage.getAbsolutePath() + "/smc";
    }

    /**
     * Starts and registers an observer for this directory and each of its subdirectories,
     * until the given job (if any) is done.
     */
    public void startWatchingTree(SdCardObserverJob param) {
        StorageDirectoryProvider sExtStorageManager = StorageDirectoryProvider.getInstance(TaskPriorityThreadPoolExecutor.appContext);
        File extStorage = sExtStorageManager.getExternalStorageDirectory();
        String externalPath = extStorage.getAbsolutePath();
        // Depth-first walk with an explicit stack instead of recursion, so deep trees can't
        // overflow the call stack.
        Stack<String> dirs = new Stack<String>();
        dirs.push(path);

        TraceLog.logDebugWithTag("SDCard ObserverWrapper", "Start file observer for path " + path);

        // Checked before each directory, so a job set to DONE by a conflicting request stops the
        // walk after the current folder; observers already registered stay active.
        while (!dirs.isEmpty() && (param == null || param.getState() != SdCardObserverTask.ObserverTaskState.DONE)) {
            String currentDir = String.valueOf(dirs.pop());

            // A new observer is made per directory, the root included; the instance this method
            // runs on is never registered itself.
            SdCardFileObserver observer = new SdCardFileObserver(currentDir, TaskPriorityThreadPoolExecutor.appContext);
            // Only the first observer for a path is started, so repeated walks over the same tree
            // add no duplicate watches.
            if (SdCardObserverTask.registerObserver(observer)) {
                observer.startWatching();
            }

            File file = new File(currentDir);
            // listFiles returns null for an unreadable path or one that is not a directory.
            File[] files = file.listFiles();

            if (files != null) {
                for (File child : files) {
                    if (child.isDirectory() && !child.getName().equals(".") && !child.getName().equals("..")) {
                        dirs.push(child.getPath());
                    }
                }
            } else {
                // An unlistable storage root is not watched; other unlistable folders keep their
                // observer.
                if (externalPath.equals(currentDir)) {
                    observer.stopWatching();
                    SdCardObserverTask.unregisterObserver(observer);
                    TraceLog.logDebugWithTag("SDCard ObserverWrapper", "don't watch on empty main mount point " + externalPath);
                }
            }
        }
        TraceLog.logDebugWithTag("SDCard ObserverWrapper", "stack capacity after loop is " + dirs.capacity());
    }

    /**
     * Stops this instance, then each registered observer whose path starts with this path as a
     * string, the folder's own registered observer included. A RuntimeException from stopWatching
     * is logged and the observer is still unregistered.
     */
    public void stopWatchingTree() {
        super.stopWatching();

        List<SdCardFileObserver> observersToStop = SdCardObserverTask.findObserversUnder(this);
        for (SdCardFileObserver observer : observersToStop) {
            try {
                if (observer != null) {
                    observer.stopWatching();
                }
            } catch (RuntimeException e) {
                TraceLog.logDebugWithTag("SDCard ObserverWrapper", "stop watching failed with: " + e.getMessage());
            }
            SdCardObserverTask.unregisterObserver(observer);
        }
    }

    @Override
    public void onEvent(int event, String rawPath) {
        // A null name means the event concerns the watched folder itself; only its deletion is
        // handled, which removes and stops its registered observer and those below it.
        if (rawPath == null) {
            if ((event & FileObserver.ALL_EVENTS) == FileObserver.DELETE_SELF) {
                SdCardObserverTask.unregisterObserverByPath(getPath());
            }
            return;
        }
        // These checks ignore the app's own log and tracking files, so writing them never starts a
        // scan.
        if (isVerboseTrackingDir && "tracking.csv".equals(rawPath)) {
            return;
        }
        if (isSmcDir && "smc.log".equals(rawPath)) {
            return;
        }

        if (isSmcDir && rawPath.endsWith(".dalvavio.log")) {
            return;
        }

        if (isDalvavioLogDir && rawPath.endsWith(".dalvavio.log")) {
            return;
        }

        if (isLogCollectDir && rawPath.endsWith(".log")) {
            return;
        }

        if (isAppFilesDir && rawPath.endsWith(".log")) {
            return;
        }

        // Masking with ALL_EVENTS strips flag bits such as the directory flag, so folder and file
        // events share the cases below, while the checks inside compare the raw event.
        int action = event & FileObserver.ALL_EVENTS;

        switch (action) {
            case FileObserver.CLOSE_WRITE:
            case FileObserver.MOVED_TO:
                String p = path + File.separator + rawPath;
                // Files queued within the last hour are skipped but still reach the cleanup below.
                if (!checkAndMarkScanned(p)) {
                    // For a directory event the raw value also holds the directory flag and equals
                    // neither constant, so no log line is written.
                    if (event == FileObserver.MOVED_TO) {
                        TraceLog.logDebugWithTag("SDCard ObserverWrapper", "MOVED_TO: " + rawPath);
                    } else if (event == CLOSE_WRITE) {
                        TraceLog.logDebugWithTag("SDCard ObserverWrapper", "CLOSE_WRITE: " + rawPath);
                    }

                    // 0x40000000 is the inotify flag for directory events
                    if ((event & 0x40000000) != 0) {
                        // A directory event here, such as a folder moved into the watched one,
                        // starts watching it and schedules its mount scan.
                        onFolderCreated(p);
                    } else {
                        Intent scannerIntent = new Intent(TaskPriorityThreadPoolExecutor.appContext, ScannerService.class);
                        scannerIntent.putExtra("com.dalvavio.smsec.plugin.scanner.INSTALL_AFTER_SCAN", false);
                        scannerIntent.setAction("start_onfilewrite_scan");
                        scannerIntent.setData(Uri.parse(Uri.encode(p)));
                        // Only a result of 1 also sets a wake-up alarm 10 seconds out; other
                        // values set no alarm here.
                        long scanDelay = OnViewScanHandler.enqueueDelayedScan(scannerIntent);
                        if (scanDelay == 1) {
                            AlarmManager am = (AlarmManager) TaskPriorityThreadPoolExecutor.appContext.getSystemService(Context.ALARM_SERVICE);
                            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000, PendingIntent.getService(TaskPriorityThreadPoolExecutor.appContext, 0, scannerIntent, PendingIntent.FLAG_IMMUTABLE));
                        }
                    }
                }
                // Runs for every write or move, skipped or not; the method itself limits the work
                // to once an hour.
                cleanupRecentlyScanned();
                return;
            case FileObserver.CREATE:
            case FileObserver.DELETE_SELF:
                // Shadows the path field: this is the child's full path, not the watched folder.
                String path = getPath() + File.separator + rawPath;
                // Reached for a DELETE_SELF that carries a child name; the observer registered
                // under that child path is removed and its subtree stopped.
                if (event == FileObserver.DELETE_SELF) {
                    SdCardObserverTask.unregisterObserverByPath(path);
                    return;
                }
                File f = new File(path);
                // a directory was created (CREATE with the inotify directory flag 0x40000000)
                if (event == (0x40000000 | FileObserver.CREATE) || f.isDirectory()) {
                    // The isDirectory check also covers a created folder whose event value differs
                    // from the exact combination above, as long as it still exists when the event
                    // is handled.
                    onFolderCreated(path);
                }
                return;
            default:
                return;
        }
    }
}
