/*
 * Optional vendor-specific requirement tied to the PREF_SAMSUNG_INSTALL_APP_GUARD preference. The
 * base class decides whether it is granted only while that preference is on. Declining the
 * requirement stores false, after which it always counts as granted.
 */
package com.dalvavio.smsec.ui.apprequirments;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.Samsung5xRequirementOptional;

import androidx.core.content.ContextCompat;

public class SmsecSamsung5xRequirement extends Samsung5xRequirementOptional {

    private static final long serialVersionUID = 1L;

    public SmsecSamsung5xRequirement() {
        super(
                R.string.requirement_battery_optimization_title,
                R.string.requirement_samsung_appguard_description,
                R.string.requirement_samsung_appguard_denial_warning
        );
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.req_wizard_scan);

    }

    @Override
    public boolean isGranted(Context context) {
        // Uses the stored value, or the preference's boolean resource when nothing is stored. Only
        // a true value hands the decision to the base class; false returns true at once.
        if (SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_SAMSUNG_INSTALL_APP_GUARD, context.getResources().getBoolean(SmSecPreferences.Preferences.PREF_SAMSUNG_INSTALL_APP_GUARD.getDefValueResId())))
             return super.isGranted(context);
        return true;
    }
    @Override
    protected void onDenial(Context context) {
        // Turning the preference off here makes isGranted return true from now on, so the user is
        // not asked again.
        SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_SAMSUNG_INSTALL_APP_GUARD,false);
    }
}
