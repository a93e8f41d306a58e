package com.dalvavio.smsec.core.statistics.model;

import java.util.List;

/**
 * Web filtering events by category.
 */
public class WebFilteringSummary {
    private final List<WebFilteringEventEntry> events;

    public WebFilteringSummary(List<WebFilteringEventEntry> events) {
        this.events = events;
    }

    public List<WebFilteringEventEntry> getEvents() {
        return events;
    }
}
