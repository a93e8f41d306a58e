/*
 * Notification for one app in which a threat was found. Its text formats scanResIdK0 with the app
 * name, and its titles and ticker come from threat plurals. The id is the package name's hash, so
 * repeated alerts for one package share an id, while the fixed tag and group tie all such
 * notifications together. getGroupNotification wraps a list of them in a
 * ThreatFoundGroupNotification summary, which reads each app name through getAppName.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.dalvavio.smsec.core.resources.notification.PackageNameProvider;
import com.dalvavio.smsec.core.resources.notification.DalvavioGroupNotification;
import com.dalvavio.smsec.core.resources.notification.DalvavioNotification;

import java.util.List;

import compat.ColorResolver;

public final class ThreatFoundNotification extends DalvavioNotification implements PackageNameProvider {

	static final String THREAT_FOUND_NOTIFICATION_TAG = "ThreatFoundNotification_TAG";

	static final String THREAT_FOUND_NOTIFICATION_GROUP = "ThreatFoundNotification_GROUP";

	private static final long serialVersionUID = 5444494160628982628L;

	private final String mAppName;

	private final String mPackageName;

	public ThreatFoundNotification(final Context context, final String appName, final String packageName) {
		super(buildTitle(context, appName), getNotificationTitle(context, 1), appName);
		addClass(ScanActivity.class);
		mAppName = appName;
		mPackageName = packageName;
	}

	private static String buildTitle(final Context context, final String appName) {
		return String.format(context.getString(ScannerResourceIds.scanResIdK0), appName);
	}

	/**
	 * The quantity only selects the plural form and no format arguments are passed; getTickerText
	 * instead passes size both as quantity and as argument, so size 4 picks the form for 4 and
	 * inserts 4.
	 */
	static String getNotificationTitle(Context c, int size) {
		return c.getResources().getQuantityString(PluralIds.threatNotificationTitle, size);
	}

	static String getTickerText(Context c, int size) {
		return c.getResources().getQuantityString(PluralIds.threatsFound, size, size);
	}

	String getAppName() {
		return mAppName;
	}

	@Override
	protected int getBackgroundColor(final Context c) {
		return ColorResolver.getColor(c, ColorIds.notificationBackground);
	}

	@Override
	protected NotificationCompat.Builder getBuilder(final Context context) {
		return super.getBuilder(context).setChannelId("threat-notification-channel");
	}

	@Override
	public String getGroup() {
		return THREAT_FOUND_NOTIFICATION_GROUP;
	}

	@Override
	public DalvavioGroupNotification getGroupNotification(Context context, List<DalvavioNotification> list) {
		return new ThreatFoundGroupNotification(context, list);
	}

	@Override
	public int getNotificationId() {
		// Derived from the package name, so a second alert for the same package uses the same id.
		return mPackageName.hashCode();
	}

	@Override
	public String getNotificationTag() {
		return THREAT_FOUND_NOTIFICATION_TAG;
	}

	@Override
	public String getPackageName() {
		return mPackageName;
	}
}
