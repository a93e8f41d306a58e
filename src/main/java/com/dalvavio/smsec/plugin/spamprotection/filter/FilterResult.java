package com.dalvavio.smsec.plugin.spamprotection.filter;

/**
 * Outcome of filtering a number: whether it is filtered (blocked) and why.
 */
public interface FilterResult {

    boolean isFiltered();

    FilterReason getReason();
}
