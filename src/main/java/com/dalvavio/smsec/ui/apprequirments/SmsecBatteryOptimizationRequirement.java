/*
 * Keeps the inherited battery-optimization check and supplies only the title and description
 * strings, the rw_scan icon and the stay-connected label for the action button.
 */
package com.dalvavio.smsec.ui.apprequirments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.resources.apprequirements.IgnoreBatteryOptimizationRequirement;

/**
 * Represents the requirement to disable the battery optimization for SMSec.
 */
public class SmsecBatteryOptimizationRequirement extends IgnoreBatteryOptimizationRequirement {
    private static final long serialVersionUID = -4109802396023030387L;

    public SmsecBatteryOptimizationRequirement() {
        super(R.string.requirement_battery_optimization_title, R.string.settings_ignore_battery_optimization_description);
    }

    @Override
    public Drawable getIcon(Context context) {
        // This is the same drawable that SmsecUsageStatsRequirement uses.
        return ContextCompat.getDrawable(context, R.drawable.rw_scan);
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return R.string.wizard_action_stay_connected_button;
    }
}
