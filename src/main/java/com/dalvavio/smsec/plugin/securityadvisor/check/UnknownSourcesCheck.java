package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.content.Context;
import android.provider.Settings;

import app.device.DeviceInfoUtils;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

/**
 * Apps that may install other apps (unknown sources): unsecure while any app holds that right.
 */
public class UnknownSourcesCheck implements ISecureSettingCheck {
    @Override
    public String getTitle(final Context context) {
        return null;
    }

    @Override
    @StringRes
    public int getSecureMessageId() {
        return StringIds.unknownSourcesSecureMessage;
    }

    @Override
    public int getUnsecureMessageId() {
        return StringIds.unknownSourcesUnsecureMessage;
    }

    @Override
    public CharSequence getSummary(final Context ctx) {
        return ctx.getResources().getText(StringIds.unknownSourcesSummary);
    }

    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @Override
    public String getSettingsAction() {
        return Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES;
    }

    @Override
    public boolean isSettingDisabled(final Context context) {
        return true;
    }

    @Override
    public SecureState getSecureState(Context context) {
        // Each app holding the install right is an unknown source.
        return DeviceInfoUtils.findInstallPermissionPackages(context).getPackages().isEmpty()
                ? SecureState.SECURE : SecureState.UNSECURE;
    }

    @StringRes
    @Override
    public int getUnsecureTitleId() {
        return StringIds.unknownSourcesUnsecureTitle;
    }

    @Override
    @Nullable
    public String getFallbackAction() {
        return Settings.ACTION_SECURITY_SETTINGS;
    }
}
