package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.content.Context;
import android.provider.Settings;

import com.dalvavio.general.tools.DeviceBrandUtils;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

/**
 * PIN required to start the device (require_password_to_decrypt); Samsung devices use SecureStartupCheck instead.
 */
public class BootPinCheck implements ISecureSettingCheck {
    @Override
    public String getTitle(final Context context) {
        return context.getString(StringIds.bootPinUnsecureTitle);
    }

    @Override
    @StringRes
    public int getSecureMessageId() {
        return StringIds.bootPinSecureMessage;
    }

    @Override
    public int getUnsecureMessageId() {
        return StringIds.bootPinUnsecureMessage;
    }

    @Override
    public CharSequence getSummary(final Context ctx) {
        return ctx.getResources().getText(StringIds.bootPinSummary);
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
        return !DeviceBrandUtils.matchesBrandOrManufacturer("samsung") && readSetting(context) != null;
    }

    @Override
    public SecureState getSecureState(Context context) {
        final String value = readSetting(context);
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
        return StringIds.bootPinUnsecureTitle;
    }

    @Override
    @Nullable
    public String getFallbackAction() {
        return Settings.ACTION_SETTINGS;
    }

    static String readSetting(final Context context) {
        return Settings.Global.getString(context.getContentResolver(), "require_password_to_decrypt");
    }
}
