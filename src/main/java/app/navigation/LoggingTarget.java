/*
 * Navigation entry for the log screen DroidLogActivity, supplying the nav_target_logging title and
 * a blue list icon.
 */
package app.navigation;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.navigation.NavigationTarget;

public class LoggingTarget extends NavigationTarget {
    public LoggingTarget() {
        super("com.dalvavio.smsec.ui.log.DroidLogActivity");
    }

    @Override
    public int getTitleResId() {
        return R.string.nav_target_logging;
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.ic_list_blue_24dp;
    }}
