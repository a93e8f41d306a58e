/*
 * Makes READ_PHONE_STATE a requirement only while the LT feature is on, and switches that feature
 * off when the user denies the permission. On Android O and later the feature counts as on when
 * PasswordHolder has an LT password; on older versions it is the LT_DETECT_SIM_CHANGE preference.
 * On older versions a denial writes false to that same preference, so the next isGranted call
 * returns true.
 */
package com.dalvavio.smsec.ui.apprequirments;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.OptionalPermissionRequirement;
import com.dalvavio.smsec.core.resources.apprequirements.PermissionRequirement;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.password.PasswordHolder;

/**
 * Represents a optional permission requirement for phone.
 */
public class PhoneOptionalPermissionRequirement extends OptionalPermissionRequirement {
    private static final long serialVersionUID = -3010368328986256470L;

    public PhoneOptionalPermissionRequirement() {
        super(Manifest.permission.READ_PHONE_STATE,
                R.string.runtime_phone_permission_description,
                R.string.permission_never_ask_again_warning_text);
    }

    @Override
    public boolean isGranted(Context context) {
        final boolean ltEnabled;

        // This version check must match the one in onDenial, or a denial would change a different
        // flag from the one read here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final PasswordHolder passwordHolder = PasswordHolder.getInstance();
            passwordHolder.loadPassword(context);
            ltEnabled = passwordHolder.hasLtPassword();
        } else {
            final SmSecPreferences preferences = SmSecPreferences.getInstance(context);
            ltEnabled = preferences.getBoolean(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE);
        }

        if(ltEnabled) {
            // A plain PermissionRequirement for the same permission key does the actual check.
            final PermissionRequirement permissionRequirement =
                    new PermissionRequirement(getPermissionKey());

            return permissionRequirement.isGranted(context);
        }
        // With the LT feature off the permission is not needed, so the requirement counts as met.
        return true;
    }

    @Override
    protected void onDenial(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final PasswordHolder passwordHolder = PasswordHolder.getInstance();
            passwordHolder.loadPassword(context);
            passwordHolder.clearEnteredPassword();
            passwordHolder.storePassword(context);
        } else {
            final SmSecPreferences preferences = SmSecPreferences.getInstance(context);
            preferences.putBoolean(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE, false);
        }
    }
}
