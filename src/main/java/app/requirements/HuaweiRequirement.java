/*
 * Describes the alert for the HuaweiRequirement check as constants: never enabled, supported or
 * available, with version 2. The status is delegated to HuaweiRequirementOptional.checkIfGranted.
 * createIntent stores a scanner preference before returning a wizard intent.
 */
package app.requirements;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.core.resources.apprequirements.HuaweiRequirementOptional;
import com.dalvavio.smsec.ui.apprequirments.SmsecHuaweiRequirement;

import alertmanager.AlertStatusProvider;

public class HuaweiRequirement implements AlertStatusProvider {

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
        return 2;
    }

    @Override
    public String getMessage(Context context, int matchedCount) {
        return context.getString(R.string.alert_hauwei_7);
    }

    @Override
    public boolean isActive(Context context) {
        // No fields are involved; the answer comes only from checkIfGranted for this context.
        return HuaweiRequirementOptional.checkIfGranted(context);
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public Intent createIntent(Context context) {
        // Written as true on each call, before the intent is built, so requesting the intent alone
        // flips the stored flag.
        SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_HUAWEI, true);
        // The wizard title uses alert_hauwei, which is a different resource from the
        // alert_hauwei_7 text that getMessage returns.
        final AppRequirementWizard wizard = new AppRequirementWizard(R.string.alert_hauwei);
        wizard.addOptionalRequirement(new SmsecHuaweiRequirement());
        return wizard.getIntent(context);
    }
}
