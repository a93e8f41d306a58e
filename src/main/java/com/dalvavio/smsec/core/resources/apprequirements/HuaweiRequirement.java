/*
 * Models a settings step for Huawei devices that opens the Huawei system manager's protected-apps
 * screen. getActionIntent records in shared preferences that the user was asked, and
 * HuaweiRequirementOptional reads the same key.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import resources.StringIds;

public class HuaweiRequirement extends SettingsRequirement {
    private static final long serialVersionUID = 1L;
    protected static final String PREFS_NAME = "setting_requirement_prefs";
    public static final String HUAWEI_STRING = "huawei";

    public HuaweiRequirement(int title, int request) {
        super(title, request);
    }

    public HuaweiRequirement(int request) {
        super(StringIds.huaweiStepTitle, request);
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return StringIds.huaweiActionButton;
    }

    @Override
    public Intent getActionIntent(Context context) {
        // The flag is saved before the intent is returned, so it is set even if the explicit
        // component cannot be started.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("checkedHuaweiProtectedApp", true).apply();
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        // This explicit component belongs to another app; getActionIntentFallback offers the
        // general settings screen as an alternative.
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
        return intent;
    }

    @Override
    public Intent getActionIntentFallback(Context context) {
        return new Intent(Settings.ACTION_SETTINGS);
    }

    @Override
    public int getRequirementID() {
        // This is the key of this step's wizard page in AppRequirementWizard, distinct from the
        // IDs of the other settings steps.
        return 34;
    }

    /**
     * Always granted.
     */
    @Override
    public boolean isGranted(Context context) {
        final boolean alreadyAsked = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("checkedHuaweiProtectedApp", false);
        if (HUAWEI_STRING.equalsIgnoreCase(android.os.Build.MANUFACTURER) && !alreadyAsked) {
            return true;
        }
        return true;
    }
}
