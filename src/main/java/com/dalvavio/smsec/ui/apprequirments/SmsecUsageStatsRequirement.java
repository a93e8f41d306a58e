/*
 * Makes usage-stats access a requirement only while the PREF_SCANNER_USAGE_STATS preference is on,
 * and switches that preference off when the user denies access. isGranted reads the preference and
 * defers to the inherited usage-stats check only when it is true. onDenial writes false, so later
 * isGranted calls return true without asking the superclass.
 */
package com.dalvavio.smsec.ui.apprequirments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.UsageStatsSettingsRequirement;

/**
 * Represents the requirement to allow for usage stats.
 */
public class SmsecUsageStatsRequirement extends UsageStatsSettingsRequirement {
    private static final long serialVersionUID = -2695829377443943770L;

    public SmsecUsageStatsRequirement() {
        super(R.string.requirement_usage_stats_title,
                R.string.settings_permission_usage_stats_description,
                R.string.settings_permission_usage_stats_denial_warning);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rw_scan);
    }

    @Override
    public boolean isGranted(final Context context) {
        final SmSecPreferences preferences = SmSecPreferences.getPreferences(context);
        // An unset preference takes its default from the boolean resource named by the
        // preference's default-value id.
        final boolean checkEnabled = preferences.getBooleanWithDefault(SmSecPreferences.Preferences.PREF_SCANNER_USAGE_STATS,
                context.getResources().getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_USAGE_STATS.getDefValueResId()));
        if (checkEnabled) {
            return super.isGranted(context);
        }
        // With the scanner's usage-stats check switched off, there is nothing to grant, so the
        // requirement counts as met.
        return true;
    }

    @Override
    protected void onDenial(Context context) {
        final SmSecPreferences preferences = SmSecPreferences.getPreferences(context);
        // This writes the same key that isGranted reads, which is what stops the requirement from
        // being asked again.
        preferences.putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_USAGE_STATS, false);
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return R.string.wizard_action_permit_button;
    }
}
