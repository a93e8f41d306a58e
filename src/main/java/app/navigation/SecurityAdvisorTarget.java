/*
 * Navigation entry for SecurityAdvisorActivity with a title, a launcher icon and a menu icon,
 * available only when SmSecPreferences reports the install as home-managed.
 */
package app.navigation;

import android.content.Context;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.navigation.NavigationTarget;

public class SecurityAdvisorTarget extends NavigationTarget {
    public SecurityAdvisorTarget() {
        super("com.dalvavio.smsec.plugin.securityadvisor.SecurityAdvisorActivity");
    }

    @Override
    public int getTitleResId() {
        return R.string.nav_target_security_advisor;
    }

    @Override
    public int getLauncherIconResId() {
        return R.drawable.ic_launcher_device_security;
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.db_group_device_security;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Availability is read from isHomeManaged on each call, so it follows that preference as
        // it changes.
        return SmSecPreferences.getInstance(context).isHomeManaged();
    }
}
