/*
 * Shows the app security screen: a red, amber or green status header, the engine version, the last
 * update and last scan times, and the app-security alerts listed through AlertsListAdapter.
 * onStart builds the list on first use or refreshes it, then registers a local receiver for
 * state-changed broadcasts that does the same. onStop unregisters that receiver, so changes made
 * while the screen is stopped are picked up by the next onStart. Swiping a row left hands it to
 * the adapter's ignoreItem, and the swipe background colour follows the AlertSummary read in
 * updateStatusColor.
 */
package com.dalvavio.smsec.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alerts.AlertEntry;
import alerts.AlertManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.alertmanager.EAlertCategory;
import com.dalvavio.smsec.alertmanager.EAlertFeatureAffiliation;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.resources.ui.DividerItemDecoration;
import com.dalvavio.smsec.core.sav.SavEnginePool;
import com.dalvavio.smsec.plugin.scanner.ScanActivity;
import com.dalvavio.smsec.plugin.scanner.ScanStartFragment;

import androidx.core.content.ContextCompat;

import helper.ActivityHelper;

import periodicwork.PeriodicWorkStore;

import java.sql.Date;
import java.text.DateFormat;
import java.util.List;

public class AppSecurityActivity extends AppCompatActivity {

    private BroadcastReceiver alertReceiver;
    private TextView lastUpdateView;
    private RecyclerView alertsRecyclerView;
    private AlertsListAdapter alertsAdapter;
    /**
     * Starts as an empty summary so onChildDraw has a value before the first updateStatusColor;
     * each status refresh replaces it.
     */
    private AlertManager.AlertSummary alertCounts = new AlertManager.AlertSummary();

    private void showEngineVersion() {
        TextView engineVersionView = findViewById(R.id.app_sec_engine_version);
        engineVersionView.setText(SavEnginePool.getInstance().getEngineVersion());
    }

