package com.dalvavio.smsec.plugin.scanner.gui.allowlist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.ListFragment;

import logging.TraceLog;

import helper.ActivityHelper;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.plugin.scanner.DrawableIds;
import com.dalvavio.smsec.plugin.scanner.LayoutIds2;
import com.dalvavio.smsec.plugin.scanner.ScanViewIds;
import com.dalvavio.smsec.plugin.scanner.ScannerResourceIds;
import com.dalvavio.smsec.plugin.scanner.MenuIds;

/**
 * Hosts the allow-list fragment and shows the empty-state text whenever the fragment reports that
 * its list is empty.
 */
public class AllowListActivity extends AppCompatActivity implements AllowListFragment.EmptyStateListener {

    private static final int fragmentContainerId = ScanViewIds.allowListContainer;
    private TextView emptyView;

    /**
     * Display the empty view.
     *
     * @param visible Set to true to set emptyView visible to true, false otherwise
     */
    @Override
    public void setEmptyViewVisible(boolean visible) {
        // emptyView is only set in onCreate, so calls that arrive before then are ignored.
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        final SmSecPreferences prefs = SmSecPreferences.getInstance(TraceLog.getContext());
        // When a scanner policy is present, a different layout with its own content root is used.
        // Both layouts must contain the header title, header icon and empty text views used below,
        // or the setText and setImageResource calls fail.
        if (prefs.getBoolean(SmSecPreferences.Preferences.SCANNER_POLICY_PRESENT)) {
            setContentView(LayoutIds2.allowListPolicyActivity);
            ActivityUiKt.setupToolbarForPackage(this, true);
            ActivityUiKt.setWindowInsetsListener(this, findViewById(ScanViewIds.policyContentRoot));
        } else {
            setContentView(LayoutIds2.allowListActivity);
            ActivityUiKt.setupToolbarForPackage(this, true);
            ActivityUiKt.setWindowInsetsListener(this, findViewById(ScanViewIds.contentRoot));
        }

        final TextView titleView = findViewById(ScanViewIds.headerTitle);
        titleView.setText(ScannerResourceIds.allowListTitle);

        final ImageView imageiViewIcon = findViewById(ScanViewIds.headerIcon);
        imageiViewIcon.setImageResource(DrawableIds.allowListHeaderIcon);

        emptyView = findViewById(ScanViewIds.emptyText);

        // The fragment is created only on the first start, not again when the activity is
        // recreated.
        if (savedInstanceState == null) {
            AllowListFragment fragment = AllowListFragment.newInstance(this);
            getSupportFragmentManager().beginTransaction()
                    .add(fragmentContainerId, fragment, "alft")
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false without inflating keeps the options menu hidden while
        // DB_IGNORING_APPS_ALLOWED_PREF is off.
        if (SmSecPreferences.getInstance(this).getBoolean(SmSecPreferences.Preferences.DB_IGNORING_APPS_ALLOWED_PREF)) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(MenuIds.allowListMenu, menu);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The tag "alft" must stay the same as the one used in onCreate.
        if (item.getItemId() == ScanViewIds.menuRemoveAll) {
            return ((ListFragment) getSupportFragmentManager().findFragmentByTag("alft")).onOptionsItemSelected(item);
        } else if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
