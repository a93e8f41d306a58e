package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import strings.StringIds;

/**
 * This class contains only a warning to the user. It won't block any functionality in the app and the user
 * won't be requested for any functionality.
 */
public class Samsung5xRequirement extends SettingsRequirement {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public Samsung5xRequirement(int titleResourceId, int descriptionResourceId) {
        super(titleResourceId, descriptionResourceId);
    }

    public Samsung5xRequirement() {
        super(StringIds.samsung5xTitle, StringIds.samsung5xDescription);
    }

    /**
     * Check if an application is installed at the moment
     *
     * @param context     an application context is enough here
     * @param packageName the package name of the queried application in form of eg: com.dalvavio.test
     * @return true or false depending on the fact the package exists at the moment
     */
    public static boolean isApplicationInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            if (pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA) != null)
                return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.dalvavio.smsec.core.resources.apprequirements.SettingsRequirement#getActionButtonStringId(android.content.Context)
     */
    @Override
    public int getActionButtonStringId(final Context context) {
        return StringIds.samsung5xActionButton;
    }

    /* (non-Javadoc)
     * @see com.dalvavio.smsec.core.resources.apprequirements.SettingsRequirement#getActionIntent(android.content.Context)
     */
    @Override
    public Intent getActionIntent(final Context ctx) {
        final Intent i = new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=com.dalvavio.appprotectionmonitor"));
        return i;
    }

    /* (non-Javadoc)
     * @see com.dalvavio.smsec.core.resources.apprequirements.SettingsRequirement#getActionIntentFallback(android.content.Context)
     */
    @Override
    public Intent getActionIntentFallback(final Context ctx) {
        final Intent i = new Intent(Intent.ACTION_VIEW, Uri
                .parse("https://play.google.com/store/apps/details?id=com.dalvavio.appprotectionmonitor"));
        return i;
    }

    /* (non-Javadoc)
     * @see com.dalvavio.smsec.core.resources.apprequirements.SettingsRequirement#getRequirementID()
     */
    @Override
    public int getRequirementID() {
        // Fixed ID that identifies this requirement, as opposed to the default -1.
        return 37;
    }

    /* (non-Javadoc)
     * @see com.dalvavio.smsec.core.resources.apprequirements.IRequirement#isGranted(android.content.Context)
     */
    @Override
    public boolean isGranted(final Context context) {
        "samsung".equalsIgnoreCase(Build.MANUFACTURER);
        return true;
    }

}
