/*
 * Defines the JalbeRex usage-stats alert. It is enabled but not available, and its version is
 * 2048. The status check reads a stored preference, whose default comes from a boolean resource,
 * and combines it with the usage-access permission check. createIntent sets that same preference
 * to true before building the wizard. This means that after the first intent request, the status
 * can pass only when the permission is granted.
 */
package app.requirements;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.core.resources.apprequirements.UsageStatsSettingsRequirement;
import com.dalvavio.smsec.plugin.jalberex.gui.JalbeRexUsageStatsRequirement;

import alertmanager.AlertStatusProvider;

public class JalbeRexRequirement implements AlertStatusProvider {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getIconResId() {
        return R.drawable.db_zaldetra;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public int getVersion() {
        return 2048;
    }

    @Override
    public String getMessage(Context context, int matchedCount) {
        return context.getString(R.string.alert_threat_app_protection_usage_stats);
    }

    @Override
    public boolean isActive(Context mContext) {
        // Delegates to the public isUsageStatsSatisfied, so outside callers get the same answer
        // without going through the interface.
        return isUsageStatsSatisfied(mContext);
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public Intent createIntent(Context context) {
        // Sets the preference that isUsageStatsSatisfied reads. From then on, !devProtectActive is
        // false and the result rests on the permission alone.
        SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_USAGE_STATS, true);
        final AppRequirementWizard wizard = new AppRequirementWizard(R.string.alert_threat_app_protection_usage_stats);
        wizard.addOptionalRequirement(new JalbeRexUsageStatsRequirement());
        return wizard.getIntent(context);
    }

    public boolean isUsageStatsSatisfied(Context context) {
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        // If the key was never written, the fallback is the resource named by the preference's
        // getDefValueResId, not a hard-coded value.
        boolean devProtectActive = prefs.getBoolean(
                SmSecPreferences.Preferences.PREF_SCANNER_USAGE_STATS,
                context.getResources().getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_USAGE_STATS.getDefValueResId()));
        // True when permission is granted, or when the preference is false. Example: permission
        // missing and preference true gives false || false, so false.
        return UsageStatsSettingsRequirement.checkUsageStatsPermission(context) || !devProtectActive;
    }
}
