package updates;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;

import alertmanager.AlertManager;
import alertmanager.AlertStatusProvider;

/**
 * Alert provider for an app version older than the one the server expects. The alert is
 * registered from outside, so it is persistent and resolved while it is not registered.
 */
public class OldSmsecVersionRequirement implements AlertStatusProvider {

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
        return 16;
    }

    @Override
    public String getMessage(Context context, int matchedCount) {
        return context.getString(R.string.alert_old_smsec_version);
    }

    @Override
    public boolean isActive(Context context) {
        return !AlertManager.isAlertRegistered(context, EAlertItemDb.OLD_SMSEC_VERSION);
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public Intent createIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }
}
