package app.emergencycall;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import logging.TraceLog;

/**
 * Utility class to handle launching the emergency call dialer
 */
public final class EmergencyDialerLauncher {
    
    /**
     * Opens the emergency dialer to make the call
     */
    public static void openEmergencyDialer(Context context) {
        try {
            Intent launchIntent = new Intent("com.android.phone.EmergencyDialer.DIAL");
            // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity. The
            // dialer is also kept out of the recents list.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(launchIntent);
        } catch (ActivityNotFoundException ex) {
            // If no activity handles the action, the exception is only logged and the method
            // returns normally.
            TraceLog.reportException(ex);
        }
    }
}
