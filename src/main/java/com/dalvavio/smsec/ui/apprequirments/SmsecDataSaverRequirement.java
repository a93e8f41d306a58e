/*
 * Presents an optional app requirement for a data saver exception, tied to the PREF_DATA_SAVER
 * preference. isGranted reports the requirement as met when the user has not opted in, and
 * otherwise defers to the superclass check. On denial, the opt-in is switched off.
 */
package com.dalvavio.smsec.ui.apprequirments;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.ExceptionDataSaverRequirementOptional;

/**
 * AppRequirement to add security app to data saver exception
 */
public class SmsecDataSaverRequirement extends ExceptionDataSaverRequirementOptional {

    private static final long serialVersionUID = 1L;

    public SmsecDataSaverRequirement() {
        // Passes the title, description and denial-message string resources to the superclass.
        super(R.string.settings_exclude_data_saver_title, R.string.settings_exclude_data_saver_description, R.string.settings_exclude_data_saver_denial);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.req_wizard_scan);
    }

    @Override
    public boolean isGranted(Context context) {
        // Falls back to the preference's boolean resource default when no value has been stored.
        boolean isOptedIn = SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_DATA_SAVER,
                context.getResources().getBoolean(SmSecPreferences.Preferences.PREF_DATA_SAVER.getDefValueResId()));
        // Opted out gives true regardless of the exception; opted in returns whatever
        // super.isGranted reports.
        return !isOptedIn || super.isGranted(context);
    }

    /**
     * Writing false here makes later isGranted calls return true, so a denied requirement no
     * longer shows as unmet.
     */
    @Override
    protected void onDenial(Context context) {
        // if user denies data saver exception, disable also data saver opt-in
        SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_DATA_SAVER, false);
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return R.string.button_permit;
    }
}
