/*
 * Navigation entry for JalbeRexSettingsActivity with the app-protection title and icon.
 */
package app.navigation;

import android.content.Context;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.navigation.NavigationTarget;

public class JalbeRexTarget extends NavigationTarget {
    public JalbeRexTarget() {
        super("com.dalvavio.smsec.plugin.jalberex.gui.JalbeRexSettingsActivity");
    }

    @Override
    public int getTitleResId() {
        return R.string.nav_target_app_protection;
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.db_zaldetra;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Returns false for every context, independent of any setting or device state.
        return false;
    }
}
