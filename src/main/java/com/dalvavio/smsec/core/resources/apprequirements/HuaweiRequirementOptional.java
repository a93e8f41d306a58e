/*
 * Models an optional settings step that, on a Huawei device not yet asked, sends the user to the
 * Huawei system manager's startup app list. Its grant test is also exposed as the static
 * checkIfGranted. getActionIntent sets the 'checkedHuaweiProtectedApp' flag, which
 * HuaweiRequirement shares in the same preference file, and after that the step counts as granted.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import resources.StringIds;

/**
 * For details see HuaweiRequirement
 */

public class HuaweiRequirementOptional extends OptionalSettingsRequirement {
    private static final long serialVersionUID = 1L;
    protected static final String PREFS_NAME = "setting_requirement_prefs";
    public static final String HUAWEI_STRING = "huawei";

    public HuaweiRequirementOptional(int descriptionStringId, int titleStringId, int requirementID) {
        super(descriptionStringId, titleStringId, requirementID);
    }

    /**
     * The two-argument form uses the default Huawei step title.
     */
    public HuaweiRequirementOptional(int descriptionStringId, int requirementID) {
        super(StringIds.huaweiStepTitle, descriptionStringId, requirementID);
    }

    private static Intent getStartupAppListIntent(Context context) {
        // A new explicit intent is built on each call, so the result is never null.
        return new Intent("android.intent.action.MAIN").setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
    }

    public static boolean checkIfGranted(Context context) {
        final boolean alreadyAsked = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("checkedHuaweiProtectedApp", false);
        if (HUAWEI_STRING.equalsIgnoreCase(android.os.Build.MANUFACTURER) && !alreadyAsked) {
            // Because the built intent is non-null, this returns false, and an unasked Huawei
            // device always sees the step.
            return getStartupAppListIntent(context) == null;
        }
        return true;
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return StringIds.huaweiActionButton;
    }

    @Override
    public Intent getActionIntent(Context context) {
        // Marking the step as asked before returning means one opening is enough to grant it from
        // then on.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("checkedHuaweiProtectedApp", true).apply();

        return getStartupAppListIntent(context);
    }

    @Override
    public Intent getActionIntentFallback(Context context) {
        return new Intent(Settings.ACTION_SETTINGS);
    }

    /**
     * No user agreement checkbox.
     */
    @Override
    public int getUserAgreementCheckboxResourceId() {
        return -1;
    }


    /**
     * Not granted on a Huawei device that has not been asked yet.
     */
    @Override
    public boolean isGranted(Context context) {
        return checkIfGranted(context);
    }

    /**
     * Do nothing.
     * @param context Context
     */
    @Override
    protected void onDenial(Context context) {
        // do nothing
    }

}
