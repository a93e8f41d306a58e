/*
 * Sends one feedback report for a scanned app to Sxl4Engine. The report is built from the
 * fingerprint's file SHA-256, version code, package name and certificate SHA-256, together with
 * the chosen action.
 */
package app.scan2;

import com.dalvavio.smsec.core.sav.SavFingerprint;
import com.dalvavio.sxl4.Sxl4Engine;

import java.io.IOException;

import logging.TraceLog;
import scan.QueuedTask;

public class FeedbackTask extends QueuedTask {

    private final SavFingerprint fingerprint;

    private final Sxl4Engine.Action action;

    public FeedbackTask(SavFingerprint fingerprint, Sxl4Engine.Action action) {

        // Both values are dereferenced in runTask, so nulls are logged and rejected here with an
        // IllegalArgumentException.
        if (fingerprint == null || action == null) {
            TraceLog.logErrorWithTag("FeedbackTask", "parameters must not be null.");
            throw new IllegalArgumentException("parameters must not be null.");
        }
        this.fingerprint = fingerprint;
        this.action = action;
    }

    @Override
    public void runTask() {
        try {
            Sxl4Engine.sendFeedback(getContext(), fingerprint.getFileSHA256(),
                    fingerprint.getVersionCode(),
                    fingerprint.getPackageName(),
                    fingerprint.getCertSHA256(),
                    action);

        } catch (IOException e) {
            // A transmission IOException is only logged with the package name and action; the task
            // does not retry, and other exceptions are not caught here.
            TraceLog.logErrorWithTag("FeedbackTask",
                    "IOException while transmitting feedback: packageName = " + fingerprint.getPackageName() + ", action = " + action.name());
        }
    }
}
