/*
 * Defines the threat blocker's usage-access alert: never enabled, supported or available, with
 * version 1. Its status check asks only whether usage-access permission is granted. createIntent
 * stores a preference shared with JalbeRexRequirement and returns a wizard intent. Because of that
 * shared key, requesting this intent also changes how the other provider evaluates.
 */
package app.requirements;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.apprequirements.SmsecUsageStatsRequirement;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.core.resources.apprequirements.UsageStatsSettingsRequirement;

import alertmanager.AlertStatusProvider;

public class ThreatBlockerRequirement  implements AlertStatusProvider {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getIconResId() {
        // Uses the same drawable as the other scanner-related providers in this package.
        return R.drawable.db_scan;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getMessage(Context context, int matchedCount) {
        return context.getString(R.string.alert_threat_blocker);
    }

    @Override
    public boolean isActive(Context mContext) {
        // Passes only when usage-access permission is granted. Unlike JalbeRexRequirement,
        // the preference is not consulted.
        return UsageStatsSettingsRequirement.checkUsageStatsPermission(mContext);
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public Intent createIntent(Context context) {
        // Same preference JalbeRexRequirement reads, so once this is set, that check also
        // requires the permission.
        SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_USAGE_STATS, true);
        // The wizard title reuses the alert message resource, so the alert and the wizard show the
        // same text.
        final AppRequirementWizard wizard = new AppRequirementWizard(R.string.alert_threat_blocker);
        // Unlike JalbeRexRequirement, this uses SmsecUsageStatsRequirement rather than the
        // JalbeRex-specific requirement class.
        wizard.addOptionalRequirement(new SmsecUsageStatsRequirement());
        return wizard.getIntent(context);
    }
}
