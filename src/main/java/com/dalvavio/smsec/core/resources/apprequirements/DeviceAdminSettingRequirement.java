/*
 * Models a settings step that asks the user to activate the app's device administrator receiver
 * through the system's add-device-admin screen. The step counts as granted while that receiver is
 * an active admin.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import resources.StringIds;

/**
 * Starts a system screen to register a device administrator.
 */
public final class DeviceAdminSettingRequirement extends SettingsRequirement {
	private static final long serialVersionUID = 1L;
	/**
	 * The same receiver class names the component both in the intent and in isGranted, so the
	 * check reflects exactly the activation that was requested.
	 */
	private final Class<? extends DeviceAdminReceiver> mReceiver;

	/**
	 * @param receiver BroadcastReceiver that extends DeviceAdminReceiver
	 */
	public DeviceAdminSettingRequirement(Class<? extends DeviceAdminReceiver> receiver) {
		super(StringIds.deviceAdminStepTitle, StringIds.deviceAdminStepDescription);
		mReceiver = receiver;
	}

	@Override
	public Intent getActionIntent(Context context) {
		Intent activateIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		activateIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(context, mReceiver));
		// This is the explanation text shown on the system screen, resolved with the given context
		// at call time.
		activateIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, context.getString(StringIds.deviceAdminExplanation));
		return activateIntent;
	}

	@Override
	public int getRequirementID() {
		return 32;
	}
	
	@Override
	public boolean isGranted(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		boolean result = dpm.isAdminActive(new ComponentName(context, mReceiver));
		
		return result;
	}
}
