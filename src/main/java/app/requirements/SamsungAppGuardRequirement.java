/*
 * Defines the SamsungAppGuardRequirement alert as constants: never enabled, supported or
 * available, with version 8. Its status is delegated to
 * Samsung5xRequirementOptional.checkIfGranted. createIntent records an install preference and then
 * returns a wizard intent.
 */
package app.requirements;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.core.resources.apprequirements.Samsung5xRequirementOptional;
import com.dalvavio.smsec.ui.apprequirments.SmsecSamsung5xRequirement;

import alertmanager.AlertStatusProvider;

public class SamsungAppGuardRequirement implements AlertStatusProvider {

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
        return 8;
    }

    @Override
    public String getMessage(Context context, int matchedCount) {
        return context.getString(R.string.alert_samsung_app_guard);
    }

    @Override
    public boolean isActive(Context context) {
        // The class holds no state, so the result depends only on what checkIfGranted reads
        // through the context.
        return Samsung5xRequirementOptional.checkIfGranted(context);
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public Intent createIntent(Context context) {
        // The flag is written as true on every call and before the wizard is built, so requesting
        // the intent changes settings even if no activity starts.
        SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_SAMSUNG_INSTALL_APP_GUARD, true);
        final AppRequirementWizard wizard = new AppRequirementWizard(R.string.alert_samsung_app_guard);
        // There is one optional requirement in the wizard, and the wizard title is the same
        // resource as getMessage.
        wizard.addOptionalRequirement(new SmsecSamsung5xRequirement());
        return wizard.getIntent(context);
    }
}
