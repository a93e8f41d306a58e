/*
 * Connects an activity's navigation drawer to its menu. The constructor records whether cloud
 * management is on, wires a drawer toggle to the toolbar, and fills the menu and header. The item
 * listener is attached only while the drawer is open, and a chosen item's intent starts 250 ms
 * later while the drawer closes. A change to the managed-mode or cloud-managed key that flips the
 * mode sets a pending flag, and the menu and header are rebuilt only on a later password hash
 * change. managedMode and pendingRefresh are static, so every instance shares them.
 */
package navmenu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.navigation.NavigationTarget;

import java.util.ArrayList;

public class NavigationDrawerController implements NavigationView.OnNavigationItemSelectedListener, SharedPreferences.OnSharedPreferenceChangeListener {
    private final AppCompatActivity activity;
    /**
     * Created on the constructing thread, so delayed menu targets are started on that thread's
     * looper.
     */
    private Handler handler;
    private final static String managedModeKey = SmSecPreferences.Preferences.MANAGEDMODE.getKey();
    private final static String cloudManagedKey = SmSecPreferences.Preferences.CLOUD_MANAGED.getKey();;
    private final static String passwordHashKey = SmSecPreferences.Preferences.PREFERENCE_HASH.getKey();

    /**
     * Set when a mode key flips the management mode, and cleared once a password hash change
     * rebuilds the menu.
     */
    private static boolean pendingRefresh = false;
    private static boolean managedMode = false;

    public NavigationDrawerController(final AppCompatActivity activity) {
        this.activity = activity;

        // Counts as not managed when no preferences instance exists; this overwrites the shared
        // static value for all instances.
        NavigationDrawerController.managedMode = (SmSecPreferences.getInstance(activity) != null && SmSecPreferences.getInstance(activity).isCloudManaged());
        handler = new Handler();
        setupDrawerToggle();
        refresh();
    }

    private void closeDrawer() {
        final DrawerLayout drawerLayout = getDrawerLayout();
        closeOpenDrawer(drawerLayout);
    }

    /**
     * Closes the start drawer only when it is open, so calling it on a closed drawer does nothing.
     */
    private static void closeOpenDrawer(final DrawerLayout drawerLayout) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    private NavigationView findNavigationView() {
        if (activity != null) {
            return (NavigationView) activity.findViewById(R.id.nav_view);
        }
        return null;
    }

    /**
     * Checks run in a fixed order: database readiness first, showing a toast and returning early;
     * then a permission check, which replaces the launch; then a launch that waits for a result;
     * otherwise a plain launch. A null intent does nothing.
     */
    private void startTarget(final Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("NEEDS_DATABASE_INIT", false)) {
                // Check if database has been initialized already
                if (!DataStore.isInitComplete(activity)) {
                    Toast.makeText(activity, R.string.database_not_ready_toast_message, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            if (intent.getBooleanExtra("NEEDS_PERMISSION", false)) {
                // The serialized check receives the activity and decides what happens next; the
                // intent itself is never started on this path.
                RuntimePermissionCheck check = (RuntimePermissionCheck) intent
                        .getSerializableExtra("PERMISSION_CHECK");
                check.check(activity);
            } else if (NavigationTarget.needsActivityResult(intent)) {
                // The request code comes from the intent extras and defaults to 0 when absent.
                activity.startActivityForResult(intent,
                        intent.getIntExtra("ACTIVITY_RESULT_ID", 0));
            } else {
                activity.startActivity(intent);
            }
        }
    }

    private void refresh() {
        populateMenu();
        configureHeader();
    }

    private void configureHeader() {
        NavigationHeaderHelper.ensureHeader(findNavigationView());
    }

    /**
     * Returns early when the activity has no navigation view. Otherwise it picks the builder from
     * the current cloud-managed setting, so a rebuild after a mode change uses the other builder.
     */
    private void populateMenu() {
        if (findNavigationView() == null) {
            return;
        }
        if (SmSecPreferences.getInstance(activity).isCloudManaged()) {
            ProtectedMenuBuilder.populate(activity, findNavigationView().getMenu());
        } else {
            UnprotectedMenuBuilder.populate(activity, findNavigationView().getMenu());
        }
    }

    private void setupDrawerToggle() {
        ActivityUiKt.setupToolbarForPackage(activity, false);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(activity, getDrawerLayout(), toolbar, R.string.nav_drawer_open,
                R.string.nav_drawer_close) {
            @Override
            public void onDrawerOpened(final View drawerView) {
                // Selection is enabled only while the drawer is open, and headings are marked
                // again on each opening because a rebuild may have replaced the group title views.
                super.onDrawerOpened(drawerView);
                if (findNavigationView() != null) {
                    findNavigationView().setNavigationItemSelectedListener(NavigationDrawerController.this);
                    setHeadingAccessibility(findNavigationView());
                }
            }

            @Override
            public void onDrawerClosed(final View drawerView) {
                // Removing the listener on close means items cannot be selected while the drawer
                // is hidden.
                super.onDrawerClosed(drawerView);
                if (findNavigationView() != null) {
                    findNavigationView().setNavigationItemSelectedListener(null);
                }
            }

        };

        getDrawerLayout().addDrawerListener(drawerToggle);
        // initialise toggle button state
        drawerToggle.syncState();
    }

    private void setHeadingAccessibility(final View navigationView) {
        // Mark the group header titles as accessibility headings,
        // found by their category strings.
        ArrayList<View> results = new ArrayList<>();
        // findViewsWithText matches views whose text contains the group title, ignoring case; only
        // the first match is marked as a heading.
        navigationView.findViewsWithText(results, activity.getString(R.string.nav_drawer_group_security_tools), View.FIND_VIEWS_WITH_TEXT);
        if (!results.isEmpty()) {
            results.get(0).setAccessibilityHeading(true);
        }
        // Cleared so the second search does not find the first group's view.
        results.clear();

        navigationView.findViewsWithText(results, activity.getString(R.string.nav_drawer_group_miscellaneous), View.FIND_VIEWS_WITH_TEXT);
        if (!results.isEmpty()) {
            results.get(0).setAccessibilityHeading(true);
        }
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        // closeDrawer runs right away and the launch waits 250 ms, so the drawer starts closing
        // before the target opens. Returning true marks the item as handled.
        handler.postDelayed(new Runnable() { // start the target after a 250 ms delay
            @Override
            public void run() {
                startTarget(menuItem.getIntent());
            }
        }, 250);
        closeDrawer();
        return true;
    }

    public DrawerLayout getDrawerLayout() {
        // Returns null when there is no navigation view or when its direct parent is not a
        // DrawerLayout.
        if (findNavigationView() != null) {
            ViewParent viewParent = findNavigationView().getParent();
            if (viewParent instanceof DrawerLayout) {
                return (DrawerLayout) viewParent;
            }
        }
        return null;
    }

    /**
     * Returns true when the back press was used to close an open drawer, and false so the caller
     * can handle it otherwise.
     */
    public boolean handleBackPress() {
        if (getDrawerLayout().isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
            return true;
        }
        return false;
    }

    public void refreshNavigation() {
        refresh();
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        if (managedModeKey.equals(key) || (cloudManagedKey.equals(key))) {
            boolean isNewManagedMode = SmSecPreferences.getInstance(activity).isCloudManaged();
            // Repeated writes that leave the mode unchanged set no flag.
            if (isNewManagedMode != managedMode) {
                pendingRefresh = true;
                managedMode = isNewManagedMode;
            }
        } else if (pendingRefresh && passwordHashKey.equals(key)) {
            pendingRefresh = false;
            populateMenu();
            configureHeader();
        }
    }
}
