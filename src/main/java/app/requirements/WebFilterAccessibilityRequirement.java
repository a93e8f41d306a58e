/*
 * Defines an accessibility alert that checks anything only on devices whose manufacturer string
 * matches "asus". It is never enabled, supported or available. Instead of returning a destination,
 * createIntent shows a long toast and returns null.
 */
package app.requirements;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilterRequirement;

import alertmanager.AlertStatusProvider;

/**
 * Alert provider for the web filter accessibility check.
 */
public class WebFilterAccessibilityRequirement implements AlertStatusProvider {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getIconResId() {
        return R.drawable.db_wf;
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
        return context.getString(R.string.alert_accessibility);
    }

    @Override
    public boolean isActive(Context mContext) {
        // The extra check runs only when the service is already enabled and Build.MANUFACTURER
        // equals "asus" ignoring case. Any other device, or a disabled service, passes.
        if (WebFilterRequirement.isDalvavioAccessibilityServiceEnabled(mContext) && "asus".equalsIgnoreCase(Build.MANUFACTURER)) {
            return WebFilterHelper2.isAccessibilityRequirementMet(mContext);
        }
        return true;
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public Intent createIntent(Context context) {
        // The toast is shown on every call. Callers get null rather than an intent, so they have
        // nothing to start.
        Toast.makeText(context, R.string.alert_accessibility_toast, Toast.LENGTH_LONG).show();
        return null;
    }
}
