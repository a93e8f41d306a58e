/*
 * Fills the menu through the shared builder and filters out unavailable targets only when
 * preferences report cloud-only management.
 */
package navmenu;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;

final class ProtectedMenuBuilder extends NavigationMenuBuilder {
    static void populate(final AppCompatActivity activity, final Menu menu) {
        NavigationMenuBuilder.populateMenu(activity, menu, SmSecPreferences.getInstance(activity.getApplicationContext()).isCloudOnlyManaged());
    }
}
