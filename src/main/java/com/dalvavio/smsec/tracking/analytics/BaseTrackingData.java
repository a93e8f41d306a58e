package com.dalvavio.smsec.tracking.analytics;

/**
 * Base of the tracking data classes; each names the id of the event its data goes with.
 */
public abstract class BaseTrackingData {

    protected final String mValue;

    protected BaseTrackingData(String value) {
        mValue = value;
    }

    protected abstract String getTrackingId();
}
