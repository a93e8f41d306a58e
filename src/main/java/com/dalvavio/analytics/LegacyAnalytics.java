package com.dalvavio.analytics;

/**
 * Static shim that forwards every call to the AnalyticsHub singleton and keeps no state of its
 * own.
 */
public class LegacyAnalytics {

    /**
     * @see com.dalvavio.analytics.AnalyticsHub#trackEvent(String, String)
     *
     * @deprecated Use AnalyticsHub directly instead if possible.
     */
    @Deprecated
    public static void trackEvent(String category, String actionWithItem) {
        AnalyticsHub.INSTANCE.trackEvent(category, actionWithItem);
    }
}
