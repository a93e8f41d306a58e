package com.dalvavio.smsec.plugin.spamprotection.smsblocker;

import com.dalvavio.smsec.plugin.spamprotection.filter.AbstractFilter;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterResult;

/**
 * Filter chain of incoming MMS, by sender; FilterManager fills it.
 */
public final class MmsFilter extends AbstractFilter {

    private static final MmsFilter INSTANCE = new MmsFilter();

    private MmsFilter() {
    }

    public static MmsFilter getInstance() {
        return INSTANCE;
    }

    public FilterResult filter(String from) {
        return filterNumber(from);
    }
}
