package com.dalvavio.analytics;

import java.util.Map;

/**
 * Contract for a pluggable tracking backend. After release() the backend must stop reporting,
 * including from an activity that is still running.
 */
public interface AnalyticsTracker {

    void init();

    void trackEvent(String eventName, String value);

    void trackEventWithParams(String eventName, Map<String,String> eventAttributes);

    void setFeatureState(FeatureName featureName, String stateKey);

    /**
     * Prepare to be dismissed, e.g. flush all data. Cancel all outstanding network conns, stop
     * UI intents from being fired, ... any particular steps specific to your tracking lib
     *
     * In particular, this is intended for stopping any further reporting that might occur in
     * a currently running activity after the user has opted out of consent.
     *
     */
    void release();
}
