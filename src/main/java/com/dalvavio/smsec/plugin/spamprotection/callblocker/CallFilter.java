package com.dalvavio.smsec.plugin.spamprotection.callblocker;

import com.dalvavio.smsec.plugin.spamprotection.filter.AbstractFilter;

/**
 * Filter chain of incoming calls; FilterManager fills it.
 */
public final class CallFilter extends AbstractFilter {

    private static final CallFilter INSTANCE = new CallFilter();

    private CallFilter() {
    }

    public static CallFilter getInstance() {
        return INSTANCE;
    }
}
