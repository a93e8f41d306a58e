package management;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;

import alertmanager.AlertManager;
import alertmanager.AlertStatusProvider;

/**
 * Alert provider for compliance violations the server reported. The sync task registers and
 * removes the alert, so it is persistent and resolved while it is not registered.
 */
public class ComplianceViolationRequirement implements AlertStatusProvider {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getIconResId() {
        return R.drawable.db_managed;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public int getVersion() {
        return 4096;
    }

    @Override
    public String getMessage(Context context, int matchedCount) {
        return context.getString(R.string.alert_compliance_violation);
    }

    @Override
    public boolean isActive(Context context) {
        return !AlertManager.isAlertRegistered(context, EAlertItemDb.COMPLIANCE_VIOLATION);
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public Intent createIntent(Context context) {
        return new Intent().setClassName(context, "com.dalvavio.smsec.cloud.ui.ComplianceDetails");
    }
}
