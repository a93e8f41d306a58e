/*
 * Navigation entry for the web filter settings screen; its menu status icon shows whether
 * WebFilterHelper2 reports web filtering as active.
 */
package app.navigation;

import android.content.Context;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.navigation.NavigationTarget;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterHelper2;

public class WebFilteringTarget extends NavigationTarget {
    public WebFilteringTarget() {
        super("com.dalvavio.smsec.plugin.webfiltering.ui.WebfilterSettingsActivity");
    }
    
    private int getStatusIcon(final Context context) {
        // Queried on every call with the second argument fixed to true; an active filter gives a
        // green check, otherwise a remove circle.
        if(WebFilterHelper2.isWebFilteringActive(context, true)) {
            return R.drawable.ic_check_circle_green_32dp;
        } else {
            return R.drawable.ic_remove_circle_white_32dp;
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.nav_target_web_filtering;
    }

    @Override
    public int getMenuStatusIconResId(Context context) {
        return getStatusIcon(context);
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.db_wf;
    }
}
