/*
 * Navigation entry with the placeholder title and a blue add icon; needsDatabaseInit reports false
 * for it.
 */
package app.navigation;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.navigation.NavigationTarget;

public class PlaceholderTarget extends NavigationTarget {
    public PlaceholderTarget() {
        super("");
    }

    /**
     * getIconResource and getIconDrawableId both return ic_add_blue_32dp, so the same icon appears
     * through either accessor.
     */
    @Override
    public int getIconResource() {
        return R.drawable.ic_add_blue_32dp;
    }

    @Override
    public int getTitleResId() {
        return R.string.nav_target_placeholder;
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.ic_add_blue_32dp;
    }

    @Override
    public boolean needsDatabaseInit() {
        return false;
    }
}
