/*
 * Models usage-stats access as an optional settings requirement. isGranted reads the app-op for
 * the current uid and package through AppOpsManager, choosing the check method by Android version.
 * getActionIntent opens the usage access settings screen, or general settings if that screen
 * cannot be resolved, while the fallback intent points to security settings. The activation-step
 * text given to the constructor is kept in a field of this class and returned from its own getter.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import strings.StringIds;

public class UsageStatsSettingsRequirement extends OptionalSettingsRequirement {

    private static final long serialVersionUID = 1L;

    /**
     * Kept here so getActivateStepDescriptionResourceId returns the constructor value rather than
     * the inherited default.
     */
    private final int mActivateStepDescriptionResourceId;

    public UsageStatsSettingsRequirement(int descriptionResourceId,
                                         int activateStepDescriptionResourceId) {
        // This constructor supplies the usage-stats title string, so callers pass only the
        // description and activation-step texts.
        super(StringIds.usageStatsTitle, descriptionResourceId,
                activateStepDescriptionResourceId);
        mActivateStepDescriptionResourceId = activateStepDescriptionResourceId;
    }

    public UsageStatsSettingsRequirement(int titleResourceId, int descriptionResourceId,
                                         int activateStepDescriptionResourceId) {
        super(titleResourceId, descriptionResourceId,
                activateStepDescriptionResourceId);
        mActivateStepDescriptionResourceId = activateStepDescriptionResourceId;
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private static int checkUsageStatsOpUnsafe(Context ctx) {
        return ((AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE)).unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.getPackageName());
    }

    /**
     * Same op, uid and package as the Q variant, using the older checkOpNoThrow call for versions
     * before Q.
     */
    private static int checkUsageStatsOp(Context ctx) {
        return ((AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE)).checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.getPackageName());
    }

    /**
     * @param context the current context
     * @return true when it's granted
     */
    public static boolean checkUsageStatsPermission(Context context) {
        // Both branches compare against MODE_ALLOWED, so any other mode, including the default or
        // ignored mode, counts as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return checkUsageStatsOpUnsafe(context) == AppOpsManager.MODE_ALLOWED;
        } else {
            return checkUsageStatsOp(context) == AppOpsManager.MODE_ALLOWED;
        }
    }

    @Override
    public int getActionButtonStringId(final Context context) {
        return StringIds.permissionSettingsButton;
    }

    @Override
    public Intent getActionIntent(final Context ctx) {
        final Intent i = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);

        // check if specific activity can be found
        PackageManager packageManager = ctx.getPackageManager();
        // When nothing handles the usage access screen, a new general settings intent is returned
        // instead of changing the action on this one.
        if (i.resolveActivity(packageManager) == null) {
            // no suitable app available, use default settings
            return new Intent(Settings.ACTION_SETTINGS);
        } else {
            return i;
        }
    }

    @Override
    public Intent getActionIntentFallback(final Context ctx) {
        // Overrides the parent's general settings fallback with the security settings screen.
        return new Intent(Settings.ACTION_SECURITY_SETTINGS);
    }

    @Override
    public int getActivateStepDescriptionResourceId() {
        return mActivateStepDescriptionResourceId;
    }

    @Override
    public int getAdditionalDescriptionResourceId(final Context context) {
        // The same additional description string is returned whatever the context.
        return StringIds.usageStatsAdditionalDescription;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.dalvavio.smsec.core.resources.apprequirements.SettingsRequirement#getIcon(android.content.Context)
     */
    @Override
    public Drawable getIcon(final Context context) {
        // The platform lock icon is loaded on each call, not an icon stored at construction.
        return ContextCompat.getDrawable(context, android.R.drawable.ic_lock_lock);
    }

    @Override
    public int getRequirementID() {
        return 345;
    }

    @Override
    public int getUserAgreementCheckboxResourceId() {
        return -1;
    }

    @Override
    public boolean isGranted(final Context context) {
        // Delegates to the static check, so callers without an instance get the same result.
        return checkUsageStatsPermission(context);
    }

    @Override
    protected void onDenial(Context context) {

    }

}
