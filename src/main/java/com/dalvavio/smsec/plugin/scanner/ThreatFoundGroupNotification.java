/*
 * Summary notification for the threat-found group, built from the list of individual
 * notifications. Its ticker and title come from the ThreatFoundNotification plural helpers applied
 * to the list size. It shares their group and channel and returns one fixed id rather than one per
 * package.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.dalvavio.smsec.core.resources.notification.DalvavioGroupNotification;
import com.dalvavio.smsec.core.resources.notification.DalvavioNotification;

import java.util.List;

import compat.ColorResolver;

/**
 * 
 * Notification class which builds a summary notifications for all present ThreatFound Notifications
 * 
 * 
 */
class ThreatFoundGroupNotification extends DalvavioGroupNotification {

	private final List<DalvavioNotification> mList;

	public ThreatFoundGroupNotification(final Context context, final List<DalvavioNotification> list) {
		super(ThreatFoundNotification.getTickerText(context, list.size()), ThreatFoundNotification.getNotificationTitle(context, list.size()),
			ThreatFoundNotification.getTickerText(context, list.size()));

		addClass(ScanActivity.class);
		this.mList = list;
	}

	@Override
	public Notification build(final Context context) {
		NotificationCompat.Builder mBuilder = getBuilder(context);

		// Marks this notification as the group's summary rather than another member of the group.
		mBuilder.setGroupSummary(true);

		// Add inbox style, to show affected apps
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		// At most three app names are listed, and each entry must be a ThreatFoundNotification for
		// the cast to work. With five entries, three names appear, followed by the moreApps plural
		// for 2.
		for (int i = 0; i < Math.min(3, mList.size()); i++) {
			String appname = ((ThreatFoundNotification)mList.get(i)).getAppName();
			inboxStyle.addLine(appname);
		}
		if (mList.size() > 3) {
			Object[] formatArgs = new Object[] { mList.size() - 3 };
			inboxStyle.addLine(context.getResources().getQuantityString(PluralIds.moreApps, mList.size() - 3, formatArgs));
		}
		mBuilder.setStyle(inboxStyle);
		return mBuilder.build();
	}

	@Override
	protected int getBackgroundColor(final Context c) {
		return ColorResolver.getColor(c, ColorIds.notificationBackground);
	}

	@Override
	protected NotificationCompat.Builder getBuilder(final Context context) {
		// Uses the same channel as the individual threat notifications.
		return super.getBuilder(context).setChannelId("threat-notification-channel");
	}

	@Override
	public String getGroup() {
		return ThreatFoundNotification.THREAT_FOUND_NOTIFICATION_GROUP;
	}

	@Override
	public int getNotificationId() {
		return 994279827;
	}
}
