/*
 * Settings list row built on SwitchItem that shows this app's own icon next to a switch, passing
 * hideIcon on to the base class. The icon is fetched once in the constructor and reused on every
 * bind. bindView sets the icon and the switch's accessibility text before the base class binds the
 * rest of the row.
 */
package com.dalvavio.smsec.plugin.jalberex.gui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import logging.TraceLog;
import app.protection.LayoutIds;
import app.protection.StringIds;
import app.protection.ViewIds;

public class AppIconSetting extends SwitchItem {

	private Drawable icon;
	private final Context context;

	public AppIconSetting(Context context, boolean hideIcon) {
		super(context.getString(StringIds.appIconTitle), StringIds.appIconSummary, hideIcon);
		this.context = context;

		// Pre-load the icon
		try {
			// The icon is looked up once here, so repeated binds do not query the package manager
			// again. On NameNotFoundException the field stays null.
			icon = context.getPackageManager().getApplicationIcon(context.getPackageName());
		} catch (PackageManager.NameNotFoundException e) {
			TraceLog.logErrorWithThrowable("exception", e);
		}
	}

	@Override
	public void bindView(View convertView) {

		ImageView iconView = convertView.findViewById(ViewIds.settingIcon);
		// With a null icon, the ImageView keeps whatever drawable the layout or an earlier bind
		// left in it.
		if (icon != null)
			iconView.setImageDrawable(icon);

		SwitchCompat toggleIcon = convertView.findViewById(ViewIds.toggleSwitch);
		toggleIcon.setContentDescription(context.getString(StringIds.appIconSwitchDescription));

		super.bindView(convertView);
	}

	@Override
	public int getType() {
		return BasicSettingsAdapter.ListEntries.PROTECT_SMSEC.type;
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.appIconItem;
	}
}
