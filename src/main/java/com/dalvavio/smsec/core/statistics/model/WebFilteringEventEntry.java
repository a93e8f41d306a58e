package com.dalvavio.smsec.core.statistics.model;

import android.content.Context;

import com.dalvavio.simplesxl31.WebFilterStrings;

/**
 * How many pages of one web category were blocked or warned about.
 */
public class WebFilteringEventEntry {
    private final WebFilterStrings webFilterString;
    private final int count;

    public WebFilteringEventEntry(WebFilterStrings webFilterString, int count) {
        this.webFilterString = webFilterString;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getLabel(Context context) {
        return context.getString(webFilterString.getDisplayName());
    }

    public WebFilterStrings getWebFilterString() {
        return webFilterString;
    }
}
