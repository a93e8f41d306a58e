package com.dalvavio.smsec.plugin.jalberex.gui;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.admin.DeviceAdminManager;
import compat.ColorResolver;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import app.protection.JalbeRexManager;
import app.protection.QuadResIds;
import app.protection.StringIds;
import app.protection.ViewIds;

public class JalbeRexToggle extends SwitchItem {

	private final Context context;

	/**
	 * Creates a switch item with a listener for check changes.
	 *
	 * @param context the context used to resolve strings and colors
	 * @param titleId the title's id
	 * @param defaultValue the initial state
	 * @param listener the listener to call on a check change
	 */
	public JalbeRexToggle(Context context, int titleId, boolean defaultValue,
			SwitchItem.SwitchItemListener listener) {
		super(titleId, defaultValue, listener);
		this.context = context;
	}

	@Override
	public void bindView(View convertView) {
		super.bindView(convertView);

		// The switch is forced off unless device admin or app protection is active, or
		// isRunningRobotium() reports true, so it cannot show protection as on while neither is
		// active.
		if (!DeviceAdminManager.isAdminActive(context)
				&& !JalbeRexManager.isActive()
				&& !JalbeRexSettingsActivity.isRunningRobotium())
			setChecked(false);

		SwitchCompat switchCompat = convertView.findViewById(ViewIds.toggleSwitch);
		if (isChecked()) {
			switchCompat.setText(StringIds.protectionOnLabel);
			switchCompat.setContentDescription(context.getString(StringIds.protectionOnDescription));
		} else {
			switchCompat.setText(StringIds.protectionOffLabel);
			switchCompat.setContentDescription(context.getString(StringIds.protectionOffDescription));
		}
		// Both switch texts are emptied, so the only text on the switch is the on or off label set
		// above.
		switchCompat.setTextOff("");
		switchCompat.setTextOn("");

		// The status colour comes from indicator_active when checked and from indicator_inactive otherwise.
		int indicatorColor = isChecked() ? QuadResIds.indicator_active : QuadResIds.indicator_inactive;
		convertView.findViewById(ViewIds.statusIndicator).setBackgroundColor(ColorResolver.getColor(context, indicatorColor));
	}

	@Override
	public int getType() {
		return BasicSettingsAdapter.ListEntries.MAIN.type;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// onReset runs before the new state is stored and onVerify runs after it. Keep this order.
		if (!isChecked && listener != null)
			listener.onReset();

		setChecked(isChecked);
		if (isChecked && listener != null)
			listener.onVerify();

		// Logging
		if (isChecked)
			SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_APP_PROTECTION, context.getString(StringIds.protectionEnabledLog));
		else
			SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_APP_PROTECTION, context.getString(StringIds.protectionDisabledLog));

		// Focuses the switch again for accessibility services after the state has changed.
		switchView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
		super.onCheckedChanged(buttonView, isChecked);
	}
}
