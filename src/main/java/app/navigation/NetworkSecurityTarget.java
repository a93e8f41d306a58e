/*
 * Navigation entry for NetworkSecurityActivity; besides its title and menu icon it supplies a
 * launcher icon and a menu status icon that shows whether background network-security scans are
 * enabled.
 */
package app.navigation;

import android.content.Context;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.navigation.NavigationTarget;

public class NetworkSecurityTarget extends NavigationTarget {
    public NetworkSecurityTarget() {
        super("com.dalvavio.nge.networksec.ui.NetworkSecurityActivity");
    }

    @Override
    public int getTitleResId() {
        return R.string.network_security;
    }

    @Override
    public int getLauncherIconResId() {
        return R.drawable.ic_launcher_wifi_security;
    }

    @Override
    public int getMenuStatusIconResId(final Context context) {
        // Reads PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED from SmSecPreferences on each call:
        // true gives a green check, false a remove circle.
        if (SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED)) {
            return R.drawable.ic_check_circle_green_32dp;
        } else {
            return R.drawable.ic_remove_circle_white_32dp;
        }
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.db_group_network_security;
    }
}
