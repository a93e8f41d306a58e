/*
 * Lists the alerts that AlertManager returns and shows a header whose colour, icon and subtitle
 * count summarise them. The list is first built by setupAlerts, from onStart or from a
 * state-change broadcast. After that, both paths only refresh the adapter and the summary, with
 * animation for broadcasts and without it in onStart. The receiver listens for
 * "alert.manager.state.changed" only between onStart and onStop, so the refresh in onStart catches
 * up on changes missed while stopped. updateStatusSummary caches the latest AlertSummary in
 * statusCounts, which the swipe background also reads, so the swipe colour matches the header.
 */
package com.dalvavio.smsec.ui;

import android.animation.LayoutTransition;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alerts.AlertManager;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import animation.ViewAnimationHelper;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import helper.ActivityHelper;

public class AlertsActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Stays null until setupAlerts first runs; whether it is null decides between a full setup and
     * a refresh.
     */
    private AlertsListAdapter adapter;
    private BroadcastReceiver statusReceiver;
    private RecyclerView recyclerView;
    /**
     * Starts as an empty summary so swipe drawing has counts to read before the first update
     * replaces it.
     */
    private AlertManager.AlertSummary statusCounts = new AlertManager.AlertSummary();
    /**
     * The platform's short animation time in milliseconds, read in onCreate.
     */
    private int animDuration;

    private void setupAlerts(boolean animate) {
        // Runs once per instance, from onStart or from the receiver, whichever first finds the
        // adapter null.
        AlertsListAdapter alertsListAdapter = new AlertsListAdapter(AlertManager.getInstance().getAlerts(this), this);
        this.adapter = alertsListAdapter;
        RecyclerView recyclerView = findViewById(R.id.db_alerts_list);
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(false);
            this.recyclerView.setAdapter(alertsListAdapter);
            // Turning on predictive item animations lets RecyclerView animate items that
            // updateItems adds or removes using their off-screen positions.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean supportsPredictiveItemAnimations() {
                    return true;
                }
            };
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            this.recyclerView.setLayoutManager(linearLayoutManager);
            attachSwipeToDismiss();
            this.recyclerView.addItemDecoration(new DividerItemDecoration(this.recyclerView.getContext()));
        }
        View statusText = findViewById(R.id.db_security_status_text);
        if (statusText != null) {
            Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            Animation fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            // The cast assumes the layout declares this view as a TextSwitcher; the fades animate
            // its text changes.
            TextSwitcher textSwitcher = (TextSwitcher) statusText;
            textSwitcher.setInAnimation(fadeIn);
            textSwitcher.setOutAnimation(fadeOut);
        }
        // Also sets up the header for the first time, so the header never shows before the list is
        // built.
        updateStatusSummary(animate);
    }

    private void attachSwipeToDismiss() {
        // No drag directions; swiping is allowed only to the left.
        ItemTouchHelper.SimpleCallback itemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Reordering is disabled; only the swipe gesture is used.
                return false;
            }

            // A swiped alert is ignored
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                ((AlertsListAdapter) AlertsActivity.this.recyclerView.getAdapter()).ignoreItem(viewHolder);
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // This can be RecyclerView.NO_POSITION (-1) while a row is being removed; it is
                // passed to isIgnoreAllowed as is.
                int positionAdapter = viewHolder.getAdapterPosition();
                AlertsListAdapter alertsListAdapter = (AlertsListAdapter) recyclerView.getAdapter();
                // With no adapter, the default left swipe applies; returning 0 makes this row
                // unswipeable.
                if (alertsListAdapter == null || alertsListAdapter.isIgnoreAllowed(positionAdapter)) {
                    return super.getSwipeDirs(recyclerView, viewHolder);
                }
                return 0;
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                View view = viewHolder.itemView;
                // Uses the same order as the header: red if any alert exists, otherwise amber if
                // any other item exists, otherwise green. For example, 0 alerts and 2 others give
                // amber.
                int color = AlertsActivity.this.statusCounts.getAlertCount() > 0 ? ContextCompat.getColor(AlertsActivity.this, R.color.db_status_red) : AlertsActivity.this.statusCounts.getOtherCount() > 0 ? ContextCompat.getColor(AlertsActivity.this, R.color.intercept_x_item_amber) : ContextCompat.getColor(AlertsActivity.this, R.color.db_status_green);
                ColorDrawable colorDrawable = new ColorDrawable();
                colorDrawable.setColor(color);
                // dX is negative for a left swipe, so the strip runs from right + dX to right. For
                // example, right 1080 and dX -300 paint 780 to 1080 behind the sliding row.
                colorDrawable.setBounds(((int) dX) + view.getRight(), view.getTop(), view.getRight(), view.getBottom());
                colorDrawable.draw(c);
            }
        };
        new ItemTouchHelper(itemTouchCallback).attachToRecyclerView(this.recyclerView);
    }

    private void updateStatusSummary(boolean animate) {
        AlertManager.AlertSummary summary = AlertManager.getInstance().getSummary(this);
        this.statusCounts = summary;
        try {
            // With 2 alerts and 3 others, the header is red and shows 5; with 0 alerts and 3
            // others, it is amber and shows 3.
            if (summary.getAlertCount() > 0) {
                showIssuesStatus(animate, this.statusCounts.getAlertCount() + this.statusCounts.getOtherCount());
            } else if (this.statusCounts.getOtherCount() > 0) {
                showAmberStatus(animate, this.statusCounts.getOtherCount());
            } else {
                showNoIssuesStatus(animate);
            }
            ((ViewGroup) findViewById(R.id.security_status_root)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        } catch (NullPointerException unused) {
        }
    }

    private void showIssuesStatus(boolean animate, int statusCount) {
        ImageView statusIcon = findViewById(R.id.status_icon);
        ImageView appIcon = findViewById(R.id.app_icon);
        // The cross-fade runs only while the warning icon is not yet VISIBLE, so repeated
        // updates don't restart it. Without animation the duration is 0.
        if (statusIcon != null && statusIcon.getVisibility() != View.VISIBLE) {
            if (animate) {
                // The int duration widens to the long that the call takes; 0 makes the swap
                // instant.
                ViewAnimationHelper.crossFade(appIcon, statusIcon, this.animDuration);
            } else {
                ViewAnimationHelper.crossFade(appIcon, statusIcon, 0L);
            }
            // The swap can change the header's size, so the parent is asked to lay out again.
            statusIcon.getParent().requestLayout();
        }
        findViewById(R.id.color_coding).setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_red));
        ((TextView) findViewById(R.id.subtitle)).setText(getResources().getQuantityString(R.plurals.db_status_subtitle_amount_issues_found, statusCount, statusCount));
    }

    private void showAmberStatus(boolean animate, int statusCount) {
        // Same as showIssuesStatus except for the amber colour; the caller passes only the count
        // of other items.
        ImageView statusIcon = findViewById(R.id.status_icon);
        ImageView appIcon = findViewById(R.id.app_icon);
        if (statusIcon != null && statusIcon.getVisibility() != View.VISIBLE) {
            if (animate) {
                ViewAnimationHelper.crossFade(appIcon, statusIcon, this.animDuration);
            } else {
                ViewAnimationHelper.crossFade(appIcon, statusIcon, 0L);
            }
            statusIcon.getParent().requestLayout();
        }
        findViewById(R.id.color_coding).setBackgroundColor(ContextCompat.getColor(this, R.color.intercept_x_item_amber));
        ((TextView) findViewById(R.id.subtitle)).setText(getResources().getQuantityString(R.plurals.db_status_subtitle_amount_issues_found, statusCount, statusCount));
    }

    private void showNoIssuesStatus(boolean animate) {
        ImageView statusIcon = findViewById(R.id.status_icon);
        ImageView appIcon = findViewById(R.id.app_icon);
        // Mirrors the other two methods: it tests the app icon's visibility and cross-fades from
        // the warning icon back to it.
        if (appIcon != null && appIcon.getVisibility() != View.VISIBLE) {
            if (animate) {
                ViewAnimationHelper.crossFade(statusIcon, appIcon, this.animDuration);
            } else {
                ViewAnimationHelper.crossFade(statusIcon, appIcon, 0L);
            }
            statusIcon.getParent().requestLayout();
        }
        findViewById(R.id.color_coding).setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_green));
        ((TextView) findViewById(R.id.subtitle)).setText(R.string.db_status_subtitle_no_issues_found);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts);
        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(R.id.alerts_layout));
        ((TextView) findViewById(R.id.title)).setText(R.string.alerts_title);
        // The subtitle carries the issue count.
        findViewById(R.id.subtitle).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.app_icon)).setImageResource(R.drawable.ic_device_status_green);
        ((ImageView) findViewById(R.id.status_icon)).setImageResource(R.drawable.ic_device_status_warning);
        // Must be set before onStart, since the first setupAlerts call can read it.
        this.animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // The receiver is created here but registered only in onStart, so broadcasts sent before
        // the first onStart are not received.
        this.statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AlertsActivity.this.adapter != null) {
                    // Swaps in fresh items on the existing adapter instead of rebuilding the list,
                    // which keeps its animations and decorations.
                    AlertsActivity.this.adapter.updateItems(AlertManager.getInstance().getAlerts(AlertsActivity.this));
                    AlertsActivity.this.updateStatusSummary(true);
                } else {
                    AlertsActivity.this.setupAlerts(true);
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        AlertsListAdapter alertsListAdapter = this.adapter;
        if (alertsListAdapter != null) {
            // A return visit refreshes without animation, so the header appears already settled.
            alertsListAdapter.updateItems(AlertManager.getInstance().getAlerts(this));
            updateStatusSummary(false);
        } else {
            setupAlerts(false);
        }
        if (this.statusReceiver != null) {
            // LocalBroadcastManager delivers only broadcasts sent within this process.
            LocalBroadcastManager.getInstance(this).registerReceiver(this.statusReceiver, new IntentFilter("alert.manager.state.changed"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.statusReceiver != null) {
            // Unregistering in onStop balances the register in onStart, so each start/stop cycle
            // adds the receiver only once.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.statusReceiver);
        }
    }
}
