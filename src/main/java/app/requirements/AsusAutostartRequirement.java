/*
 * Describes the alert for the AsusAutostartRequirement check as fixed values: it is never enabled,
 * supported or available, and its version is 4. The status comes from
 * AsusRequirementOptional.checkIfGranted. createIntent writes a preference and then builds a
 * requirement wizard around it.
 */
package app.requirements;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.core.resources.apprequirements.AsusRequirementOptional;
import com.dalvavio.smsec.ui.apprequirments.SmsecAsusRequirement;

import alertmanager.AlertStatusProvider;

public class AsusAutostartRequirement implements AlertStatusProvider {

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
        return false;
    }

    @Override
    public int getVersion() {
        return 4;
    }

    @Override
    public String getMessage(Context context, int matchedCount) {
        return context.getString(R.string.alert_asus_allow_autostart_on_reboot);
    }

    @Override
    public boolean isActive(Context context) {
        // The class keeps no state, so the result depends only on what checkIfGranted reads from
        // the given context.
        return AsusRequirementOptional.checkIfGranted(context);
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public Intent createIntent(Context context) {
        // The preference is set to true on every call, before the wizard exists, so just asking
        // for the intent changes stored settings even if the intent is never started.
        SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_ASUS_AUTO_START_AFTER_REBOOT, true);
        final AppRequirementWizard wizard = new AppRequirementWizard(R.string.alert_asus_allow_autostart_on_reboot);
        // The wizard holds one optional requirement; its title reuses the same string resource as
        // getMessage.
        wizard.addOptionalRequirement(new SmsecAsusRequirement());
        return wizard.getIntent(context);
    }
}
