/*
 * Optional vendor-specific requirement tied to the auto-start-after-reboot preference. While that
 * preference is on, the base class decides whether the requirement is granted; while it is off,
 * the requirement counts as granted. Declining the requirement switches the preference off.
 */
package com.dalvavio.smsec.ui.apprequirments;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.AsusRequirementOptional;

import androidx.core.content.ContextCompat;

public class SmsecAsusRequirement extends AsusRequirementOptional {

    private static final long serialVersionUID = 1L;

    public SmsecAsusRequirement() {
        super(R.string.requirement_asus_title, R.string.requirement_asus_description, R.string.requirement_asus_denial_warning);
    }

    @Override
    public int getDescription(Context context) {
        // Ignores the context and returns a different description resource from the one passed to
        // the constructor.
        return R.string.requirement_asus_description70;
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.req_wizard_scan);

    }

    @Override
    public boolean isGranted(Context context) {

        // An unset preference falls back to the boolean resource the preference names. If that
        // resource is false and nothing is stored, this returns true without asking the base
        // class.
        if (SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_ASUS_AUTO_START_AFTER_REBOOT, context.getResources().getBoolean(SmSecPreferences.Preferences.PREF_ASUS_AUTO_START_AFTER_REBOOT.getDefValueResId())))
             return super.isGranted(context);
        return true;
    }

    @Override
    protected void onDenial(Context context) {
        // Storing false makes every later isGranted call return true, so the requirement is not
        // raised again until the preference is switched back on.
        SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_ASUS_AUTO_START_AFTER_REBOOT,false);
    }
}
