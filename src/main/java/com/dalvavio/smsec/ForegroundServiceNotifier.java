package com.dalvavio.smsec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system settings of the foreground service's notification channel, where the user can
 * hide the permanent notification.
 */
public final class ForegroundServiceNotifier {

    private static final String NOTIFICATION_CHANNEL_ID = "SMSEC_FOREGROUND_CHANNEL";

    private ForegroundServiceNotifier() {
    }

    public static Intent createButtonIntent(Context context) {
        return new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .putExtra(Settings.EXTRA_CHANNEL_ID, NOTIFICATION_CHANNEL_ID)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void openNotificationSettings(Activity activity) {
        activity.startActivity(createButtonIntent(activity));
    }
}
