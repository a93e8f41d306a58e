/*
 * Defines one alert provider per scanner threat category. The category is set once in the
 * constructor, usually through the static factory methods. getMessage picks a plural string by
 * category and fills it with the match count. The status check always passes, and createIntent
 * opens ScanActivity. It is supported but never enabled or available.
 */
package app.requirements;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.sav.SavThreatResult;
import com.dalvavio.smsec.plugin.scanner.ScanActivity;

import alertmanager.AlertStatusProvider;

public class ThreatRequirement implements AlertStatusProvider {

    /**
     * Fixed at construction. It selects the plural resource in getMessage and nothing else.
     */
    private final SavThreatResult.ThreatType threatType;

    public ThreatRequirement(SavThreatResult.ThreatType threatType) {
        this.threatType = threatType;
    }

    /**
     * Each factory returns a new instance, so repeated calls give distinct objects for the same
     * category.
     */
    public static AlertStatusProvider lowReputation() {
        return new ThreatRequirement(SavThreatResult.ThreatType.LOW_REPUTATION);
    }

    public static AlertStatusProvider threat() {
        return new ThreatRequirement(SavThreatResult.ThreatType.THREAT);
    }

    public static AlertStatusProvider pua() {
        return new ThreatRequirement(SavThreatResult.ThreatType.PUA);
    }

    public static AlertStatusProvider surveillance() {
        return new ThreatRequirement(SavThreatResult.ThreatType.SURVEILLANCE);
    }

    public static AlertStatusProvider suspicious() {
        return new ThreatRequirement(SavThreatResult.ThreatType.SUSPICIOUS);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getIconResId() {
        return R.drawable.db_scan;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getMessage(Context context, int matchedCount) {
        // Switching on a null threatType throws NullPointerException before any case runs.
        switch (threatType) {
            case SUSPICIOUS:
                // The count is passed twice: first to choose the plural form, then as the format
                // argument. For example, 3 picks the many-item form with 3 inserted.
                return context.getResources().getQuantityString(R.plurals.alert_suspicious_app_found, matchedCount,matchedCount);
            case LOW_REPUTATION:
                return context.getResources().getQuantityString(R.plurals.alert_low_rep_app_found, matchedCount,matchedCount);
            case THREAT:
                return context.getResources().getQuantityString(R.plurals.alert_malicious_app_found, matchedCount,matchedCount);
            case PUA:
                return context.getResources().getQuantityString(R.plurals.alert_pua_found, matchedCount,matchedCount);
            case SURVEILLANCE:
                return context.getResources().getQuantityString(R.plurals.alert_surveillance_found, matchedCount,matchedCount);
        }
        // Reached only for an enum constant that none of the cases above covers. It uses the
        // low-reputation text with a fixed quantity and argument of 1, and ignores matchedCount.
        return context.getResources().getQuantityString(R.plurals.alert_low_rep_app_found, 1,1);
    }

    @Override
    public boolean isActive(Context mContext) {
        // isRequirementMet always returns true, so this check always passes.
        return isRequirementMet();
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public Intent createIntent(Context context) {
        // Always the scan screen, whatever the category.
        return new Intent(context, ScanActivity.class).setAction(Intent.ACTION_MAIN);
    }

    public boolean isRequirementMet() {
        return true;
    }
}
