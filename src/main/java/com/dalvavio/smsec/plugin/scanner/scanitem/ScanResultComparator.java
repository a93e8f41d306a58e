/*
 * Ranks scan results so the most decisive comes first. Each result maps to a score from a table,
 * with the row chosen by verdict and the column by scan type. Scores are compared in descending
 * order, and failed scans always sort last.
 */
package com.dalvavio.smsec.plugin.scanner.scanitem;

import java.io.Serializable;
import java.util.Comparator;

public class ScanResultComparator implements Comparator<ScanResult>, Serializable {

    /**
     * A higher value ranks earlier, and zero is the lowest. Example: an ignore-list result in the
     * "Other" row scores 140 and outranks every other cell.
     */
    private static final int[][] COMPARE_VALUES = {
            // SAV, CACHE, IGNORELIST, NGE
            {130, 120, 0, 125}, // Threat
            {110, 100, 0, 0}, // Sus
            {90, 70, 0, 80}, //PUA
            {50, 30, 0, 0}, // Low
            {10, 0, 140, 0}, // Other
            {96, 94, 0, 0} //Sur
    };

    private static final long serialVersionUID = 6695657795855521842L;

    @Override
    public int compare(ScanResult scanResult, ScanResult scanResult2) {
        // Failures sort after everything else; two failures compare as 1 in either order.
        if (scanResult instanceof ScanFailed) {
            return 1;
        } else if (scanResult2 instanceof ScanFailed) {
            return -1;
        }
        Integer result1 = getCompareValue(scanResult);
        Integer result2 = getCompareValue(scanResult2);

        // Reversed so higher scores sort first. Example: a SAV threat at 130 sorts before a cache
        // PUA at 70.
        return result2.compareTo(result1); // Reverse order
    }

    public static Integer getCompareValue(ScanResult scanResult) {
        int column;
        switch (scanResult.getScanType()) {
            case SAVLOOKUP:
                column = 0;
                break;
            case CACHELOOKUP:
                column = 1;
                break;
            case IGNORELIST:
                column = 2;
                break;
            case NGELOOKUP:
                column = 3;
                break;
            default:
                // All four current scan types are handled; a new type added to the enum throws
                // here until it gets a column.
                throw new RuntimeException("ScanResultComparator: ScanType not found!");
        }

        int row;
        // Checks run in this order, so a result that is both PUA and threat takes the PUA row. The
        // low-reputation row reads the raw type, ignoring the app-reputation flag, and trusted or
        // unmatched results fall to row 4.
        if (scanResult.handleAsPUA()) {
            row = 2;
        } else if (scanResult.handleAsSuspicious()) {
            row = 1;
        } else if (scanResult.handleAsSurveillance()) {
            row = 5;
        } else if (scanResult.handleAsThreat()) {
            row = 0;
        } else if (scanResult instanceof ScanSuccess && ((ScanSuccess) scanResult).getScanResult().isLowReputation()) {
            row = 3;
        } else {
            row = 4;
        }

        return COMPARE_VALUES[row][column];
    }

}
