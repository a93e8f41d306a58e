/*
 * Models a settings step that, on Asus devices, sends the user to the Asus mobile manager app
 * once. isGranted reads a shared-preferences flag and getActionIntent sets it, so after one
 * opening the step counts as granted. AsusRequirementOptional uses the same file and key.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import resources.StringIds;

public class AsusRequirement extends SettingsRequirement {
    private static final long serialVersionUID = 1L;
    public static final String ASUS_STRING = "asus";

    protected static final String PREFS_NAME = "setting_requirement_prefs";

    public AsusRequirement(int description, int title) {
        super(description, title);
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return StringIds.openSettingsButton;
    }

    @Override
    public Intent getActionIntent(Context context) {
        // The flag is written before the intent is built, so the step counts as asked even when no
        // launch intent is found.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("checkedAsusProtectedApp", true).apply();
        return context.getPackageManager().getLaunchIntentForPackage("com.asus.mobilemanager");
    }

    @Override
    public Intent getActionIntentFallback(Context context) {
        return new Intent(Settings.ACTION_SETTINGS);
    }

    /**
     * AppRequirementWizard uses this value as the key of this step's wizard page.
     */
    @Override
    public int getRequirementID() {
        return 31;
    }

    /**
     * Granted unless this is an Asus device that has not been asked yet and has the Asus mobile manager installed.
     */
    @Override
    public boolean isGranted(Context context) {
        final boolean alreadyAsked = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("checkedAsusProtectedApp", false);
        if (ASUS_STRING.equalsIgnoreCase(android.os.Build.MANUFACTURER) && !alreadyAsked) {
            return !Samsung5xRequirement.isApplicationInstalled(context, "com.asus.mobilemanager");
        }
        return true;
    }

}
