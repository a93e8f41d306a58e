/*
 * Handles an install-referrer broadcast that marks an Intune-initiated install. The first two
 * &-separated pairs must be intune_activation=true and intune_returning_package=<package>. When
 * they are, it stores that package in preferences and starts the main activity in a new task with
 * an intune_activation extra. Any other referrer is ignored, with at most a log line.
 */
package com.dalvavio.smsec.cloud.azure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.ui.DroidGuardMainActivity;

import logging.TraceLog;

public class AzureInstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TraceLog.logInfoWithTag("AzureInstallReferrerRe", "onReceive() called");

        // Without extras there is no referrer to read, so the broadcast is ignored silently.
        if ((intent == null) || (intent.getExtras() == null)) {
            return;
        }

        String referrer = intent.getExtras().getString("referrer");
        if ((referrer == null) || (referrer.isEmpty())) {
            TraceLog.logWarnWithTag("AzureInstallReferrerRe", "onReceive: no referrer or empty");
            return;
        }

        TraceLog.logInfoWithTag("AzureInstallReferrerRe", "onReceive: " + referrer);

        // Position matters: the activation pair must come first and the returning package second,
        // and further pairs are ignored. For example,
        // "intune_activation=true&intune_returning_package=com.example.app" stores
        // "com.example.app".
        String[] referrerArray = referrer.split("&");
        if (referrerArray.length <= 1) {
            return;
        }
        String[] keyValueActivation = referrerArray[0].split("=");
        String[] keyValueReturningPackage = referrerArray[1].split("=");
        // Both pairs need a key and a value; "intune_returning_package" with no "=" stops here.
        if ((keyValueActivation.length <= 1) ||(keyValueReturningPackage.length <= 1)){
            return;
        }
        if (!(keyValueActivation[0].equals("intune_activation") && keyValueActivation[1].equals("true"))) {
            return;
        }
        if (!keyValueReturningPackage[0].equals("intune_returning_package")) {
            return;
        }
        TraceLog.logInfoWithTag("AzureInstallReferrerRe", "onReceive: " + keyValueActivation[0] + " = " + keyValueActivation[1]);
        TraceLog.logInfoWithTag("AzureInstallReferrerRe", "onReceive: " + keyValueReturningPackage[0] + " = " + keyValueReturningPackage[1]);

        try {
            // Stored before the activity starts, so the activity can read the returning package on
            // launch.
            SmSecPreferences.getInstance(context).
                    putString(SmSecPreferences.Preferences.MICROSOFT_INTUNE_RETURNING_PACKAGE, keyValueReturningPackage[1]);

            // Loads and initializes the activity class before starting it
            Class.forName("com.dalvavio.smsec.ui.DroidGuardMainActivity");
            Intent intentDroidGuard = new Intent(context, DroidGuardMainActivity.class);
            intentDroidGuard.putExtra("intune_activation", true);
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
            intentDroidGuard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentDroidGuard.setAction(Intent.ACTION_MAIN);
            context.startActivity(intentDroidGuard);
        } catch (ClassNotFoundException e) {
            TraceLog.logErrorWithTagAndThrowable("AzureInstallReferrerRe", "onReceive: ", e);
        }
    }
}
