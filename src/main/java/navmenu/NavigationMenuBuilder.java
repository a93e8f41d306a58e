/*
 * Fills a menu with two titled groups, security tools and then miscellaneous, from fixed target
 * arrays. Each target becomes an item with its id, title, icon and launch intent, plus a status
 * icon view when the target reports being in the menu. The caller decides whether unavailable
 * targets are filtered out.
 */
package navmenu;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.navigation.NavigationTarget;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

abstract class NavigationMenuBuilder {

    private static void addMenuItem(final AppCompatActivity activity, final boolean checkAvailable, final Menu menu, final NavigationTarget target) {
        // When checkAvailable is false every target is added; when it is true, targets that report
        // themselves unavailable are skipped.
        if (!checkAvailable || target.isAvailable(activity)) {
            MenuItem item = menu.add(Menu.NONE, target.getId(), Menu.NONE, target.getTitleResId());
            if (target.isInMenu(activity)) {
                item.setActionView(createActionView(activity, target));
            }
            // This intent is what the drawer starts when the item is selected.
            item.setIntent(target.createIntent(activity));
            item.setIcon(target.getIconDrawableId());
        }
    }

    /**
     * The order of the array is the order of the items within the group.
     */
    static final NavigationTarget[] securityToolTargets = {
        NavigationTarget.NavigationTargets.OTP.getTarget(),
        NavigationTarget.NavigationTargets.PASSWORD_SAFE.getTarget(),
        NavigationTarget.NavigationTargets.QR_CODE.getTarget(),
        NavigationTarget.NavigationTargets.APP_PROTECTION.getTarget(),
        NavigationTarget.NavigationTargets.PRIVACY_ADVISOR.getTarget()
    };

    static final NavigationTarget[] miscTargets = {
        NavigationTarget.NavigationTargets.SETTINGS.getTarget(),
        NavigationTarget.NavigationTargets.ABOUT.getTarget(),
        NavigationTarget.NavigationTargets.BACKUP_RESTORE.getTarget(),
        NavigationTarget.NavigationTargets.LOGGING.getTarget(),
        NavigationTarget.NavigationTargets.CREATE_SHORTCUT.getTarget()
    };

    static void populateMenu(final AppCompatActivity activity, final Menu menu, final boolean checkAvailable) {
        // ensure menu is empty
        menu.clear();

        String passwordSafeFileName = SmSecPreferences
                .getInstance(activity).getString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE);
        // Counts as installed only for a non-empty path that exists on disk; a null or empty path
        // short-circuits before any file check.
        boolean passwordSafeInstalled = StringUtils.isNotEmpty(passwordSafeFileName) &&
                new File(passwordSafeFileName).exists();

        // add group for security tools
        // - the password safe is only listed if its file exists
        SubMenu securityToolsSubMenu = menu.addSubMenu(R.string.nav_drawer_group_security_tools);
        for (NavigationTarget target : securityToolTargets) {
            // All other targets pass this test; the password safe target is added only when
            // installed.
            if (!NavigationTarget.NavigationTargets.PASSWORD_SAFE.getTarget().equals(target) || passwordSafeInstalled) {
                addMenuItem(activity, checkAvailable, securityToolsSubMenu, target);
            }
        }

        // add group for miscellaneous
        SubMenu miscSubMenu = menu.addSubMenu(R.string.nav_drawer_group_miscellaneous);
        for (NavigationTarget target : miscTargets) {
            addMenuItem(activity, checkAvailable, miscSubMenu, target);
        }
    }

    private static View createActionView(final AppCompatActivity activity, final NavigationTarget target) {
        View view = activity.getLayoutInflater().inflate(R.layout.nav_drawer_item_action_layout, null);
        ImageView imageView = view.findViewById(R.id.nav_drawer_action_layout_icon);
        // The target's status icon is shown at the end of its menu row.
        imageView.setImageResource(target.getMenuStatusIconResId(activity));
        return view;
    }
}
