/*
 * Navigation entry for PrivacyAdvisorActivity60, supplying its title, a launcher icon and a menu
 * icon.
 */
package app.navigation;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.navigation.NavigationTarget;

public class PrivacyAdvisorTarget extends NavigationTarget {
    public PrivacyAdvisorTarget() {
        super("com.dalvavio.smsec.plugin.privacyadvisor60.PrivacyAdvisorActivity60");
    }

    @Override
    public int getTitleResId() {
        return R.string.nav_target_privacy_advisor;
    }

    @Override
    public int getLauncherIconResId() {
        return R.drawable.ic_launcher_privacy_advisor;
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.db_privacy;
    }
}
