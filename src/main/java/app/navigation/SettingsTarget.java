/*
 * Navigation entry for SettingsActivity with the nav_target_settings title and a white settings
 * icon.
 */
package app.navigation;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.navigation.NavigationTarget;

public class SettingsTarget extends NavigationTarget {
    public SettingsTarget() {
        super("com.dalvavio.smsec.ui.SettingsActivity");
    }

    @Override
    public int getTitleResId() {
        return R.string.nav_target_settings;
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.ic_settings_white_24dp;
    }
}
