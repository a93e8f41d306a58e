/*
 * Builds and refreshes the home-screen widget: a status indicator plus a scrolling alert list.
 * onReceive passes only the widget update, enabled, deleted and disabled broadcasts to the base
 * class, which dispatches updates to onUpdate. For each widget ID, onUpdate builds one RemoteViews
 * and attaches a pending intent for the main activity. It then binds the list to
 * AlertItemRemoteViewsService and sets the status views. Finally it pushes the views and asks the
 * list to reload its data.
 */
package com.dalvavio.smsec.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.ui.DroidGuardMainActivity;

import alerts.AlertManager;

public class WidgetProvider extends AppWidgetProvider {

    /**
     * Updates the views for the security status blob with the current setting
     *
     * @param context context to use
     * @param updateViews the remote views
     */
    private void updateStatusViews(Context context, RemoteViews updateViews) {
        // Exactly one of the three status views ends up visible, and alerts take precedence over
        // other items. For example, alertCount 0 with otherCount 2 shows the at-risk view.
        // alertCount 1 shows the not-ok view whatever otherCount is, and both at 0 shows ok.
        AlertManager.AlertSummary summary = AlertManager.getInstance().getSummary(context);
        if (summary.getAlertCount() > 0) {
            updateViews.setViewVisibility(R.id.db_security_status_ok, View.GONE);
            updateViews.setViewVisibility(R.id.db_security_status_at_risk, View.GONE);
            updateViews.setViewVisibility(R.id.db_security_status_notok, View.VISIBLE);
        } else if (summary.getOtherCount() > 0) {
            updateViews.setViewVisibility(R.id.db_security_status_ok, View.GONE);
            updateViews.setViewVisibility(R.id.db_security_status_at_risk, View.VISIBLE);
            updateViews.setViewVisibility(R.id.db_security_status_notok, View.GONE);
        } else {
            updateViews.setViewVisibility(R.id.db_security_status_ok, View.VISIBLE);
            updateViews.setViewVisibility(R.id.db_security_status_at_risk, View.GONE);
            updateViews.setViewVisibility(R.id.db_security_status_notok, View.GONE);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast, including a null intent or a null action, is dropped without
        // reaching AppWidgetProvider.
        if (intent != null && intent.getAction() != null && (intent.getAction()
                .equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE) || intent.getAction()
                .equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED) || intent.getAction()
                .equals(AppWidgetManager.ACTION_APPWIDGET_DELETED) || intent.getAction()
                .equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED))) {
            super.onReceive(context, intent);
        }
    }

    /**
     * Bind the list of alerts
     *
     * @param context context to use
     * @param updateViews the remote views
     * @param appWidgetId the id of the widget
     * @param pendingIntent the click intent of the widget
     */
    private void bindAlertList(Context context, RemoteViews updateViews, int appWidgetId, PendingIntent pendingIntent) {
        Intent serviceIntent = new Intent(context, AlertItemRemoteViewsService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent equality ignores extras, so the intent is serialized into its own data URI. This
        // makes the service intent distinct for each widget ID, so the framework does not reuse
        // one list adapter for every widget.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        serviceIntent.setAction(Intent.ACTION_MAIN);
        // The template holds the main-activity intent, and each row's fill-in intent from the
        // factory is merged into it when the row is tapped.
        updateViews.setPendingIntentTemplate(R.id.alertList, pendingIntent);
        updateViews.setRemoteAdapter(R.id.alertList, serviceIntent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Create an Intent to launch the main activity
            Intent intent = new Intent(context, DroidGuardMainActivity.class);
            // Starting an activity from a non-activity context, as a widget click does, requires
            // NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_MAIN);
            // Request code 0 with the same intent yields the same PendingIntent on every loop
            // pass; UPDATE_CURRENT replaces its extras each time.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Get the layout for the App Widget and attach an on-click listener
            // to the root element
            RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            updateViews.setOnClickPendingIntent(R.id.root_element, pendingIntent);

            bindAlertList(context, updateViews, appWidgetId, pendingIntent);

            updateStatusViews(context, updateViews);

            appWidgetManager.updateAppWidget(appWidgetId, updateViews);
            // Updating the views alone does not reload the list. This call makes the framework
            // call the factory's onDataSetChanged so the alert rows are rebuilt.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.alertList);
        }
    }

}
