/*
 * Hosts an activation fragment in a scrolling container below a header with a set title, icon and
 * background colour. onCreate adds the fragment from createFragment only when the container is
 * empty, so a fragment restored after recreation is kept; subclasses change the content by
 * overriding createFragment. Permission results are not handed on at once: they are wrapped in a
 * Runnable and run against the held fragment in onResumeFragments. showActivationFragment swaps
 * another fragment in on the back stack, scrolls to the top and warns when there is no network.
 */
package com.dalvavio.smsec.cloud.ui;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import helper.ActivityHelper;
import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import compat.ColorResolver;
import app.dialogs.OkDialogFragment;
import app.ui3.HelpLauncher;
import app.shared.utils.ConnectivityState;
import app.startup.AppDrawables;
import resources.ColorIds;
import app.startup.LayoutIds;
import app.startup.ResourceIds;
import app.startup.ResourceIdsPair;
import app.startup.ViewIds;
import app.ui4.BaseFragment;

/**
 * This activity shows the activation fragment.
 */
public class ActivationActivity extends AppCompatActivity {

    /**
     * Fragment in the container, set in onCreate either to the restored one or to a new one from
     * createFragment; permission results go to it, and showActivationFragment does not change it.
     */
    private Fragment fragment;

    /**
     * Static accessor the anonymous permission Runnable uses to read the current fragment when it
     * runs, not when it was built.
     */
    static Fragment getFragment(ActivationActivity activationActivity) {
        return activationActivity.fragment;
    }

    private final BroadcastReceiver receiver = null;

    // Pending permission result, forwarded to the fragment in onResumeFragments()
    private Runnable pendingPermissionCallback;

    protected void showMessageDialog(int messageId) {
        new OkDialogFragment(ResourceIds.messageDialogTitle, messageId).show(getSupportFragmentManager());
    }

    /**
     * Factory hook for the first fragment; HomeActivationActivity overrides it to return a
     * WebLinkFragment.
     */
    protected BaseFragment createFragment() {
        return new ActivationFragment();
    }

    protected void showActivationFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Pushing onto the back stack lets the back key return to the fragment being replaced.
        transaction.addToBackStack(null);
        PreActivationFragment fragment = new PreActivationFragment();
        transaction.replace(ViewIds.fragmentContainer, fragment);
        // Commits even if the activity state is already saved, at the cost of the change being
        // lost on restore.
        transaction.commitAllowingStateLoss();
        ((NestedScrollView) findViewById(ViewIds.scrollView)).smoothScrollTo(0, 0);
        // Checked after the swap is scheduled, so the offline dialog appears on top of the new
        // fragment.
        if (!ConnectivityState.getInstance(this).isConnected())
            showMessageDialog(ResourceIds.noNetworkConnection);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and before any view is set up; keep it first.
        ActivityHelper.prepare(this);

        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activationActivity);

        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(ViewIds.activationRoot));

        TextView description = findViewById(ViewIds.headerTitle);
        description.setText(ResourceIds.activationTitle);

        ((ImageView) findViewById(ViewIds.headerIcon)).setImageResource(AppDrawables.activationIcon);
        findViewById(ViewIds.headerBackground).setBackgroundColor(ColorResolver.getColor(this.getApplicationContext(), ColorIds.activationHeader));

        FragmentManager fragmentManager = this.getSupportFragmentManager();

        // Assigns and tests in one step: a fragment the manager restored is reused, so a second
        // copy is never added on rotation.
        if ((fragment = fragmentManager.findFragmentById(ViewIds.fragmentContainer)) == null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            fragment = createFragment();
            transaction.add(ViewIds.fragmentContainer, fragment);
            transaction.commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(ResourceIdsPair.activationMenu, menu);


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReceiverUtils.unregisterReceiverSafely(this, receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the search key so it does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == ViewIds.menuHelp) {
            // Opens the help topic "managed"; HomeActivationActivity catches this item first and
            // uses "home".
            HelpLauncher.startHelp(this, "managed");
            return true;
        } else if (id == android.R.id.home) {
            // The toolbar home arrow closes the activity instead of navigating up.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Stores the permission result; it is forwarded to the fragment in onResumeFragments().
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        // Only the latest result is kept: a second call before onResumeFragments overwrites the
        // first.
        pendingPermissionCallback = new Runnable() {
            @Override
            public void run() {
                // Checks again at run time, because the fragment may be gone or the activity
                // finishing by then.
                if (ActivationActivity.getFragment(ActivationActivity.this) != null && !isFinishing())
                    ActivationActivity.getFragment(ActivationActivity.this).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /** Runs the permission result stored in onRequestPermissionsResult(). */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The field is cleared before running so the result is delivered once, even if the
        // callback leads to another permission result.
        if (pendingPermissionCallback != null) {
            Runnable callback = pendingPermissionCallback;
            pendingPermissionCallback = null;
            callback.run();
        }
    }
}
