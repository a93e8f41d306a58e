package com.dalvavio.smsec.core.statistics.model;

import java.util.List;

/**
 * Scan results, one entry a week, this week first.
 */
public class ScanStatisticsSummary {
    private final List<ScanResultEntry> entries;

    public ScanStatisticsSummary(List<ScanResultEntry> entries) {
        this.entries = entries;
    }

    public List<ScanResultEntry> getEntries() {
        return entries;
    }
}
