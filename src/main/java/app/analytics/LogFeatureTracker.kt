/*
 * Reports the same tracker calls as log lines only and sends nothing elsewhere. Names and values
 * are logged as given, without the space replacement or length limits that the Firebase tracker
 * applies.
 */
package app.analytics

import android.content.Context
import com.dalvavio.analytics.AnalyticsTracker
import com.dalvavio.analytics.FeatureName
import logging.TraceLog
import util.mask

class LogFeatureTracker(private val context: Context) : AnalyticsTracker {

    companion object {
        private const val TAG = "FeatureTracker"
    }

    override fun init() {
        TraceLog.logInfoWithTag(TAG, "enable feature tracking")
        // Tracking starts by logging the full current snapshot, so the log shows the state in
        // effect when tracking began.
        logCurrentState()
    }

    override fun trackEvent(eventName: String, value: String?) {
        TraceLog.logInfoWithTag(TAG, "report event $eventName with ${value?.mask()}")
    }

    override fun trackEventWithParams(eventName: String, params: Map<String, String?>) {
        TraceLog.logInfoWithTag(
            TAG,
            "report event $eventName with params: ${
                params.entries.joinToString(", ") { (key, value) -> "$key=${value?.mask()}" }
            }"
        )
    }

    override fun setFeatureState(featureName: FeatureName, value: String) {
        TraceLog.logInfoWithTag(TAG, "set feature ${featureName.featureName} to $value")
    }

    override fun release() {
        TraceLog.logInfoWithTag(TAG, "disable feature tracking")
    }

    fun logCurrentState() {
        // Crash-report keys are logged before feature states, and each map is logged in its own
        // insertion order.
        collectCrashlyticsKeys(context).forEach { (k, v) ->
            TraceLog.logInfoWithTag(TAG, "set crashlytics detail $k to $v")
        }
        collectFeatures(context).forEach { (featureName, value) ->
            TraceLog.logInfoWithTag(TAG, "set feature ${featureName.featureName} to $value")
        }
    }
}
