/*
 * Renders a home-screen widget with a scanner section and a call-filter section, and sends it to
 * the widget host. Every update and resize goes through refreshWidget, which picks the full or the
 * compact layout from the host's reported minimum height. It then fills both sections on one fresh
 * RemoteViews and pushes it for that widget id. Each section's tap target depends on whether the
 * EULA is accepted and setup is complete; if not, the tap opens the main activity by class name.
 * Enabling and deleting only report to analytics and do not render anything.
 */
package com.dalvavio.smsec.core.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.CallFilterStore;
import com.dalvavio.smsec.core.smsecresources.ui.EulaRequirement;
import com.dalvavio.smsec.core.smsutils.PhoneFunctionality;
import com.dalvavio.smsec.plugin.scanner.ScanActivity;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.plugin.spamprotection.gui.FilterManagerHelper;
import com.dalvavio.smsec.plugin.spamprotection.gui.SpamProtectionSettingsActivity;
import com.dalvavio.smsec.plugin.spamprotection.gui.quarantine.SpamProtectionQuarantineActivity;
import com.dalvavio.smsec.tracking.analytics.AnalyticsWidgetTracker;

import java.text.DateFormat;
import java.util.Date;

public class WidgetProvider extends AppWidgetProvider {

    /**
     * Compact layout, used when the host reports a minimum height of 110 or less; layoutId is the
     * full layout for anything taller.
     */
    private static final int smallLayoutId = WidgetResources.layout.widget_layout_small;
    private static final int layoutId = WidgetResources.layout.widget_layout;

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        if (appWidgetIds != null) {
            // Each id is refreshed on its own and reads its own options, so widgets of different
            // sizes can get different layouts in the same update.
            for (final int id : appWidgetIds) {
                refreshWidget(context, id);
            }
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(final Context context, final AppWidgetManager appWidgetManager,
                                          final int appWidgetId, final Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // A resize delivers new size options, and re-rendering here lets the widget switch between
        // the compact and full layouts.
        refreshWidget(context, appWidgetId);
    }

    @Override
    public void onEnabled(final Context context) {
        super.onEnabled(context);
        AnalyticsWidgetTracker.trackWidgetEnabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Reports one deletion per call, however many ids appWidgetIds holds.
        AnalyticsWidgetTracker.trackWidgetDeleted(context);
    }

    /**
     * Joins the user's locale date format and time format with a single space, so the date comes
     * first and the time follows.
     */
    private static String formatTimestamp(Context context, long scanTimeStamp) {
        Date date = new Date(scanTimeStamp);
        DateFormat mDateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat mTimeFormat = android.text.format.DateFormat.getTimeFormat(context);
        String dateString = mDateFormat.format(date);
        String timeString = mTimeFormat.format(date);
        StringBuilder builder = new StringBuilder();
        builder.append(dateString);
        builder.append(" ");
        builder.append(timeString);
        return builder.toString();
    }

    private static void refreshWidget(final Context context, final int widgetId) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final android.os.Bundle options = appWidgetManager.getAppWidgetOptions(widgetId);
        // When the host supplies no height, getInt returns 0, which falls through to the compact
        // layout.
        final int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        
        // Widgets up to 110 high use the compact layout
        if (minHeight > 110) {
            updateWidgetWithLayout(context, widgetId, layoutId);
        } else {
            updateWidgetWithLayout(context, widgetId, smallLayoutId);
        }
    }

