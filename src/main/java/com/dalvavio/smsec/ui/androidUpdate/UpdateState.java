package com.dalvavio.smsec.ui.androidUpdate;

/**
 * Result of the Android update check: the build most devices of this model moved to, how many
 * devices run it and their share in percent, and when the check ran.
 */
public class UpdateState {

    private final String fingerprint;
    private final long time;
    private final int deviceCount;
    private final int percent;

    UpdateState(String fingerprint, long time, int deviceCount, int percent) {
        this.fingerprint = fingerprint;
        this.time = time;
        this.deviceCount = deviceCount;
        this.percent = percent;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public long getTime() {
        return time;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public int getPercent() {
        return percent;
    }
}
