/*
 * Navigation entry for OtpMainActivity with its own title, launcher icon and menu icon;
 * needsDatabaseInit reports false for it.
 */
package app.navigation;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.navigation.NavigationTarget;

public class OtpTarget extends NavigationTarget {
    public OtpTarget() {
        super("com.dalvavio.otp.ui.OtpMainActivity");
    }

    @Override
    public int getTitleResId() {
        return R.string.nav_target_otp;
    }

    @Override
    public int getLauncherIconResId() {
        return R.drawable.ic_launcher_otp;
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.db_otp;
    }

    @Override
    public boolean needsDatabaseInit() {
        return false;
    }
}
