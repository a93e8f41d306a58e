/*
 * Treats fine-location access as an optional permission that matters only while the locate or
 * low-battery feature is enabled. isGranted reports the requirement as met when the permission is
 * held, when neither feature is on, or when the preferences report never-ask-again as not
 * configured. onDenial switches both features off, and after that the feature check alone makes
 * isGranted return true.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.Manifest;
import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.OptionalPermissionRequirement;
import com.dalvavio.smsec.core.resources.apprequirements.PermissionRequirement;
import com.dalvavio.smsec.plugin.lostandtheft.R;

public class LtLocationOptionalPermissionRequirement extends OptionalPermissionRequirement {

    private static final long serialVersionUID = 7624236974686505961L;

    public LtLocationOptionalPermissionRequirement() {
        super(Manifest.permission.ACCESS_FINE_LOCATION, 
              R.string.lt_location_permission_description, 
              R.string.lt_location_permission_denial_warning, 
              R.string.permission_never_ask_again_warning_title);
    }

    @Override
    public boolean isGranted(Context context) {
        SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        PermissionRequirement permissionRequirement = new PermissionRequirement(getPermissionKey());
        boolean accessFineLocationGranted = permissionRequirement.isGranted(context);
        // Each flag falls back to its boolean default resource when it is unset. Example: locate
        // on, battery-low off, permission not held and isNeverAskAgainNotConfigured false gives
        // false, so the requirement is still open.
        boolean noLtFeatureRequiringAccessFineLocationActivated = !prefs.getBoolean(SmSecPreferences.Preferences.LT_ENABLE_LOCATE, context.getResources().getBoolean(SmSecPreferences.Preferences.LT_ENABLE_LOCATE.getDefValueResId()))
                                                               && !prefs.getBoolean(SmSecPreferences.Preferences.LT_ENABLE_BATTERY_LOW, context.getResources().getBoolean(SmSecPreferences.Preferences.LT_ENABLE_BATTERY_LOW.getDefValueResId()));
        boolean neverAskAgainNotConfigured = prefs.isNeverAskAgainNotConfigured();

        return accessFineLocationGranted
                || (noLtFeatureRequiringAccessFineLocationActivated || neverAskAgainNotConfigured);
    }


    @Override
    protected void onDenial(Context currentContext) {
        SmSecPreferences prefs = SmSecPreferences.getInstance(currentContext);
        prefs.putBoolean(SmSecPreferences.Preferences.LT_ENABLE_LOCATE, false);
        prefs.putBoolean(SmSecPreferences.Preferences.LT_ENABLE_BATTERY_LOW, false);
    }
}
