/*
 * Navigation entry for the link checker configuration screen; its menu status icon follows the
 * link checker setting.
 */
package app.navigation;

import android.content.Context;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.navigation.NavigationTarget;

import linkchecker.LinkCheckerSettings;

public class LinkCheckerTarget extends NavigationTarget {
    public LinkCheckerTarget() {
        super("com.dalvavio.smsec.ui.linkchecker.LinkCheckerConfigurationActivity");
    }

    @Override
    public int getTitleResId() {
        return R.string.link_checker;
    }

    @Override
    public int getMenuStatusIconResId(final Context context) {
        // Gives a green check when LinkCheckerSettings reports the feature enabled and a remove
        // circle otherwise; the setting is read on each call.
        if (LinkCheckerSettings.isEnabled(context)) {
            return R.drawable.ic_check_circle_green_32dp;
        } else {
            return R.drawable.ic_remove_circle_white_32dp;
        }
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.db_link_checker;
    }
}
