/*
 * Base class for anything scanned, either a package or a file. It holds a fingerprint and a list
 * of ScanResults that putResult re-sorts with ScanResultComparator after each add, so index 0 is
 * always the most valid result. Equality and hashing use only getItemIdentifier. Subclasses supply
 * the identifier, short name, tracking identifier and text. Most accessors are synchronized on the
 * item.
 */
package com.dalvavio.smsec.plugin.scanner.scanitem;

import com.dalvavio.smsec.core.sav.SavFingerprint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ScanItem implements Serializable {

    private static final long serialVersionUID = -4597061762828289991L;

    private static final ScanResultComparator RESULT_COMPARATOR = new ScanResultComparator();

    /**
     * Puts APK items before file items and sorts same-kind items by short name, ignoring case.
     * Example: an ApkScanItem against a FileScanItem gives -1; any other mixed pair gives 1.
     */
    public static final Comparator<ScanItem> SCANITEM_COMPARATOR = new Comparator<ScanItem>() {

        @Override
        public int compare(ScanItem scanItem, ScanItem scanItem2) {
            if (scanItem instanceof ApkScanItem && scanItem2 instanceof ApkScanItem
                    || scanItem instanceof FileScanItem && scanItem2 instanceof FileScanItem) {
                return scanItem.getShortName().compareToIgnoreCase(scanItem2.getShortName());
            }
            if (scanItem instanceof ApkScanItem && scanItem2 instanceof FileScanItem) {
                return -1;
            } else {
                return 1;
            }
        }

    };

    private SavFingerprint mFingerprint = null;

    /**
     * The initial capacity equals the number of scan types; the list still grows if more results
     * are added.
     */
    private final List<ScanResult> mResults = new ArrayList<>(ScanResult.ScanType.values().length);

    @Override
    public boolean equals(Object object) {
        // Items of different subclasses with the same identifier count as equal.
        return object instanceof ScanItem && getItemIdentifier().equals(((ScanItem) object).getItemIdentifier());
    }

    public synchronized SavFingerprint getFingerprint() {
        return mFingerprint;
    }

    public abstract String getItemIdentifier();

    public synchronized ScanResult getMostValidResult() {
        // Returns null while no result has been stored.
        return mResults.isEmpty() ? null : mResults.get(0);
    }

    /**
     * Walks the list in sorted order, so the first ScanSuccess found is the highest-ranked
     * success.
     */
    public synchronized ScanSuccess getMostValidSuccessfulResult() {
        for (ScanResult result : mResults) {
            if (result instanceof ScanSuccess) {
                return (ScanSuccess) result;
            }
        }
        return null;
    }

    /**
     * Returns the live backing list itself, so changes made through it alter this item's results.
     */
    public List<ScanResult> getResults() {
        return mResults;
    }

    /**
     * Sums the durations of all results, reading the list under the lock that putResult takes.
     */
    public synchronized long getScanDuration() {
        long result = 0;
        for (ScanResult scanResult : getResults()) {
            result += scanResult.getScanDuration();
        }
        return result;
    }

    public abstract String getShortName();

    /**
     * Among several successes of the same type, returns the highest-ranked one.
     */
    public synchronized ScanSuccess getSuccessfulResultByType(ScanResult.ScanType scanType) {
        for (ScanResult result : mResults) {
            if (result instanceof ScanSuccess && result.getScanType().equals(scanType)) {
                return (ScanSuccess) result;
            }
        }
        return null;
    }

    public abstract String getTrackingIdentifier();

    public synchronized boolean hasNoResult() {
        return mResults.isEmpty();
    }

    @Override
    public int hashCode() {
        return getItemIdentifier().hashCode();
    }

    public synchronized void putResult(ScanResult result) {
        mResults.add(result);
        // Sorting after every add keeps the highest compare value at index 0; Collections.sort is
        // stable, so equal values keep their insertion order.
        Collections.sort(mResults, RESULT_COMPARATOR);
    }

    public synchronized void setFingerprint(SavFingerprint fingerprint) {
        mFingerprint = fingerprint;
    }

    @Override
    public abstract String toString();

}
