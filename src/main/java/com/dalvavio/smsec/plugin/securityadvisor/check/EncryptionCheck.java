package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

/**
 * Device encryption, as the device policy manager reports it.
 */
public class EncryptionCheck implements ISecureSettingCheck {
    @Override
    public String getTitle(final Context context) {
        return context.getString(StringIds.encryptionUnsecureTitle);
    }

    @Override
    @StringRes
    public int getSecureMessageId() {
        return StringIds.encryptionSecureMessage;
    }

    @Override
    public int getUnsecureMessageId() {
        return StringIds.encryptionUnsecureMessage;
    }

    @Override
    public CharSequence getSummary(final Context ctx) {
        return ctx.getResources().getText(StringIds.encryptionSummary);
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
        final DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm == null) {
            return SecureState.NOT_AVAILABLE;
        }
        switch (dpm.getStorageEncryptionStatus()) {
            case DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE:
            case DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER:
                return SecureState.SECURE;
            case DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED:
                return SecureState.NOT_AVAILABLE;
            default:
                return SecureState.UNSECURE;
        }
    }

    @StringRes
    @Override
    public int getUnsecureTitleId() {
        return StringIds.encryptionUnsecureTitle;
    }

    @Override
    @Nullable
    public String getFallbackAction() {
        return Settings.ACTION_SETTINGS;
    }
}
