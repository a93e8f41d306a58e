/*
 * Sends analytics calls to a list of trackers, but only while one shared on/off flag is set.
 * initFeatureTrackers must run before start, stop or any track call, because those calls read the
 * lateinit list. Only the first list passed to it is kept. start and stop change the flag with
 * compareAndSet, so concurrent calls init or release each tracker once per change of state.
 */
package com.dalvavio.analytics

import java.util.concurrent.atomic.AtomicBoolean

object AnalyticsHub {
    lateinit var featureTrackers : List<AnalyticsTracker>
    private val enabled = AtomicBoolean(false)

    fun stop() {
        if (enabled.compareAndSet(true, false)) {
            featureTrackers.forEach { tracker: AnalyticsTracker ->
                tracker.release()
            }
        }
    }

    fun start() {
        if (enabled.compareAndSet(false, true)) {
            featureTrackers.forEach { tracker: AnalyticsTracker ->
                tracker.init()
            }
        }
    }

    fun initFeatureTrackers(featureTrackers: List<AnalyticsTracker>) {
        if (!this::featureTrackers.isInitialized) {
            this.featureTrackers = featureTrackers
        }
    }

    val isEnabled : Boolean get() = enabled.get()

    fun trackEvent(eventName: String, value: String?) {
        if (enabled.get()) {
            featureTrackers.forEach { tracker: AnalyticsTracker ->
                tracker.trackEvent(eventName, value)
            }
        }
    }

    fun trackEventWithParams(eventName: String, params: Map<String, String>) {
        if (enabled.get()) {
            featureTrackers.forEach { tracker: AnalyticsTracker ->
                tracker.trackEventWithParams(eventName, params)
            }
        }
    }

    fun setFeature(featureName: FeatureName, value: String) {
        // Values not in the feature's allowedValues are silently dropped. For SECURITY_PATCH and
        // MDM_VERSION, whose lists are empty, every value is dropped.
        if (enabled.get() && value in featureName.allowedValues) {
            featureTrackers.forEach { tracker: AnalyticsTracker ->
                tracker.setFeatureState(featureName, value)
            }
        }
    }
}
