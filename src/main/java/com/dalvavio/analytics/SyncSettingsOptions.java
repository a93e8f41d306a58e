/*
 * Maps stored sync option values, kept as strings, to readable labels: one read-only map for sync
 * intervals and one for network policies, each also returned by its getter.
 */
package com.dalvavio.analytics;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Mappings from stored sync option values to readable labels.
 *
 */
public final class SyncSettingsOptions {

    /**
     * Lookup needs the exact stored string: "43200000" gives "12hours", and any value not listed
     * gives null.
     */
    public static final Map<String,String> syncIntervals = MapsKt.mapOf(
            TuplesKt.to("0", "off"),
            TuplesKt.to("-86400000", "24hoursWhileCharging"),
            TuplesKt.to("21600000", "6hours"),
            TuplesKt.to("43200000", "12hours"),
            TuplesKt.to("86400000", "24hours"),
            TuplesKt.to("172800000", "2days"),
            TuplesKt.to("259200000", "3days"),
            TuplesKt.to("604800000", "7days")
    );

    public static final Map<String,String> getSyncIntervals() {
        return syncIntervals;
    }


    public static final Map<String,String> networkPolicies = MapsKt.mapOf(
            TuplesKt.to("0", "always"),
            TuplesKt.to("1", "notRoaming"),
            TuplesKt.to("2", "onlyWiFi")
    );

    public static final Map<String,String> getNetworkPolicies() {
        return networkPolicies;
    }
}
