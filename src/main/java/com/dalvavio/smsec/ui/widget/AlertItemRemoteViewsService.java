/*
 * Supplies the rows of the home-screen widget's alert list. The framework asks onGetViewFactory
 * for a factory, calls onDataSetChanged to fill the alerts list, then reads getCount and getViewAt
 * for each row. The list is shared by those calls and is only rebuilt in onDataSetChanged. Rows
 * appear only once the EULA is accepted, and each row carries the service's intent as its click
 * fill-in.
 */
package com.dalvavio.smsec.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.smsecresources.ui.SMSecEulaRequirement;
import com.dalvavio.smsec.ui.AlertsListAdapter;

import app.alerts.AlertEntry;
import alerts.AlertManager;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Simple widget list item service
 */
public class AlertItemRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each factory keeps the intent it was built with and hands it back as every row's fill-in
        // intent.
        return new AlertRemoteViewsFactory(this, intent);
    }

    class AlertRemoteViewsFactory implements RemoteViewsFactory {

        private final Intent intent;
        private List<AlertEntry> alerts;
        private Context context;

        public AlertRemoteViewsFactory(Context context, Intent intent) {
            this.context = context;
            alerts = new LinkedList<>();
            this.intent = intent;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            // load data from here
            alerts.clear();
            // When the EULA is not accepted the list stays empty after the clear, so getCount
            // returns 0 and the widget shows no rows.
            boolean iAccepted = new SMSecEulaRequirement().isAccepted(context);
            if (iAccepted) {
                List<AlertEntry> alertsForWidget = AlertManager.getInstance().getAlerts(context);
                for (AlertEntry ae : alertsForWidget) {
                    // Only active (not ignored) entries are listed.
                    if (ae.isActive()) {
                        alerts.add(ae);
                    }
                }
                // Sorting happens after filtering, so the positions used by getViewAt and
                // getItemId follow category order, not the order AlertManager returned.
                Collections.sort(alerts, new AlertsListAdapter.ItemComparatorByAlertCategory(context));
            }
        }

        @Override
        public void onDestroy() {
            alerts = null;
            context = null;
        }

        @Override
        public int getCount() {
            return alerts.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // A position past the end of the list yields no row instead of an
            // IndexOutOfBoundsException.
            if (position >= alerts.size()) {
                return null;
            }
            AlertEntry item = alerts.get(position);

            int layoutId = R.layout.widget_db_alerts_list_item;
            RemoteViews rows = new RemoteViews(context.getPackageName(), layoutId);
            rows.setTextViewText(R.id.db_alert_text,
                    item.getAlertItem().getAlertHandler().getMessage(context, alerts.get(position).getCount()));
            rows.setImageViewResource(R.id.db_alert_icon, item.getAlertItem().getAlertHandler().getIconResId());
            // setColorFilter is invoked by name on the ImageView, tinting the icon with the alert
            // colour.
            rows.setInt(R.id.db_alert_icon, "setColorFilter",
                    ContextCompat.getColor(context, R.color.intercept_x_item_alert));
            // On tap the fill-in is merged into the pending intent template that WidgetProvider
            // sets on the list, which targets DroidGuardMainActivity.
            rows.setOnClickFillInIntent(R.id.db_alert_container, intent);

            return rows;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, declared stable; it stays tied to one alert only while
            // the sorted list is unchanged.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

    }
}
