/*
 * Holds the state of one scan run: the items to scan, a quarantine snapshot keyed by string, and
 * the lists and counters that the register methods fill as each item is classed as threat, clean
 * or unknown. Each register call adds the item to a list and bumps the app or file counter
 * according to the item's class. The end state and the scan settings can each be set only once,
 * and later calls are ignored. The PUA list, PUA count and total duration are derived from the
 * stored lists on each call.
 */
package com.dalvavio.smsec.plugin.scanner.scanitem;

import android.content.Context;

import app.packages.PackageUtils;

import com.dalvavio.smsec.communication.scan.ScanResult.ScanState;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineItem;
import com.dalvavio.smsec.plugin.scanner.scan.ScanSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ScanTask implements Serializable {

    /**
     * Ways a scan can end, each paired with a numeric id and the ScanState it maps to.
     */
    public enum ScanEnd {
        finished(0, ScanState.FINISHED),
        aborted(1, ScanState.ABORTED),
        error(2, ScanState.ERROR);

        private final int mId;

        private final ScanState mScanState;

        ScanEnd(int pId, ScanState pScanState) {
            this.mId = pId;
            this.mScanState = pScanState;
        }

        public int getId() {
            return this.mId;
        }

        public ScanState toScanState() {
            return this.mScanState;
        }

    }

    public static final String TASK_INTENT_EXTRA_ID = "com.dalvavio.smsec.plugin.scanner.scanitem.scantask";

    private static final long serialVersionUID = 6612023572194686612L;
    private final List<ScanItem> mThreatList;
    private final List<ScanItem> mCleanAppList;
    /**
     * Items to scan; the list constructor stores an unmodifiable view of the caller's list, and
     * the map-only constructor an empty mutable list.
     */
    private final List<ScanItem> mScanItemList;
    private final List<ScanItem> mNonTrustedAppList;
    /**
     * Stored as passed in, without copying, and returned as is by getQuarantineSnapShot.
     */
    private final HashMap<String, QuarantineItem> mCurrentQuarantine;

    private boolean mOnlineScan;

    private int mScannedFilesCount = 0;
    private int mScannedAppsCount = 0;

    /**
     * Null until setScanEnd first runs.
     */
    private ScanEnd mFinished = null;
    private ScanSettings mScanSettings = null;

    /**
     * Creates a scan task for the given items and quarantine map
     * 
     * @param pScanItemList items to scan
     * @param pQuarantineSnapshot HashMap of the quarantine
     * @return ScanTask build object
     */
    public static ScanTask build(List<ScanItem> pScanItemList,
                                 HashMap<String, QuarantineItem> pQuarantineSnapshot) {
        return new ScanTask(pScanItemList, pQuarantineSnapshot);
    }

    /**
     * Wraps a single item in a one-element list and delegates to build.
     */
    public static ScanTask ScanTaskBuilder(ScanItem pAndroidApp,
                                           HashMap<String, QuarantineItem> pCurrentQuarantine) {
        final ArrayList<ScanItem> lApp = new ArrayList<>();
        lApp.add(pAndroidApp);
        return build(lApp, pCurrentQuarantine);
    }

    public ScanTask(HashMap<String, QuarantineItem> pQuarantineMap) {
        this.mThreatList = new ArrayList<>();
        this.mCleanAppList = new ArrayList<>();
        this.mScanItemList = new ArrayList<>();
        this.mNonTrustedAppList = new ArrayList<>();

        mCurrentQuarantine = pQuarantineMap;
    }

    public ScanTask(List<ScanItem> pScanItemList, HashMap<String, QuarantineItem> pQuarantineMap) {
        // Wraps without copying, so later changes to the caller's list still show through
        // getItemsToScan and getTotalCount.
        this.mScanItemList = Collections.unmodifiableList(pScanItemList);
        this.mThreatList = new ArrayList<>();
        this.mCleanAppList = new ArrayList<>();
        this.mNonTrustedAppList = new ArrayList<>();

        mCurrentQuarantine = pQuarantineMap;
    }

    public void addItemstoScan(List<ScanItem> list) {
        this.mScanItemList.addAll(list);
    }

    public List<ScanItem> getCleanApps() {
        return this.mCleanAppList;
    }

    public List<ScanItem> getItemsToScan() {
        return this.mScanItemList;
    }

    public List<ScanItem> getNonTrustedApps() {
        return this.mNonTrustedAppList;
    }

    /**
     * Counts non-trusted apps that PackageUtils does not report as system packages; two
     * non-trusted apps, one of them a system package, give 1.
     */
    public int getNonTrustedNonSystemAppsCount(Context context) {
        int lCount = 0;
        for (final ScanItem lAppCandidate : getNonTrustedApps()) {
            if (!PackageUtils.isSystemPackage(context, lAppCandidate.getItemIdentifier())) {
                lCount++;
            }
        }
        return lCount;
    }

    public List<ScanItem> getPUAs() {
        // Builds a new list on each call from the threat list, keeping items whose most valid
        // successful result is handled as PUA or as surveillance.
        final List<ScanItem> lPUAs = new ArrayList<>();
        for (final ScanItem lItem : this.mThreatList) {
            if (lItem.getMostValidSuccessfulResult().handleAsPUA()
                        || lItem.getMostValidSuccessfulResult().handleAsSurveillance()) {
                lPUAs.add(lItem);
            }
        }
        return lPUAs;
    }

    public int getPuaCount() {
        // Recomputes the filtered list on every call instead of keeping a counter.
        return getPUAs().size();
    }

    public HashMap<String, QuarantineItem> getQuarantineSnapShot() {
        return this.mCurrentQuarantine;
    }

    public long getScanDuration() {
        // Sums per-item durations over all items to scan; an empty list gives 0.
        long lDuration = 0;
        for (final ScanItem pItem : this.mScanItemList) {
            lDuration += pItem.getScanDuration();
        }
        return lDuration;
    }

    public ScanEnd getScanEnd() {
        return mFinished;
    }

    public ScanSettings getScanSettings() {
        return this.mScanSettings;
    }

    public int getScannedAppsCount() {
        return mScannedAppsCount;
    }

    public int getScannedFilesCount() {
        return mScannedFilesCount;
    }

    public int getThreatCount() {
        return this.mThreatList.size();
    }

    public List<ScanItem> getThreatList() {
        return this.mThreatList;
    }

    public int getTotalCount() {
        return this.mScanItemList.size();
    }

    public void registerAsClean(ScanItem item) {
        // Only APK items join the clean list; file items are only counted, and items of any other
        // class are neither listed nor counted.
        if (item instanceof ApkScanItem) {
            this.mCleanAppList.add(item);
            this.mScannedAppsCount++;
        } else if (item instanceof FileScanItem) {
            this.mScannedFilesCount++;
        }
    }

    public void registerAsUnknown(ScanItem item) {
        // Every item joins the non-trusted list whatever its class; only the counters depend on
        // the class.
        this.mNonTrustedAppList.add(item);
        if (item instanceof ApkScanItem) {
            this.mScannedAppsCount++;
        } else if (item instanceof FileScanItem) {
            this.mScannedFilesCount++;
        }
    }

    public void registerThreat(ScanItem item) {
        // Every item joins the threat list; getPUAs later filters it.
        this.mThreatList.add(item);
        if (item instanceof ApkScanItem) {
            this.mScannedAppsCount++;
        } else if (item instanceof FileScanItem) {
            this.mScannedFilesCount++;
        }
    }

    public void setScanEnd(ScanEnd finished) {
        // First write wins: setScanEnd(finished) followed by setScanEnd(aborted) leaves finished.
        if (mFinished == null) {
            this.mFinished = finished;
        }
    }

    public void setScanSetting(ScanSettings scanSettings) {
        // Same first-write rule as the scan end: a second settings object is ignored.
        if (mScanSettings == null) {
            this.mScanSettings = scanSettings;
        }
    }

    public void setScanType(boolean pIsOnline) {
        this.mOnlineScan = pIsOnline;
    }

    public boolean wasOnlineScan() {
        return mOnlineScan;
    }
}
