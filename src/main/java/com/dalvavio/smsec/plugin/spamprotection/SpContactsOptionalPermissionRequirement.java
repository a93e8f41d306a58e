/*
 * Declares READ_CONTACTS as an optional permission for spam protection that only matters while
 * call filtering is switched on. Denying it turns the call filtering preference off. It counts as
 * satisfied whenever that preference is off, so it reports missing only when the feature is on and
 * the system grant is absent.
 */
package com.dalvavio.smsec.plugin.spamprotection;

import android.Manifest;
import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.OptionalPermissionRequirement;
import com.dalvavio.smsec.core.resources.apprequirements.PermissionRequirement;

public class SpContactsOptionalPermissionRequirement extends OptionalPermissionRequirement {

    /**
     * Passes the permission together with its description, its denial warning and the introduction
     * text shared with the phone permission.
     */
    public SpContactsOptionalPermissionRequirement () {
        super(Manifest.permission.READ_CONTACTS,
                SpamProtectionResources.StringIds.sp_contacts_permission_description,
                SpamProtectionResources.StringIds.sp_contacts_permission_denial_warning,
                SpamProtectionResources.StringIds.sp_overall_permission_introduction);
    }


    @Override
    protected void onDenial(Context context){
        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        // Switching call filtering off here makes isGranted return true from then on, because it
        // accepts a missing permission whenever the feature is off.
        pref.putBoolean(SmSecPreferences.Preferences.PREF_CALL_FILTERING_SETTING, false);

    }

    @Override
    public boolean isGranted(Context context){

        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        // If the preference was never written, the default comes from the boolean resource tied to
        // the preference.
        boolean callBlockingFeatureOn = pref.getBoolean(SmSecPreferences.Preferences.PREF_CALL_FILTERING_SETTING, context.getResources().getBoolean(SmSecPreferences.Preferences.PREF_CALL_FILTERING_SETTING.getDefValueResId()));
        boolean permissionGranted = isPermissionOnlyGranted(context);
        // Feature on and permission missing gives false; feature off gives true whatever the
        // system grant is.
        return permissionGranted || !callBlockingFeatureOn;
    }

    public boolean isPermissionOnlyGranted(Context context){
        // Asks a plain PermissionRequirement with the same key, which reports only the system
        // grant and ignores the call filtering preference.
        return new PermissionRequirement(getPermissionKey()).isGranted(context);
    }
}
