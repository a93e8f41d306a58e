package com.dalvavio.smsec.core.statistics.data;

/**
 * Scans of one week: full-device scans and scans on app install.
 */
public class ScanCounterEntry {
    private final int weeksAgo;
    private final int fullDeviceScans;
    private final int appInstallScans;

    public ScanCounterEntry(int weeksAgo, int fullDeviceScans, int appInstallScans) {
        this.weeksAgo = weeksAgo;
        this.fullDeviceScans = fullDeviceScans;
        this.appInstallScans = appInstallScans;
    }

    public int getWeeksAgo() {
        return weeksAgo;
    }

    public int getFullDeviceScans() {
        return fullDeviceScans;
    }

    public int getAppInstallScans() {
        return appInstallScans;
    }
}