    private static void updateWidgetWithLayout(final Context context, final int widgetId, final int layoutToBeUsed) {
        // A new RemoteViews is built on every render, so nothing carries over from an earlier
        // render; both sections must be filled before updateAppWidget replaces the whole widget
        // view.
        final RemoteViews views = new RemoteViews(context.getPackageName(), layoutToBeUsed);
        updateScannerSection(context, views);
        updateSpamSection(context, views);

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);        
    }

    private static void updateScannerSection(final Context context, final RemoteViews views) {
        Log.d("CustomReceiver", "refreshScanner");
        // An empty quarantine shows a green check and the last scan time; otherwise an orange
        // error icon and the count of quarantined items.
        if (QuarantineManager.getInstance().isQuarantineEmpty(context)) {
            views.setImageViewResource(WidgetResources.id.widget_sc_check, WidgetResources.drawable.ic_check_circle_green_32dp);
            views.setTextViewText(WidgetResources.id.widget_sc_header, context.getText(WidgetResources.string.widget_sc_txt2));
            long lastScan = DataStore.getInstance(context).getLastScanTime();
            // Implausibly old timestamps mean no scan has been run yet
            if (lastScan<1200000000000L) {
                String lastScanInfo = context.getString(WidgetResources.string.scanner_no_scan);
                views.setTextViewText(WidgetResources.id.widget_sc_description, lastScanInfo);
            } else {
                views.setTextViewText(WidgetResources.id.widget_sc_description, formatTimestamp(context,lastScan));
            }
        } else {
            views.setImageViewResource(WidgetResources.id.widget_sc_check, WidgetResources.drawable.ic_error_orange_32dp);
            views.setTextViewText(WidgetResources.id.widget_sc_header, context.getText(WidgetResources.string.widget_sc_txt4));
            // The cursor is only used to count rows and is closed right away; a count of 3 picks
            // the plural form for 3 and inserts 3 into it.
            final Cursor c = QuarantineManager.getInstance().getQuarantineCursor(context);
            final int count = c.getCount();
            c.close();
            views.setTextViewText(WidgetResources.id.widget_sc_description, context.getResources().getQuantityString(WidgetResources.plurals.widget_sp_item_quarantine, count, count));
        }

        final Intent actionIntent;
        // Both the EULA and setup must be done before the scanner opens directly; otherwise the
        // tap goes to the main activity.
        if (new EulaRequirement().isAccepted(context) && DataStore.isSetupComplete(context)) {
            actionIntent = new Intent(context, ScanActivity.class);
        } else {
        	actionIntent = new Intent().setClassName(context, "com.dalvavio.smsec.ui.DroidGuardMainActivity");
        }
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The parent stack of ScanActivity is added even when the target is the main activity, so
        // Back from the opened screen returns through those parents.
        stackBuilder.addParentStack(ScanActivity.class);
        stackBuilder.addNextIntent(actionIntent);

        // FLAG_UPDATE_CURRENT makes a repeat render update an existing matching PendingIntent
        // instead of keeping its old extras.
        final PendingIntent actionPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(WidgetResources.id.widget_sc_container, actionPendingIntent);
    }

    private static void updateSpamSection(final Context context, final RemoteViews views) {
        final boolean callEnable = FilterManagerHelper.FilterType.CALLFILTER.read(context);
        long count = 0;
        // The entry count is queried only when call filtering is on; otherwise it stays 0.
        if (callEnable) {
            count = CallFilterStore.getInstance(context).getEntryCount();
        }
        // Three states: no phone hides the section container and the count line and shows a
        // no-phone message; filtering off hides the count and shows a disabled message; filtering
        // on shows the count.
        if (!PhoneFunctionality.isAvailable(context)) {
            views.setViewVisibility(WidgetResources.id.widget_sp_container, View.GONE);
            views.setTextViewText(WidgetResources.id.widget_sp_txt2, context.getString(WidgetResources.string.no_phone_functionality));
            views.setViewVisibility(WidgetResources.id.widget_sp_txt3, View.GONE);
        } else if (!callEnable) {
            views.setViewVisibility(WidgetResources.id.widget_sp_txt3, View.GONE);
            views.setTextViewText(WidgetResources.id.widget_sp_txt2, context.getString(WidgetResources.string.feature_disabled));
        } else {
            views.setViewVisibility(WidgetResources.id.widget_sp_txt3, View.VISIBLE);
            // The count is cast to int to choose the plural form, while the long is passed as the
            // format argument; for 5 entries, the form for 5 is used with 5 inserted.
            String quantity = context.getResources().getQuantityString(WidgetResources.plurals.widget_sp_item, (int)count, count);
            views.setTextViewText(WidgetResources.id.widget_sp_txt3, quantity);
            views.setTextViewText(WidgetResources.id.widget_sp_txt2, context.getString(WidgetResources.string.widget_sp_txt2));
        }

        final Intent actionIntent;
        if (new EulaRequirement().isAccepted(context) && DataStore.isSetupComplete(context)) {
            // With filtering off, the tap leads to the settings screen where it can be turned on;
            // with it on, it leads to the quarantine list.
            if (!callEnable) {
                actionIntent = new Intent(context, SpamProtectionSettingsActivity.class);
            } else {
                actionIntent = new Intent(context, SpamProtectionQuarantineActivity.class);
            }
        } else {
        	actionIntent = new Intent().setClassName(context, "com.dalvavio.smsec.ui.DroidGuardMainActivity");
        }
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(SpamProtectionQuarantineActivity.class);
        stackBuilder.addNextIntent(actionIntent);

        final PendingIntent actionPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(WidgetResources.id.widget_sp_container, actionPendingIntent);
    }
}
