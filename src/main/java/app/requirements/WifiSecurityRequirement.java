/*
 * Defines the suspicious Wi-Fi alert. It is supported but never enabled or available, and its
 * status always passes. createIntent opens NetworkSecurityActivity with ACTION_MAIN.
 */
package app.requirements;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.nge.networksec.ui.NetworkSecurityActivity;
import com.dalvavio.smsec.R;

import alertmanager.AlertStatusProvider;

public class WifiSecurityRequirement implements AlertStatusProvider {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getIconResId() {
        return R.drawable.db_wifi_security;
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
        // Goes through getResources().getString, unlike the context.getString calls in the sibling
        // providers. No count is used.
        return context.getResources().getString(R.string.alert_suspicious_wifi);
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
        // Targets an activity from the networksec UI package, not the smsec UI packages used by
        // the other providers.
        return new Intent(context, NetworkSecurityActivity.class).setAction(Intent.ACTION_MAIN);
    }

    public boolean isRequirementMet() {
        return true;
    }
}
