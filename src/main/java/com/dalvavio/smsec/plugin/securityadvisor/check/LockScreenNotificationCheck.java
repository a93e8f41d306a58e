package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.content.Context;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

/**
 * Notifications on the lock screen: "0" (hidden) is secure, "1" (shown) unsecure.
 */
public class LockScreenNotificationCheck implements ISecureSettingCheck {
    @Override
    public String getTitle(final Context context) {
        return null;
    }

    @Override
    @StringRes
    public int getSecureMessageId() {
        return StringIds.lockScreenNotificationSecureMessage;
    }

    @Override
    public int getUnsecureMessageId() {
        return StringIds.lockScreenNotificationUnsecureMessage;
    }

    @Override
    public CharSequence getSummary(final Context ctx) {
        return ctx.getResources().getText(StringIds.lockScreenNotificationSummary);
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
        return true;
    }

    @Override
    public SecureState getSecureState(Context context) {
        final String value = Settings.Secure.getString(context.getContentResolver(), "lock_screen_show_notifications");
        if ("0".equals(value)) {
            return SecureState.SECURE;
        } else if ("1".equals(value)) {
            return SecureState.UNSECURE;
        }
        return SecureState.NOT_AVAILABLE;
    }

    @StringRes
    @Override
    public int getUnsecureTitleId() {
        return StringIds.lockScreenNotificationUnsecureTitle;
    }

    @Override
    @Nullable
    public String getFallbackAction() {
        return Settings.ACTION_SETTINGS;
    }
}
