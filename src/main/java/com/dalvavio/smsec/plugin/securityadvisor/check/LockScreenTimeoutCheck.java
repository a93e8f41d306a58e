/*
 * Judges the lock-after-timeout value from secure settings: a short enough value is secure, a
 * longer one is unsecure, and a missing value is not available. The key is read as a raw string,
 * and the literal text "null" is treated as no value. The check links to security settings and has
 * no fallback action.
 */
package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

public class LockScreenTimeoutCheck implements ISecureSettingCheck {
    @Override
    public String getTitle(final Context context) {
        return null;
    }

    @Override
    @StringRes
    public int getSecureMessageId() {
        return StringIds.lockTimeoutSecureMessage;
    }

    @Override
    public int getUnsecureMessageId() {
        return StringIds.lockTimeoutUnsecureMessage;
    }

    @Override
    public CharSequence getSummary(final Context ctx) {
        return ctx.getResources().getText(StringIds.lockTimeoutSummary);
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
        String timeout = Settings.Secure.getString(context.getContentResolver(), "lock_screen_lock_after_timeout");
        // True only when the stored text is the word "null" in any letter case; a missing setting
        // gives false.
        return ((timeout != null) && (timeout.equalsIgnoreCase("null")));
    }

    @Override
    public SecureState getSecureState(Context context) {
        SecureState secureState = SecureState.NOT_AVAILABLE;
        String timeout = Settings.Secure.getString(context.getContentResolver(), "lock_screen_lock_after_timeout");
        if ((timeout != null) && (!timeout.equalsIgnoreCase("null"))) {
            // Reached only for a non-null value other than "null". The text is parsed as a whole
            // number, so non-numeric text makes Long.parseLong throw NumberFormatException.
            long actuallyTimeout = Long.parseLong(timeout);
            // The bound is inclusive: 15000 gives SECURE and 15001 gives UNSECURE.
            if (actuallyTimeout <= 15000) {
                secureState = SecureState.SECURE;
            } else {
                secureState = SecureState.UNSECURE;
            }
        }
        return secureState;
    }

    @StringRes
    @Override
    public int getUnsecureTitleId() {
        return StringIds.lockTimeoutUnsecureTitle;
    }

    @Override
    @Nullable
    public String getFallbackAction() {
        return null;
    }
}
