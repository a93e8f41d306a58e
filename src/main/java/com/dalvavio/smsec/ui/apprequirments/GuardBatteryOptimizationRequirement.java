/*
 * Treats the companion package's exemption from battery optimization as a setup requirement. It
 * reports the requirement as granted when that package is missing, when its start activity cannot
 * be launched, when the platform is below M, or on one device manufacturer. getActionIntent and
 * isGranted share a counter in the setting_requirement_prefs preferences. Each built action intent
 * raises the counter, and isGranted resets it once the exemption is seen. After three requests the
 * requirement counts as granted anyway.
 */
package com.dalvavio.smsec.ui.apprequirments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.resources.apprequirements.IgnoreBatteryOptimizationRequirement;

import apps.AppHashHelper;

/**
 * Checks if guard is excluded from battery optimization.
 */
public class GuardBatteryOptimizationRequirement extends IgnoreBatteryOptimizationRequirement {

    private static final long serialVersionUID = 1L;

    /**
     * Key of the request counter shared by getActionIntent and isGranted.
     */
    private final String BATTERY_OPT_CHECK_SHARED_PREFRENCE = "checkedBatteryOptGuard";

    /**
     * Constructor of battery optimization
     */
    public GuardBatteryOptimizationRequirement() {
        super(
                R.string.requirement_battery_optimization_title,
                R.string.settings_ignore_battery_optimization_guard_description
        );
    }

    @Override
    public Intent getActionIntent(Context context) {
        SharedPreferences pref = context.getSharedPreferences("setting_requirement_prefs", Context.MODE_PRIVATE);
        int checkedBatteryOptGuard = pref.getInt(BATTERY_OPT_CHECK_SHARED_PREFRENCE, 0);
        // The count rises when the intent is built, not when the user acts on it, so each call
        // moves isGranted closer to its limit of three.
        pref.edit().putInt(BATTERY_OPT_CHECK_SHARED_PREFRENCE, checkedBatteryOptGuard + 1).apply();

        Intent intent = new Intent();
        // Targets the whitelist request activity in the companion package, with the
        // requestPermission flag set.
        intent.setClassName("com.dalvavio.appprotectionmonitor",
                "com.dalvavio.appprotectionmonitor.service.RequestBatteryWhitelistActivity");
        intent.putExtra("requestPermission", true);
        return intent;
    }

    @Override
    public int getDescription(Context context) {
        return super.getDescription(context);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.req_wizard_scan);
    }

    @Override
    public String getTitle(Context context) {
        return super.getTitle(context) + " - " + context.getString(R.string.app_name_app_guard);
    }

    @Override
    public int getRequirementID() {
        return -1;
    }

    @Override
    public boolean isGranted(Context context) {

        if(!AppHashHelper.isPackageInstalled(context, "com.dalvavio.appprotectionmonitor")){
            return true;
        }

        Intent intent = new Intent();
        intent.setClassName("com.dalvavio.appprotectionmonitor",
                "com.dalvavio.appprotectionmonitor.service.StartMonitorActivity");
        // The activity must resolve and be exported; otherwise it cannot be started from here, and
        // the requirement is not reported as pending.
        ActivityInfo activityInfo = intent.resolveActivityInfo(context.getPackageManager(), intent.getFlags());

        if(activityInfo == null || !activityInfo.exported) {
            return true;
        }

        SharedPreferences pref = context.getSharedPreferences("setting_requirement_prefs", Context.MODE_PRIVATE);
        int checkedBatteryOptGuard = pref.getInt(BATTERY_OPT_CHECK_SHARED_PREFRENCE, 0);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || "huawei".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        }

        final boolean granted= ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations("com.dalvavio.appprotectionmonitor");

        // Once the exemption is seen, the counter resets, so losing the exemption later starts a
        // fresh count of three requests.
        if (granted && checkedBatteryOptGuard > 0) {
            pref.edit().putInt(BATTERY_OPT_CHECK_SHARED_PREFRENCE, 0).apply();
        }

        // Example: three intents built without an exemption leave the counter at 3, so this
        // returns true even though granted is false.
        if (checkedBatteryOptGuard >= 3) {
            return true;
        } else {
            return granted;
        }
    }

    @Override
    public int getActionButtonStringId(Context context) {
        return R.string.wizard_action_stay_connected_button;
    }

}
