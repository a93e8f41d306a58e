package com.dalvavio.smsec.tracking.analytics;

/**
 * Marks the data that goes with one tracking event.
 */
public interface TrackingData {
}
