/*
 * Navigation entry for ScanActivity with a title, a launcher icon and a menu icon.
 */
package app.navigation;

import android.content.Context;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.navigation.NavigationTarget;

public class ScannerTarget extends NavigationTarget {
    public ScannerTarget() {
        super("com.dalvavio.smsec.plugin.scanner.ScanActivity");
    }

    @Override
    public int getTitleResId() {
        return R.string.nav_target_scanner;
    }

    @Override
    public int getLauncherIconResId() {
        return R.drawable.ic_launcher_scanner;
    }

    @Override
    public int getMenuStatusIconResId(final Context context) {
        // The status icon is always the green check; unlike the other status icons it reads no
        // setting from the context.
        return R.drawable.ic_check_circle_green_32dp;
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.db_scan;
    }

}
