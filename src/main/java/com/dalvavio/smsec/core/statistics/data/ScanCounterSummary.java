package com.dalvavio.smsec.core.statistics.data;

import java.util.List;

/**
 * Scan counts, one entry a week, this week first.
 */
public class ScanCounterSummary {
    private final List<ScanCounterEntry> entries;

    public ScanCounterSummary(List<ScanCounterEntry> entries) {
        this.entries = entries;
    }

    public List<ScanCounterEntry> getEntries() {
        return entries;
    }
}
