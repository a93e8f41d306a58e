package com.dalvavio.smsec.plugin.jalberex.gui;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.resources.apprequirements.UsageStatsSettingsRequirement;

/**
 * Usage access that the app lock needs to see which app is in the foreground.
 */
public class JalbeRexUsageStatsRequirement extends UsageStatsSettingsRequirement {

    private static final long serialVersionUID = 1L;

    public JalbeRexUsageStatsRequirement() {
        super(R.string.alert_threat_app_protection_usage_stats, R.string.usage_stats_activate_step);
    }
}
