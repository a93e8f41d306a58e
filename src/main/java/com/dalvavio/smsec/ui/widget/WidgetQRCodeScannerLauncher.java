package com.dalvavio.smsec.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.dalvavio.smsec.QrCodeScannerStartActivity;
import com.dalvavio.smsec.R;

/**
 *This class handles the QR Code Widget.
 */
public class WidgetQRCodeScannerLauncher extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        final int N = appWidgetIds.length;

        // Every widget instance gets the same layout and the same click action.
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];

            Intent intent = new Intent(context, QrCodeScannerStartActivity.class);
            // Request code 0 and the same flags are used for each widget, so all instances resolve to an
            // equal PendingIntent that starts the QR scanner.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);

            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.qr_code_widget_launcher);
            views.setOnClickPendingIntent(R.id.widget_icon, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
