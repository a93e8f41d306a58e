/*
 * Base class for the outcome of one scan of one ScanType. It stores the start time passed in and
 * the finish time taken when the object is created; the duration is their difference. Subclasses
 * answer the handleAs verdict queries.
 */
package com.dalvavio.smsec.plugin.scanner.scanitem;

import java.io.Serializable;

public abstract class ScanResult implements Serializable {

    /**
     * ScanResultComparator uses its own column order for these values, not the declaration order.
     */
    public enum ScanType {IGNORELIST, SAVLOOKUP, NGELOOKUP, CACHELOOKUP}

    private static final long serialVersionUID = -1214111575940217622L;

    /**
     * Set when the object is created, so results should be built once the scan ends. Example:
     * start 1000, created at 1250, gives a duration of 250.
     */
    private final long mFinishtime = System.currentTimeMillis();

    private final ScanType mScanType;

    private final long mScanStartTime;

    public ScanResult(long scanStartTime, ScanType scanType) {
        mScanType = scanType;
        mScanStartTime = scanStartTime;
    }

    public long getFinishTime() {
        return mFinishtime;
    }

    public long getScanDuration() {
        return getFinishTime() - mScanStartTime;
    }

    public ScanType getScanType() {
        return mScanType;
    }

    public abstract boolean handleAsLowRep();

    public abstract boolean handleAsMalicious();

    public abstract boolean handleAsPUA();

    public abstract boolean handleAsSurveillance();

    public abstract boolean handleAsSuspicious();

    public abstract boolean handleAsThreat();

    public abstract boolean handleAsTrusted();

    public abstract String toString();

}
