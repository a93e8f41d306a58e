/*
 * Models the permission to draw over other apps as an optional settings requirement. isGranted
 * asks Settings.canDrawOverlays, and getActionIntent builds an intent that opens the
 * overlay-permission screen for this app's package, switching to the general settings screen when
 * no activity on the device handles it. The title, description and fallback intent come unchanged
 * from the parent class; this class fixes the button text, icon and requirement ID.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import strings.StringIds;

/**
 * Checks for Android SystemAlertWindow permission.
 */
public class SystemAlertWindowSettingsRequirement extends OptionalSettingsRequirement {

    protected static final long serialVersionUID = 1L;

    public SystemAlertWindowSettingsRequirement(int titleResourceId, int descriptionResourceId,
                                                int activateStepDescriptionResourceId,
                                                int additionalDescriptionResourceId,
                                                Drawable icon) {
        super(titleResourceId, descriptionResourceId, activateStepDescriptionResourceId,
                additionalDescriptionResourceId, icon);
    }

    public SystemAlertWindowSettingsRequirement(int titleResourceId, int descriptionResourceId, int activateStepDescriptionResourceId) {
        super(titleResourceId, descriptionResourceId, activateStepDescriptionResourceId);
    }

    @Override
    public int getActionButtonStringId(final Context context) {
        return StringIds.permissionSettingsButton;
    }

    @Override
    public Intent getActionIntent(final Context ctx) {
        final Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // check if specific activity can be found
        PackageManager packageManager = ctx.getPackageManager();
        // If no activity resolves the overlay screen, the same intent is switched to the general
        // settings action, so the caller still gets an intent it can start.
        if (i.resolveActivity(packageManager) == null) {
            i.setAction(Settings.ACTION_SETTINGS);
        }
        // The package URI, for example package:<this app's package name>, is set after the action
        // check, so it goes on the overlay intent and also on the general settings intent.
        i.setData(Uri.fromParts("package", ctx.getPackageName(), null));
        return i;
    }

    @Override
    public Intent getActionIntentFallback(Context ctx) {
        // Delegates to the parent, which returns a plain ACTION_SETTINGS intent.
        return super.getActionIntentFallback(ctx);
    }

    @Override
    public int getDescription(Context context) {
        return super.getDescription(context);
    }

    @Override
    public Drawable getIcon(Context context) {
        // The platform alert icon is loaded on each call, so an icon passed to the five-argument
        // constructor is not what this returns.
        return ContextCompat.getDrawable(context, android.R.drawable.ic_dialog_alert);
    }

    @Override
    public int getRequirementID() {
        return 3456781;
    }

    @Override
    public String getTitle(Context context) {
        return super.getTitle(context);
    }

    @Override
    public int getUserAgreementCheckboxResourceId() {
        return -1;
    }

    @Override
    public boolean isGranted(final Context context) {
        // Reads the live overlay setting on every call, so a change the user makes in settings
        // shows up the next time this is checked.
        return Settings.canDrawOverlays(context);
    }

    @Override
    protected void onDenial(final Context context) {
    }
}
