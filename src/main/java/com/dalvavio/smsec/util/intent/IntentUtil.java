package com.dalvavio.smsec.util.intent;

import android.content.Context;
import android.content.Intent;

/**
 * Intent helpers.
 */
public final class IntentUtil {

    private IntentUtil() {
    }

    /**
     * True when an activity on the device handles the intent.
     */
    public static boolean isResolvable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
