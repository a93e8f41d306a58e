/*
 * Optional counterpart of AsusRequirement with the same grant test and action. The grant test is
 * also exposed as the static checkIfGranted, which can be called without an instance. The
 * 'checkedAsusProtectedApp' flag sits in the same preference file under the same key as in
 * AsusRequirement, so opening either step marks both as asked.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import resources.StringIds;

/**
 * For details see AsusRequirement
 */

public class AsusRequirementOptional extends OptionalSettingsRequirement {
    private static final long serialVersionUID = 1L;
    public static final String ASUS_STRING = "asus";

    protected static final String PREFS_NAME = "setting_requirement_prefs";

    public AsusRequirementOptional(int descriptionStringId, int titleStringId, int requirementID) {
        super(descriptionStringId, titleStringId, requirementID);
    }

    public static boolean checkIfGranted(Context context) {
        // The flag defaults to false, so a fresh install on an Asus device counts as not yet
        // asked.
        final boolean alreadyAsked = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("checkedAsusProtectedApp", false);
        if (ASUS_STRING.equalsIgnoreCase(android.os.Build.MANUFACTURER) && !alreadyAsked) {
            return !Samsung5xRequirement.isApplicationInstalled(context, "com.asus.mobilemanager");
        }
        return true;
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return StringIds.openSettingsButton;
    }

    @Override
    public Intent getActionIntent(Context context) {
        // Setting the flag here, before the manager app is launched, means the next isGranted
        // returns true whatever the user does there.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("checkedAsusProtectedApp", true).apply();
        // getLaunchIntentForPackage returns null when the package has no launch entry;
        // getActionIntentFallback offers the general settings screen instead.
        return context.getPackageManager().getLaunchIntentForPackage("com.asus.mobilemanager");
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
     * Granted unless this is an Asus device that has not been asked yet and has the Asus mobile manager installed.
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
