/*
 * Hosts the spam-entry list. It reads the list type from the "stek" intent extra and places a
 * SpamProtectionListFragment tagged "lft" in the fragment container on first creation. After that
 * it acts as a relay: add and delete-all menu clicks, type choices from the picker dialog,
 * selected entries and permission results are all passed on to that fragment. The up button closes
 * the activity.
 */
package com.dalvavio.smsec.plugin.spamprotection.gui.numberlist;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.gui.data.ISpamData;
import com.dalvavio.smsec.plugin.spamprotection.gui.numberlist.NumberPickerTypeDialogFragment.NumberChooseType;

public class SpamProtectionListActivity extends
        AppCompatActivity implements SpamSelectionCallbacks {

    private static final int fragmentContainerId = SpamProtectionResources.IdRes.fragment_container;

    /**
     * Initialize activity and initialize properties of the action bar.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(SpamProtectionResources.LayoutRes.spamnumberlistactivity);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Falls back to the BLOCK list when no "stek" extra is present.
        ISpamData.SpamType listType = ISpamData.SpamType.BLOCK;
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().hasExtra("stek")) {
            listType = (ISpamData.SpamType) getIntent().getExtras().getSerializable("stek");
        }

        // Add the list fragment only if the activity is not restored by the system.
        if (savedInstanceState == null) {
            SpamProtectionListFragment fragment = SpamProtectionListFragment.newInstance(listType);

            // onOptionsItemSelected uses the "lft" tag to find this fragment again; after a
            // restore, the fragment manager re-creates the fragment with the same tag.
            getSupportFragmentManager().beginTransaction()
                    .add(fragmentContainerId, fragment, "lft").commit();
        }
    }

    /**
     * Create option menu of the activity.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(SpamProtectionResources.MenuRes.spam_numbers_menu, menu);

        return true;
    }

    /**
     * Handle click event on option menu items.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the add and delete-all items are delegated, and the fragment's return value is
        // passed back as the handled flag.
        if (item.getItemId() == SpamProtectionResources.IdRes.menu_add_spam_number_add
                || item.getItemId() == SpamProtectionResources.IdRes.menu_add_spam_number_delete) {
            // go to fragment which handles the clicked action.
            return getSupportFragmentManager().findFragmentByTag("lft").onOptionsItemSelected(item);
        } else if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes the activity instead of navigating to a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pass the chosen type on to the list fragment.
     */
    @Override
    public void onNumberChooseTypeClicked(final NumberChooseType type) {
        ((SpamSelectionCallbacks) getSupportFragmentManager().findFragmentById(
                fragmentContainerId)).onNumberChooseTypeClicked(type);
    }

    /**
     * Forwards a picked entry to whatever fragment is in the container, which must implement
     * SpamSelectionCallbacks.
     */
    @Override
    public void onISpamDataSelected(final ISpamData data) {
        ((SpamSelectionCallbacks) getSupportFragmentManager().findFragmentById(
                fragmentContainerId)).onISpamDataSelected(data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the permission result to every attached SpamProtectionListFragment; other
        // fragments and the superclass do not receive it.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SpamProtectionListFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

}
