/*
 * Runs one START or STOP request for a storage path and moves through the states of
 * SdCardObserverTask. The scheduler sets it PENDING; execute switches it to START or STOP, builds
 * or tears down the observer tree, and ends in DONE. A job set to DONE before it runs is skipped,
 * and a START job set to DONE mid-walk stops at the next directory because startWatchingTree polls
 * getState.
 */
package com.dalvavio.smsec.plugin.scanner.threading;

import android.content.Context;
import android.util.Log;

import logging.TraceLog;
import scan.QueuedTask;

final class SdCardObserverJob extends QueuedTask {

    private final SdCardObserverTask.ObserverTaskCategory category;

    private final String path;

    /**
     * Volatile so the tree walk sees a cancellation written by another thread without taking the
     * lock.
     */
    private volatile SdCardObserverTask.ObserverTaskState state = SdCardObserverTask.ObserverTaskState.IDLE;

    private final Context context;

    SdCardObserverJob(String path, SdCardObserverTask.ObserverTaskCategory category, Context context) {
        super();
        this.category = category;
        this.path = path;
        this.context = context;
    }

    @Override
    public void execute() {
        // Check and transition share the lock setState takes, so a cancel can't fall between them;
        // the lock is released before the slow tree work so cancels can still arrive.
        synchronized (this) {
        if (this.state == SdCardObserverTask.ObserverTaskState.DONE) {
            TraceLog.logDebugWithTag("SDCard FileObserverTask", "Skipping canceled " + this.category + "-task (" + this.path + ").");
            return;
        }
        if (this.state != SdCardObserverTask.ObserverTaskState.PENDING) {
            TraceLog.logErrorWithTag("SDCard FileObserverTask", "Task with unexpected state: " + this.state);
            return;
        }

        this.state = this.category == SdCardObserverTask.ObserverTaskCategory.START ? SdCardObserverTask.ObserverTaskState.START : SdCardObserverTask.ObserverTaskState.STOP;
        }

        String message = "";

        long startTime = System.currentTimeMillis();
        // Counts are the change in the shared map size, so observers added or removed by other
        // threads meanwhile are counted too.
        int mapSize = SdCardObserverTask.getObserverCount();

        if (this.category == SdCardObserverTask.ObserverTaskCategory.START) {
            SdCardFileObserver observer = new SdCardFileObserver(path, context);
            observer.startWatchingTree(this);
            mapSize = SdCardObserverTask.getObserverCount() - mapSize;
            message = "started observers for " + mapSize + " folders on the SD Card (" + path + "). ";
            Log.i("SDCard FileObserverTask", "SDCard observers started.");
        } else if (this.category == SdCardObserverTask.ObserverTaskCategory.STOP) {
            SdCardFileObserver observer = new SdCardFileObserver(path, context);
            observer.stopWatchingTree();
            mapSize = mapSize - SdCardObserverTask.getObserverCount();
            message = "stopped observers for " + mapSize + " folders on the SD Card (" + path + "). ";
            message += "time spent was ";

        }
        // doWork removes the job from the queue only once it sees DONE.
        this.state = SdCardObserverTask.ObserverTaskState.DONE;

        long timeTaken = System.currentTimeMillis() - startTime;
        long sec = timeTaken / 1000;
        // E.g. 2345 ms gives sec 2 and milli 345.
        long milli = timeTaken - sec * 1000;
        TraceLog.logDebugWithTag("SDCard FileObserverTask", message + sec + " s + " + milli + " ms.");
    }

    public String getPath() {
        return path;
    }

    protected synchronized void setState(SdCardObserverTask.ObserverTaskState state) {
        this.state = state;
    }

    protected SdCardObserverTask.ObserverTaskCategory getCategory() {
        return category;
    }

    protected SdCardObserverTask.ObserverTaskState getState() {
        return state;
    }
}
