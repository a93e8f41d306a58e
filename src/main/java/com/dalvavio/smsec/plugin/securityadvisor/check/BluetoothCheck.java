/*
 * Reports Bluetooth being switched on as unsecure, based on the global BLUETOOTH_ON setting. It
 * links to Bluetooth settings, with the general settings screen as its fallback. Its
 * isSettingDisabled answer depends on whether a default Bluetooth adapter can be obtained.
 */
package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

public class BluetoothCheck implements ISecureSettingCheck {
    @Override
    public String getTitle(final Context context) {
        return null;
    }

    @Override
    @StringRes
    public int getSecureMessageId() {
        return StringIds.bluetoothSecureMessage;
    }

    @Override
    public int getUnsecureMessageId() {
        return StringIds.bluetoothUnsecureMessage;
    }

    @Override
    public CharSequence getSummary(final Context ctx) {
        return ctx.getResources().getText(StringIds.bluetoothSummary);
    }

    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @Override
    public String getSettingsAction() {
        return Settings.ACTION_BLUETOOTH_SETTINGS;
    }

    @Override
    public boolean isSettingDisabled(final Context context) {
        boolean isHardwareGiven;
        try {
            // Any exception during the adapter lookup is treated the same as having no adapter,
            // which gives false.
            isHardwareGiven = BluetoothAdapter.getDefaultAdapter() != null;
        } catch (Exception exc) { //NOSONAR a failing adapter lookup counts as no hardware
            isHardwareGiven = false;
        }
        return isHardwareGiven;
    }

    @Override
    public SecureState getSecureState(Context context) {
        SecureState secureState = SecureState.NOT_AVAILABLE;
        String bluetoothState = Settings.Global.getString(context.getContentResolver(), Settings.Global.BLUETOOTH_ON);
        // Only the exact values "0" and "1" are recognised: "0" gives SECURE and "1" gives
        // UNSECURE. A missing value or any other text leaves NOT_AVAILABLE.
        if ((bluetoothState != null) && (bluetoothState.equalsIgnoreCase("0"))) {
            secureState = SecureState.SECURE;
        } else if ((bluetoothState != null) && (bluetoothState.equalsIgnoreCase("1"))) {
            secureState = SecureState.UNSECURE;
        }
        return secureState;

    }
    @StringRes
    @Override
    public int getUnsecureTitleId() {
        return StringIds.bluetoothUnsecureTitle;
    }

    @Override
    @Nullable
    public String getFallbackAction() {
        return Settings.ACTION_SETTINGS;
    }
}
