package com.dalvavio.otp.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dalvavio.otp.OtpResourceIds;
import com.dalvavio.otp.ui.OtpMainActivity;
import com.dalvavio.smsec.core.smsecresources.ui.SmsecResourceHelper;

/**
 * App widget whose icon opens the app. Standalone builds open OtpMainActivity. Otherwise the host
 * app's main activity is started by class name, so that class must exist in the same package.
 */
public class WidgetOtpLauncher extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int i = 0; i < appWidgetIds.length; i++) {
            int widgetId = appWidgetIds[i];
            Intent launchIntent;
            if (new SmsecResourceHelper(null).isStandaloneApp(context)) {
                launchIntent = new Intent(context, OtpMainActivity.class);
            } else {
                launchIntent = new Intent();
                // launch the main app's activity by its class name
                launchIntent.setClassName(context,
                        "com.dalvavio.smsec.ui.DroidGuardMainActivity");
            }
            // Every widget uses request code 0 and the same intent, so all instances share one
            // matching PendingIntent.
            PendingIntent startOtpPendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
            RemoteViews widgetLayouts = new RemoteViews(context.getPackageName(),
                    OtpResourceIds.OtpLayouts.widget_launcher);
            widgetLayouts.setOnClickPendingIntent(OtpResourceIds.OtpIds.otp_widget_icon, startOtpPendingIntent);
            appWidgetManager.updateAppWidget(widgetId, widgetLayouts);
        }
    }
}
