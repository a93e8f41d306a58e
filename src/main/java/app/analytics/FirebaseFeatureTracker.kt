/*
 * Sends analytics events, user properties and crash-report keys to Firebase Analytics and
 * Crashlytics through the AnalyticsTracker interface. init turns collection on, sets a long
 * session timeout and pushes the current state from collectFeatures and collectCrashlyticsKeys
 * through updateUserProperties. release turns collection off again. Each public method first logs
 * locally, then returns early if isTrackingDisabled is true. Otherwise it does its Firebase work
 * only inside a block given to runIfPlayServicesAvailable. Names and values are shortened before
 * they are sent.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvavio.analytics.AnalyticsTracker
import com.dalvavio.analytics.FeatureName
import com.dalvavio.general.tools.runIfPlayServicesAvailable
import logging.TraceLog
import util.mask
import kotlin.time.Duration.Companion.days

class FirebaseFeatureTracker(private val context: Context) : AnalyticsTracker {

    val isTrackingDisabled: Boolean
        get() =
            false

    override fun init() {
        TraceLog.logDebugWithTag(TAG, "enable firebase feature tracker")

        if (isTrackingDisabled) {
            return
        }

        context.runIfPlayServicesAvailable(TAG) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            // 365 days converts to 31,536,000,000 milliseconds.
            firebaseAnalytics.setSessionTimeoutDuration(365.days.inWholeMilliseconds)
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
            FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = true
            updateUserProperties()
        }
    }

    override fun trackEvent(
        eventName: String,
        value: String?
    ) {
        // Spaces become underscores, so "scan done" is sent as "scan_done". The value is cut to
        // its first 100 characters.
        val eventName = eventName.replace(" ", "_")
        val value = value?.take(100)

        TraceLog.logDebugWithTag(TAG, "report event $eventName with ${value?.mask()}")

        if (isTrackingDisabled) {
            return
        }

        context.runIfPlayServicesAvailable(TAG) {
            val bundle = Bundle().apply {
                putString("event_name", eventName)
                // A null or blank value leaves out the event_value parameter rather than sending
                // an empty one.
                if (!value.isNullOrBlank()) {
                    putString("event_value", value)
                }
            }

            // Every event goes out under the one name "dalvavioEvent"; the real name travels in the
            // "event_name" parameter.
            FirebaseAnalytics.getInstance(context).logEvent("dalvavioEvent", bundle)
        }
    }

    override fun trackEventWithParams(eventName: String, params: Map<String, String?>) {
        val eventName = eventName.replace(" ", "_")

        TraceLog.logDebugWithTag(
            TAG,
            "report event $eventName with params: ${
                params.entries.joinToString(", ") { (key, value) -> "$key=${value?.mask()}" }
            }"
        )

        if (isTrackingDisabled) {
            return
        }

        context.runIfPlayServicesAvailable(TAG) {
            val bundle = Bundle().apply {
                putString("event_name", eventName)
                // Params are added after event_name, so a param whose key is event_name replaces
                // it. Keys cut to 40 characters can also collide, and the later entry in iteration
                // order wins. Null or blank values are skipped.
                params.forEach { (key, value) ->
                    if (!value.isNullOrBlank()) {
                        putString(key.take(40), value.take(100))
                    }
                }
            }

            FirebaseAnalytics.getInstance(context).logEvent("dalvavioEvent", bundle)
        }
    }

    override fun setFeatureState(featureName: FeatureName, value: String) {
        TraceLog.logDebugWithTag(TAG, "set feature ${featureName.featureName} to $value")

        if (isTrackingDisabled) {
            return
        }

        context.runIfPlayServicesAvailable(TAG) {
            FirebaseAnalytics.getInstance(context).setUserProperty(
                featureName.featureName.take(24), // limit according to firebase
                value.take(36) // limit according to firebase
            )
        }
    }

    override fun release() {
        TraceLog.logDebugWithTag(TAG, "disable firebase feature tracker")

        if (isTrackingDisabled) {
            return
        }

        context.runIfPlayServicesAvailable(TAG) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            // This reverses only the collection flags set in init. User properties and custom keys
            // that were already set are not cleared here.
            firebaseAnalytics.setAnalyticsCollectionEnabled(false)
            FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = false
        }
    }

    fun updateUserProperties() {
        if (isTrackingDisabled) {
            return
        }

        context.runIfPlayServicesAvailable(TAG) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

            // Each call reads the current preference state again and overwrites the properties of
            // the same names, so calling it after a state change refreshes them.
            collectFeatures(context).forEach { (key, value) ->
                firebaseAnalytics.setUserProperty(
                    key.featureName.take(24), // limit according to contract with firebase
                    value.take(36) // limit according to contract with firebase
                )
            }

            val crashlytics = FirebaseCrashlytics.getInstance()
            collectCrashlyticsKeys(context).forEach { (k, v) -> crashlytics.setCustomKey(k, v) }
        }
    }

    companion object {
        private const val TAG: String = "FirebaseFeatureTracker"
    }
}
