/*
 * Builds the notification shown when an installed app is reported clean, filling its texts from
 * string resources formatted with the app name. Tapping it launches that app through its launcher
 * intent, and falls back to the scanner screen when there is none. It posts on its own channel
 * under a fixed tag and group. It uses the hash of the package name as its id, so each package
 * keeps one id, and it hands the grouping of several such notifications to
 * CleanAppInstalledGroupNotification.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.dalvavio.smsec.core.resources.notification.DalvavioGroupNotification;
import com.dalvavio.smsec.core.resources.notification.DalvavioNotification;

import java.util.List;

import compat.ColorResolver;

public final class CleanAppInstalledNotification extends DalvavioNotification {

    public static final String CLEAN_APPS_NOTIFICATION_CHANNEL = "clean-apps-notification-channel";
    protected static final String CLEAN_APP_SCANNED_NOTIFICATION_TAG = "CleanAppScannedNotification_TAG";
    protected static final String CLEAN_APP_SCANNED_NOTIFICATION_GROUP = "CleanAppScannedNotification_GROUP";
    private final String mPackageName;
    private final String mAppName;

    /**
     * The formatted message resource is passed as both the first and the third base argument, and
     * the title resource as the second; each template has one placeholder, which is filled with
     * appName.
     */
    public CleanAppInstalledNotification(final Context context, final String appName, final String packageName) {
        super(
                String.format(context.getString(ScannerResourceIds.cleanAppInstalledMessage), appName),
                String.format(context.getString(ScannerResourceIds.cleanAppInstalledTitle), appName),
                String.format(context.getString(ScannerResourceIds.cleanAppInstalledMessage), appName)
        );
        mPackageName = packageName;
        mAppName = appName;
    }

    @NonNull
    @Override
    protected Intent createTargetIntent(@NonNull Context context, @NonNull String targetClass) {
        // Override to open the app if it still exists
        try {
            // getLaunchIntentForPackage returns null when the package has no launcher activity or
            // is no longer installed; addCategory then throws a NullPointerException, and the
            // catch below turns that into the fallback.
            final Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(mPackageName);
            appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            return appIntent;
        } catch (final Exception ignore) {
            // The targetClass argument is ignored here, and the fallback always points at
            // ScanActivity.
            return super.createTargetIntent(context, ScanActivity.class.getCanonicalName());
        }
    }

    String getAppName() {
        return mAppName;
    }

    @Override
    protected int getBackgroundColor(@NonNull final Context context) {
        return ColorResolver.resolve(context, ColorIds.colorCleanNotification);
    }

    @NonNull
    @Override
    protected NotificationCompat.Builder getBuilder(@NonNull final Context context) {
        return super.getBuilder(context)
                .setChannelId(CLEAN_APPS_NOTIFICATION_CHANNEL);
    }

    @NonNull
    @Override
    public String getGroup() {
        return CLEAN_APP_SCANNED_NOTIFICATION_GROUP;
    }

    @Nullable
    @Override
    public DalvavioGroupNotification getGroupNotification(@NonNull final Context context, final List<DalvavioNotification> notificationList) {
        return new CleanAppInstalledGroupNotification(context, notificationList);
    }

    @Override
    public int getNotificationId() {
        // Equal package names give equal ids, and the tag is fixed, so notifications for one
        // package share a single id and tag pair.
        return mPackageName.hashCode();
    }

    @NonNull
    @Override
    public String getNotificationTag() {
        return CLEAN_APP_SCANNED_NOTIFICATION_TAG;
    }
}
