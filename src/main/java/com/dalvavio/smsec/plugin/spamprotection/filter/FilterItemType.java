/*
 * Distinguishes the two kinds of item spam protection handles: calls and SMS.
 */
package com.dalvavio.smsec.plugin.spamprotection.filter;

public enum FilterItemType {
    CALL,
    SMS
}
