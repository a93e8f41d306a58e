/*
 * Treats the device as unsecure while ADB is enabled, as reported by DeviceInfoUtils, and as
 * secure otherwise. It is always available, links to the developer settings screen and falls back
 * to the application settings screen. The unsecure title reuses the check's normal title string.
 */
package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.device.DeviceInfoUtils;
import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

public class DeveloperOptionsCheck implements ISecureSettingCheck {
    @Override
    public String getTitle(final Context context) {
        return context.getString(StringIds.developerOptionsTitle);
    }

    @Override
    @StringRes
    public int getSecureMessageId() {
        return StringIds.developerOptionsSecureMessage;
    }

    @Override
    public int getUnsecureMessageId() {
        return StringIds.developerOptionsUnsecureMessage;
    }

    @Override
    public CharSequence getSummary(final Context ctx) {
        return ctx.getResources().getText(StringIds.developerOptionsSummary);
    }

    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @Override
    public String getSettingsAction() {
        return android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS;
    }

    @Override
    public boolean isSettingDisabled(final Context context) {
        return true;
    }

    @Override
    public SecureState getSecureState(Context context) {
        SecureState secureState = SecureState.SECURE;
        // Only the ADB state is consulted; no other developer option affects the result.
        if (DeviceInfoUtils.isAdbEnabled(context)) {
            secureState = SecureState.UNSECURE;
        }
        return secureState;
    }

    @StringRes
    @Override
    public int getUnsecureTitleId() {
        return StringIds.developerOptionsTitle;
    }

    @Override
    @Nullable
    public String getFallbackAction() {
        return android.provider.Settings.ACTION_APPLICATION_SETTINGS;
    }
}
