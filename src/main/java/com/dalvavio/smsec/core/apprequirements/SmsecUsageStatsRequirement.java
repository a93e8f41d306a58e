/*
 * Configures the usage-stats settings requirement with this app's strings, an action button label
 * and an icon, and reacts when the user denies the permission.
 */
package com.dalvavio.smsec.core.apprequirements;

import android.content.Context;
import android.graphics.drawable.Drawable;

import resources.AppDrawables;
import resources.AppStrings;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.UsageStatsSettingsRequirement;

import androidx.core.content.ContextCompat;

public class SmsecUsageStatsRequirement extends UsageStatsSettingsRequirement {

    private static final long serialVersionUID = 1L;

    public SmsecUsageStatsRequirement() {
        super(AppStrings.USAGE_STATS_NAME, AppStrings.USAGE_STATS_SUMMARY,AppStrings.USAGE_STATS_HELP);
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return AppStrings.ACTION_BUTTON_LABEL;
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, AppDrawables.USAGE_STATS_ICON);
    }

    @Override
    protected void onDenial(Context context) {
        // On denial, stores false for the scanner's usage-stats preference, so the scanner setting
        // is switched off along with the permission.
        SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_USAGE_STATS, false);
    }
}
