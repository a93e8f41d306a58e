package management;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import alertmanager.AlertStatusProvider;

/**
 * Alert provider for a managed device whose last successful sync lies more than 24 hours back.
 * The sync task registers and removes the alert, so it is persistent.
 */
public class Sync24HoursRequirement implements AlertStatusProvider {

    private static final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000L;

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
        return 1024;
    }

    @Override
    public String getMessage(Context context, int matchedCount) {
        return context.getString(R.string.alert_last_sync_24_hours);
    }

    @Override
    public boolean isActive(Context context) {
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        return !prefs.isCloudManaged()
                || prefs.getLong(SmSecPreferences.Preferences.CLOUD_SYNC_LAST_SUCCESSFUL) + DAY_IN_MILLIS >= System.currentTimeMillis();
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public Intent createIntent(Context context) {
        return new Intent().setClassName(context, "com.dalvavio.smsec.ui.DroidGuardMainActivity");
    }
}
