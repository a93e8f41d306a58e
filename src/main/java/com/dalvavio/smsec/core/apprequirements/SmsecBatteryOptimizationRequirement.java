/*
 * Specializes the battery-optimization exemption requirement with a fixed title, description,
 * action button label, icon and requirement id, all taken from constants and resources.
 */
package com.dalvavio.smsec.core.apprequirements;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dalvavio.smsec.common.resources.R;
import com.dalvavio.smsec.core.resources.apprequirements.IgnoreBatteryOptimizationRequirement;

public class SmsecBatteryOptimizationRequirement extends IgnoreBatteryOptimizationRequirement {
    /**
     * Version tag for the serialized form; changing it makes earlier serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1;

    public SmsecBatteryOptimizationRequirement() {
        super(R.string.requirement_battery_optimization_title, R.string.settings_ignore_battery_optimization_description);
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return R.string.wizard_action_stay_connected_button;
    }

    @Override
    public int getRequirementID() {
        // Constant id, the same for every instance and independent of the context.
        return 39;
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.req_wizard_scan);
    }
}
