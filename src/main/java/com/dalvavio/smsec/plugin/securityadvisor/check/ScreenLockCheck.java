package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

/**
 * Screen lock: secure when the device is protected by a PIN, pattern or password.
 */
public class ScreenLockCheck implements ISecureSettingCheck {
    @Override
    public String getTitle(final Context context) {
        return context.getString(StringIds.screenLockUnsecureTitle);
    }

    @Override
    @StringRes
    public int getSecureMessageId() {
        return StringIds.screenLockSecureMessage;
    }

    @Override
    public int getUnsecureMessageId() {
        return StringIds.screenLockUnsecureMessage;
    }

    @Override
    public CharSequence getSummary(final Context ctx) {
        return ctx.getResources().getText(StringIds.screenLockSummary);
    }

    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @Override
    public String getSettingsAction() {
        return DevicePolicyManager.ACTION_SET_NEW_PASSWORD;
    }

    @Override
    public boolean isSettingDisabled(final Context context) {
        return true;
    }

    @Override
    public SecureState getSecureState(Context context) {
        final KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            return SecureState.NOT_AVAILABLE;
        }
        return keyguardManager.isDeviceSecure() ? SecureState.SECURE : SecureState.UNSECURE;
    }

    @StringRes
    @Override
    public int getUnsecureTitleId() {
        return StringIds.screenLockUnsecureTitle;
    }

    @Override
    @Nullable
    public String getFallbackAction() {
        return Settings.ACTION_SECURITY_SETTINGS;
    }
}
