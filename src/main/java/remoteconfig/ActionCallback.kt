package remoteconfig

import logging.TraceLog

/**
 * A simple implementation of [RemoteConfigCallback] that executes a given action 
 * after a remote config operation finishes (regardless of success or failure).
 *
 * @property tag The log tag used for reporting success or failure.
 * @property action The function to be executed when the callback is triggered.
 */
class ActionCallback(private val tag: String, private val action: () -> Unit) : RemoteConfigCallback {

    /**
     * The action runs after a failure as well as after a success, so callers always proceed with
     * the values currently active.
     */
    override fun onFailure() {
        TraceLog.logErrorWithTag(tag, "Remote config refresh failed, executing action anyway")
        action()
    }

    override fun onSuccess() {
        TraceLog.logDebugWithTag(tag, "Remote config refresh successful, executing action")
        action()
    }

}
