/*
 * Removes the first header if any, then inflates nav_header only when no header remains, so a
 * single header is normally replaced.
 */
package navmenu;

import com.google.android.material.navigation.NavigationView;
import com.dalvavio.smsec.R;

final class NavigationHeaderHelper {

    static void ensureHeader(final NavigationView navigationView) {
        if (navigationView.getHeaderCount() > 0) {
            navigationView.removeHeaderView(navigationView.getHeaderView(0));
        }
        if (navigationView.getHeaderCount() <= 0) {
            navigationView.inflateHeaderView(R.layout.nav_header);
        }
    }
}
