/*
 * Declares READ_CALL_LOG as an optional permission for spam protection whose absence only matters
 * while call filtering is on. Denying it switches call filtering off, and any state with the
 * feature off counts as granted.
 */
package com.dalvavio.smsec.plugin.spamprotection;

import android.Manifest;
import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.OptionalPermissionRequirement;
import com.dalvavio.smsec.core.resources.apprequirements.PermissionRequirement;

public class SpPhoneOptionalPermissionRequirement extends OptionalPermissionRequirement {

    public SpPhoneOptionalPermissionRequirement(){
        // The introduction string id is the same one the contacts requirement uses; description
        // and denial warning are specific to this permission.
        super(Manifest.permission.READ_CALL_LOG,
                SpamProtectionResources.StringIds.sp_phone_permission_description,
                SpamProtectionResources.StringIds.sp_phone_permission_denial_warning,
                SpamProtectionResources.StringIds.sp_overall_permission_introduction);
    }

    @Override
    protected void onDenial(Context context){
        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        // Turning the feature off on denial lets the later isGranted check pass, since the feature
        // being off is enough.
        pref.putBoolean(SmSecPreferences.Preferences.PREF_CALL_FILTERING_SETTING, false);
    }

    @Override
    public boolean isGranted(Context context){
        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        // An unset preference falls back to the default held in the resource bound to this
        // preference.
        boolean callBlockingFeatureOn = pref.getBoolean(SmSecPreferences.Preferences.PREF_CALL_FILTERING_SETTING, context.getResources().getBoolean(SmSecPreferences.Preferences.PREF_CALL_FILTERING_SETTING.getDefValueResId()));

        // if the feature is switched on and we don't have the permission - return false
        // otherwise return true
        return isPermissionOnlyGranted(context) || !callBlockingFeatureOn;
    }

    public boolean isPermissionOnlyGranted(Context context){
        // Reports only the raw system grant for READ_CALL_LOG, without the feature switch that
        // isGranted adds.
        return new PermissionRequirement(getPermissionKey()).isGranted(context);
    }
}
