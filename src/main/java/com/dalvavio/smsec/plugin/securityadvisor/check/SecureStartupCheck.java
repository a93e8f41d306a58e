package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.content.Context;
import android.provider.Settings;

import com.dalvavio.general.tools.DeviceBrandUtils;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

/**
 * Secure start-up of Samsung devices: the same setting as BootPinCheck, offered on Samsung devices only.
 */
public class SecureStartupCheck implements ISecureSettingCheck {
    @Override
    public String getTitle(final Context context) {
        return null;
    }

    @Override
    @StringRes
    public int getSecureMessageId() {
        return StringIds.secureStartupSecureMessage;
    }

    @Override
    public int getUnsecureMessageId() {
        return StringIds.secureStartupUnsecureMessage;
    }

    @Override
    public CharSequence getSummary(final Context ctx) {
        return ctx.getResources().getText(StringIds.secureStartupSummary);
    }

    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @Override
    public String getSettingsAction() {
        return Settings.ACTION_SECURITY_SETTINGS;
    }

    @Override
    public boolean isSettingDisabled(final Context context) {
        return DeviceBrandUtils.matchesBrandOrManufacturer("samsung") && BootPinCheck.readSetting(context) != null;
    }

    @Override
    public SecureState getSecureState(Context context) {
        final String value = BootPinCheck.readSetting(context);
        if ("1".equals(value)) {
            return SecureState.SECURE;
        } else if ("0".equals(value)) {
            return SecureState.UNSECURE;
        }
        return SecureState.NOT_AVAILABLE;
    }

    @StringRes
    @Override
    public int getUnsecureTitleId() {
        return StringIds.secureStartupUnsecureTitle;
    }

    @Override
    @Nullable
    public String getFallbackAction() {
        return Settings.ACTION_SETTINGS;
    }
}
