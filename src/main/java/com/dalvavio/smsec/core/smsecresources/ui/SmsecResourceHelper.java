package com.dalvavio.smsec.core.smsecresources.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Tells whether a module runs inside the main app or on its own.
 */
public class SmsecResourceHelper {

    private static final String MAIN_ACTIVITY = "com.dalvavio.smsec.ui.DroidGuardMainActivity";

    private final Context context;

    public SmsecResourceHelper(Context context) {
        this.context = context;
    }

    /**
     * Standalone when this package holds no main app activity to hand over to.
     */
    public boolean isStandaloneApp(Context context) {
        Intent main = new Intent().setClassName(context, MAIN_ACTIVITY);
        return context.getPackageManager().resolveActivity(main, 0) == null;
    }
}