    private void showLastUpdate() {
        if (lastUpdateView != null) {
            // A stored time of zero or less counts as never updated and shows the not-yet-updated
            // text.
            if (PeriodicWorkStore.getLastUpdateTime(getApplicationContext()) > 0) {
                Date lastUpdateDate;
                lastUpdateDate = new Date(PeriodicWorkStore.getLastUpdateTime(getApplicationContext()));
                // Date and time use the device's locale formats and are joined by a space.
                DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
                DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getApplicationContext());
                String lastUpdate = dateFormat.format(lastUpdateDate);
                String time = timeFormat.format(lastUpdateDate);
                lastUpdateView.setText(lastUpdate + " " + time);
            } else {
                lastUpdateView.setText(getString(R.string.vdl_not_updated_yet));
            }
        }
    }

    private void showLastScan() {
        TextView lastScanTimeView = findViewById(R.id.app_sec_last_scan);
        lastScanTimeView.setText(ScanStartFragment.getLastScanTimeText(getApplicationContext()));
    }

    /**
     * Only alerts affiliated with app security are listed.
     */
    private List<AlertEntry> fetchAlerts() {
        return AlertManager.getInstance().getActiveAlertsByAffiliation(this,
                EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY);
    }

    private void setupAlertsList() {
        // The adapter is created even when the layout has no list view, so later onStart and
        // broadcast calls take the refresh path.
        alertsAdapter = new AlertsListAdapter(fetchAlerts(), this);

        alertsRecyclerView = findViewById(R.id.db_alerts_list);
        if (alertsRecyclerView != null) {
            alertsRecyclerView.setHasFixedSize(false);
            alertsRecyclerView.setAdapter(alertsAdapter);
            // Predictive item animations are turned off for this list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean supportsPredictiveItemAnimations() {
                    return false;
                }
            };
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            alertsRecyclerView.setLayoutManager(linearLayoutManager);
            alertsRecyclerView.setNestedScrollingEnabled(false);
            attachSwipeHandler();
            DividerItemDecoration itemDecoration = new DividerItemDecoration(alertsRecyclerView.getContext());
            alertsRecyclerView.addItemDecoration(itemDecoration);
        }

        // The status text view is a TextSwitcher, so its text changes fade out and in.
        View switcher = findViewById(R.id.db_security_status_text);
        if (switcher != null) {
            Animation in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            Animation out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            TextSwitcher textSwitcher = (TextSwitcher) switcher;
            textSwitcher.setInAnimation(in);
            textSwitcher.setOutAnimation(out);
        }

        // The status header is coloured once the list exists, and again after each refresh.
        updateStatusColor();
    }

    private void attachSwipeHandler() {
        // swipe to the left only
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT) {
            @Override
            public int getSwipeDirs(final RecyclerView recyclerView, final RecyclerView.ViewHolder holder) {
                // Rows that do not allow ignoring, and the footer, report no swipe directions,
                // which disables swiping for them. isIgnoreAllowed also returns false for
                // NO_POSITION.
                int position = holder.getAdapterPosition();
                AlertsListAdapter adapter = (AlertsListAdapter) recyclerView.getAdapter();
                if ((adapter != null) && !adapter.isIgnoreAllowed(position)) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, holder);
            }

            @Override
            public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder holder,
                    final RecyclerView.ViewHolder target) {
                // Dragging is not supported: no drag directions are given, and moves are refused.
                return false;
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder holder, final int direction) {
                AlertsListAdapter adapter = (AlertsListAdapter) alertsRecyclerView.getAdapter();
                // The adapter shows a confirmation dialog. Cancelling it rebinds the row, which
                // brings the swiped row back.
                adapter.ignoreItem(holder);
            }

            @Override
            public void onChildDraw(final Canvas canvas, final RecyclerView recyclerView,
                    final RecyclerView.ViewHolder holder, final float dX, final float dY,
                    final int actionState, final boolean isCurrentlyActive) {

                super.onChildDraw(canvas, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);

                View itemView = holder.itemView;

                // Red when the summary holds alerts, amber when it holds only other entries, green
                // otherwise.
                int alertBgColor;
                if (alertCounts.getAlertCount() > 0) {
                    alertBgColor = ContextCompat.getColor(AppSecurityActivity.this, R.color.db_status_red);
                } else if (alertCounts.getOtherCount() > 0) {
                    alertBgColor = ContextCompat.getColor(AppSecurityActivity.this, R.color.intercept_x_item_amber);
                } else {
                    alertBgColor = ContextCompat.getColor(AppSecurityActivity.this, R.color.db_status_green);
                }

                ColorDrawable background = new ColorDrawable();
                background.setColor(alertBgColor);
                // A left swipe gives a negative dX, so the rectangle covers the strip the row has
                // uncovered at its right edge. Example: a right edge of 1080 and a dX of -300 fill
                // x from 780 to 1080.
                background.setBounds(itemView.getRight() + (int) dX,
                        itemView.getTop(),
                        itemView.getRight(),
                        itemView.getBottom());
                background.draw(canvas);
            }
        };

        new ItemTouchHelper(callback).attachToRecyclerView(alertsRecyclerView);
    }

    /**
     * alertCounts is refreshed for the swipe colour, while the header colour comes from the
     * app-security lists: any ALERT entry gives red, otherwise any WARNING entry gives amber,
     * otherwise green.
     */
    private void updateStatusColor() {
        alertCounts = AlertManager.getInstance().getSummary(this);

        List<AlertEntry> alerts = AlertManager.getInstance().getAlertsByCategory(this,
                EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, EAlertCategory.ALERT);
        List<AlertEntry> warnings = AlertManager.getInstance().getAlertsByCategory(this,
                EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, EAlertCategory.WARNING);

        if (!alerts.isEmpty()) {
            showRedStatus();
        } else {
            if (!warnings.isEmpty()) {
                showAmberStatus();
            } else {
                showGreenStatus();
            }
        }
    }

    private void showRedStatus() {
        findViewById(R.id.color_coding).setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_red));
        ((ImageView) findViewById(R.id.app_icon)).setColorFilter(ContextCompat.getColor(getApplicationContext(),
                R.color.white));
        ((TextView) findViewById(R.id.subtitle)).setText(R.string.app_security_red);
        findViewById(R.id.app_sec_issues_header).setVisibility(View.VISIBLE);
    }

    private void showAmberStatus() {
        findViewById(R.id.color_coding).setBackgroundColor(ContextCompat.getColor(this, R.color.intercept_x_item_amber));
        ((ImageView) findViewById(R.id.app_icon)).setColorFilter(ContextCompat.getColor(getApplicationContext(),
                R.color.white));
        ((TextView) findViewById(R.id.subtitle)).setText(R.string.app_security_red);
        findViewById(R.id.app_sec_issues_header).setVisibility(View.VISIBLE);
    }

    private void showGreenStatus() {
        findViewById(R.id.color_coding).setBackgroundColor(ContextCompat.getColor(this, R.color.db_status_green));
        ((ImageView) findViewById(R.id.app_icon)).setColorFilter(ContextCompat.getColor(getApplicationContext(),
                R.color.white));
        ((TextView) findViewById(R.id.subtitle)).setText(R.string.app_security_green);
        // The issues header is shown for red and amber and hidden for green.
        findViewById(R.id.app_sec_issues_header).setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_security);
        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(R.id.app_security_layout));

        lastUpdateView = findViewById(R.id.app_sec_last_update);

        // On each state-changed broadcast, refreshes the list and the status, or builds the list
        // if it does not exist yet.
        alertReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (alertsAdapter != null) {
                    alertsAdapter.updateItems(fetchAlerts());
                    updateStatusColor();
                } else {
                    setupAlertsList();
                }
            }
        };

        findViewById(R.id.app_sec_show_scanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the scanner screen with the MAIN action.
                startActivity(new Intent(getApplicationContext(), ScanActivity.class).setAction("android.intent" +
                        ".action.MAIN"));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.title)).setText(R.string.db_group_app_security);
        ((TextView) findViewById(R.id.subtitle)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.app_icon)).setImageResource(R.drawable.db_group_app_security);
        // The update, scan and engine texts are read again on every resume, so they reflect work
        // done while the screen was in the background.
        showLastUpdate();
        showLastScan();
        showEngineVersion();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is brought up to date before the receiver is registered.
        if (alertsAdapter != null) {
            alertsAdapter.updateItems(fetchAlerts());
            updateStatusColor();
        } else {
            setupAlertsList();
        }
        if (alertReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(alertReceiver,
                    new IntentFilter("alert.manager.state.changed"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (alertReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(alertReceiver);
        }
    }
}
