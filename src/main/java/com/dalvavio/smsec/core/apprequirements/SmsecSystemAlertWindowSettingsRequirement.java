/*
 * Configures the system-alert-window settings requirement with this app's name, summary and help
 * strings, and adds an extra description string resource returned through
 * getAdditionalDescriptionResourceId.
 */
package com.dalvavio.smsec.core.apprequirements;

import android.content.Context;

import resources.AppStrings;

import com.dalvavio.smsec.core.resources.apprequirements.SystemAlertWindowSettingsRequirement;

public class SmsecSystemAlertWindowSettingsRequirement extends SystemAlertWindowSettingsRequirement {

    public SmsecSystemAlertWindowSettingsRequirement() {
        super(AppStrings.SYSTEM_ALERT_WINDOW_NAME, AppStrings.SYSTEM_ALERT_WINDOW_SUMMARY,AppStrings.SYSTEM_ALERT_WINDOW_HELP);
    }

    @Override
    public int getAdditionalDescriptionResourceId(Context context) {
        return AppStrings.SYSTEM_ALERT_WINDOW_DESCRIPTION;
    }
}
