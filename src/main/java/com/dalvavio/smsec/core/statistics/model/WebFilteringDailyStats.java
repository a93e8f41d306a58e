package com.dalvavio.smsec.core.statistics.model;

import java.util.List;

/**
 * Web filtering events, one entry a day, oldest first.
 */
public class WebFilteringDailyStats {
    private final List<WebFilteringDayEntry> dayEntries;

    public WebFilteringDailyStats(List<WebFilteringDayEntry> dayEntries) {
        this.dayEntries = dayEntries;
    }

    public List<WebFilteringDayEntry> getDayEntries() {
        return dayEntries;
    }
}
