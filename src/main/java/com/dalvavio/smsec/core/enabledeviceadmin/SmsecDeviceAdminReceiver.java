/*
 * Receives the system's device-admin callbacks and passes the enabled, disabled and password
 * callbacks on to each receiver in the list from DeviceAdminManager. That list is fetched again on
 * every callback, and the class keeps no state of its own. onDisabled also locks the screen when
 * the app-protect preference is 1, and only after all receivers have been notified.
 */
package com.dalvavio.smsec.core.enabledeviceadmin;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;

import res.AppStrings;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import app.admin.DeviceAdminManager;

import java.util.List;

public class SmsecDeviceAdminReceiver extends DeviceAdminReceiver {

    @Override
    public final CharSequence onDisableRequested(final Context pContext, final Intent pIntent) {
        return pContext.getString(AppStrings.DISABLE_REQUESTED_MESSAGE);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        // An exception thrown by one receiver ends the loop, so later receivers and the lock check
        // below are skipped.
        List<DeviceAdminReceiver> receivers = DeviceAdminManager.getInstance(context).getReceivers();
        for (DeviceAdminReceiver receiver : receivers) {
            receiver.onDisabled(context, intent);
        }
        SmSecPreferences tPrefs = SmSecPreferences.getInstance(context);
        // Only the value 1 triggers the lock; any other value stops after forwarding.
        if (tPrefs.getInt(SmSecPreferences.Preferences.PREF_APP_PROTECT_MODE) == 1) {
            DevicePolicyManager tDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // getSystemService can return null, and in that case no lock happens.
            if (tDPM != null) {
                tDPM.lockNow();
            }
        }
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        // Same forwarding as onDisabled, but with no follow-up step; the password callbacks below
        // work the same way.
        List<DeviceAdminReceiver> receivers = DeviceAdminManager.getInstance(context).getReceivers();
        for (DeviceAdminReceiver receiver : receivers) {
            receiver.onEnabled(context, intent);
        }
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        List<DeviceAdminReceiver> receivers = DeviceAdminManager.getInstance(context).getReceivers();
        for (DeviceAdminReceiver receiver : receivers) {
            receiver.onPasswordChanged(context, intent);
        }
    }

    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        List<DeviceAdminReceiver> receivers = DeviceAdminManager.getInstance(context).getReceivers();
        for (DeviceAdminReceiver receiver : receivers) {
            receiver.onPasswordFailed(context, intent);
        }
    }

    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        List<DeviceAdminReceiver> receivers = DeviceAdminManager.getInstance(context).getReceivers();
        for (DeviceAdminReceiver receiver : receivers) {
            receiver.onPasswordSucceeded(context, intent);
        }
    }

}
