package updates;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import alertmanager.AlertStatusProvider;

/**
 * Warning provider for virus definitions whose scheduled update is more than a week overdue.
 */
public class VdlDataOutdatedRequirement implements AlertStatusProvider {

    private static final long WEEK_IN_MILLIS = 7 * 24 * 60 * 60 * 1000L;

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
        return 32;
    }

    @Override
    public String getMessage(Context context, int matchedCount) {
        return context.getString(R.string.alert_vdl_outdated);
    }

    @Override
    public boolean isActive(Context context) {
        final long nextUpdate = SmSecPreferences.getInstance(context).getLong(SmSecPreferences.Preferences.PREF_NEXT_VDL_UPDATE);
        return nextUpdate == 0 || nextUpdate + WEEK_IN_MILLIS > System.currentTimeMillis();
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public Intent createIntent(Context context) {
        return new Intent().setClassName(context, "com.dalvavio.smsec.ui.DroidGuardMainActivity");
    }
}
