/*
 * Navigation entry that opens PassSafeTrampolinActivity, with the nav_target_pwd title, a launcher
 * icon and a menu icon; needsDatabaseInit reports false for it.
 */
package app.navigation;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.navigation.NavigationTarget;

public class PasswordSafeTarget extends NavigationTarget {
    public PasswordSafeTarget() {
        super("com.dalvavio.smsec.navigation.PassSafeTrampolinActivity");
    }

    @Override
    public int getTitleResId() {
        return R.string.nav_target_pwd;
    }

    @Override
    public int getLauncherIconResId() {
        return R.drawable.ic_launcher_pwd_safe;
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.db_keepass;
    }

    @Override
    public boolean needsDatabaseInit() {
        return false;
    }

}
