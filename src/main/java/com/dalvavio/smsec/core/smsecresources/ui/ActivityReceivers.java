package com.dalvavio.smsec.core.smsecresources.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receivers a screen registers on itself (and unregisters with unregisterReceiver): only senders
 * holding the app's permission reach them.
 */
public final class ActivityReceivers {

    private static final String PERMISSION = "com.dalvavio.smsec.PERMISSION";

    private ActivityReceivers() {
    }

    /**
     * A loss-and-theft feature changed elsewhere: the screen is built anew to show it.
     */
    public static BroadcastReceiver registerFeatureReceiver(final Activity activity) {
        return register(activity, "com.dalvavio.smsec.msg.lossAndTheftAction", false);
    }

    /**
     * The settings are now managed: the screen closes.
     */
    public static BroadcastReceiver registerSettingsReceiver(final Activity activity) {
        return register(activity, "com.dalvavio.smsec.msg.finshManaged", true);
    }

    private static BroadcastReceiver register(final Activity activity, String action, final boolean finish) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (activity.isFinishing()) {
                    return;
                }
                if (finish) {
                    activity.finish();
                } else {
                    activity.recreate();
                }
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(action), PERMISSION, null, Context.RECEIVER_NOT_EXPORTED);
        return receiver;
    }
}
