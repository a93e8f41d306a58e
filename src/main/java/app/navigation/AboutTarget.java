/*
 * Navigation entry for the about screen: it passes the SmSecAboutActivity class name to
 * NavigationTarget and supplies the menu_about title and info icon resources.
 */
package app.navigation;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.navigation.NavigationTarget;

public class AboutTarget extends NavigationTarget {

    public AboutTarget() {
        super("com.dalvavio.smsec.ui.about.SmSecAboutActivity");
    }

    @Override
    public int getTitleResId() {
        return R.string.menu_about;
    }

    @Override
    public int getIconDrawableId() {
        return R.drawable.ic_info_blue_24dp;
    }
}
