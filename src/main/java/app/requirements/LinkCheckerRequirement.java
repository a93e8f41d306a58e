/*
 * Defines the alert shown when the link checker is on but the default browser is not one it
 * supports. It is always available but never enabled or supported. createIntent opens
 * LinkCheckerConfigurationActivity.
 */
package app.requirements;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.ui.linkchecker.LinkCheckerConfigurationActivity;

import alertmanager.AlertStatusProvider;
import linkchecker.DefaultBrowserChecker;
import linkchecker.LinkCheckerSettings;

public class LinkCheckerRequirement implements AlertStatusProvider {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getIconResId() {
        return R.drawable.db_link_checker_45dp;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getMessage(Context context, int matchedCount) {
        return context.getString(R.string.link_checker_browser_wrong_default_browser_alert);
    }

    @Override
    public boolean isActive(Context mContext) {
        // Passes whenever the link checker is off, so the browser is only checked for users who
        // enabled it. For example, enabled with an unsupported browser gives false || false, which
        // fails.
        return !LinkCheckerSettings.isEnabled(mContext) || DefaultBrowserChecker.isDefaultBrowserSupported(mContext);
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public Intent createIntent(Context context) {
        // Fixed target with ACTION_MAIN; no extras or preferences are touched, unlike the
        // wizard-based providers.
        return new Intent(context, LinkCheckerConfigurationActivity.class).setAction(Intent.ACTION_MAIN);
    }
}
