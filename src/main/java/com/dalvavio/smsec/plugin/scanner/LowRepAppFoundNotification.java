/*
 * Per-app notification for an app flagged with low reputation; tapping it opens the scanner
 * screen. Its static helpers supply the plural title and ticker strings, which
 * LowRepAppFoundGroupNotification reuses with a list size. getGroupNotification builds that
 * summary from the notifications in the same group. The package name is exposed through
 * PackageNameProvider, and its hash also serves as the id, so each package maps to one id under
 * the shared tag.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalvavio.smsec.core.resources.notification.PackageNameProvider;
import com.dalvavio.smsec.core.resources.notification.DalvavioGroupNotification;
import com.dalvavio.smsec.core.resources.notification.DalvavioNotification;

import java.util.List;

import compat.ColorResolver;

public class LowRepAppFoundNotification extends DalvavioNotification  implements PackageNameProvider {

    static final String LOW_REP_APP_FOUND_NOTIFICATION_TAG = "LowRepAppFoundNotification_TAG";
    static final String LOW_REP_APP_FOUND_NOTIFICATION_GROUP = "LowRepAppFoundNotification_GROUP";
    private static final long serialVersionUID = 5444494160628982639L;
    private final String mPackageName;
    private final String mAppName;

    public LowRepAppFoundNotification(@NonNull final Context context, @NonNull final String appName, @NonNull final String packageName) {
        // Passes a count of 1 to the title helper so the singular quantity form is chosen; the
        // bare app name is the third argument.
        super(formatMessage(context, appName), getNotificationTitle(context, 1), appName);
        addClass(ScanActivity.class);
        mAppName = appName;
        mPackageName = packageName;
    }

    @NonNull
    private static String formatMessage(@NonNull final Context context, @NonNull final String appName) {
        return String.format(
                context.getString(ScannerResourceIds.lowRepAppFoundMessage),
                appName
        );
    }

    static String getNotificationTitle(@NonNull final Context context, int pluralCount) {
        // No format arguments are passed, so the count only selects the quantity form;
        // getTickerText, by contrast, also inserts the count into the text.
        return context.getResources().getQuantityString(PluralIds.lowRepTitlePlural, pluralCount);
    }

    static String getTickerText(@NonNull final Context context, int pluralCount) {
        // The count is passed twice, once to pick the quantity form and once to be substituted
        // into the text.
        return context.getResources().getQuantityString(PluralIds.lowRepTickerPlural, pluralCount, pluralCount);
    }

    String getAppName() {
        return mAppName;
    }

    @Override
    protected int getBackgroundColor(@NonNull final Context context) {
        return ColorResolver.resolve(context, ColorIds.colorNeutral);
    }

    @NonNull
    @Override
    public String getGroup() {
        return LOW_REP_APP_FOUND_NOTIFICATION_GROUP;
    }

    @Override
    public DalvavioGroupNotification getGroupNotification(@NonNull final Context context, final List<DalvavioNotification> notificationList) {
            return new LowRepAppFoundGroupNotification(context, notificationList);
    }

    @Override
    public int getNotificationId() {
        return mPackageName.hashCode();
    }

    @NonNull
    @Override
    public String getNotificationTag() {
        return LOW_REP_APP_FOUND_NOTIFICATION_TAG;
    }

    @NonNull
    @Override
    public String getPackageName() {
        return mPackageName;
    }

}
