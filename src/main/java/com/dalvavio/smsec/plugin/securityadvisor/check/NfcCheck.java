package com.dalvavio.smsec.plugin.securityadvisor.check;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvavio.smsec.plugin.securityadvisor.StringIds;

/**
 * NFC: switched off is secure, switched on unsecure.
 */
public class NfcCheck implements ISecureSettingCheck {
    @Override
    public String getTitle(final Context context) {
        return null;
    }

    @Override
    @StringRes
    public int getSecureMessageId() {
        return StringIds.nfcSecureMessage;
    }

    @Override
    public int getUnsecureMessageId() {
        return StringIds.nfcUnsecureMessage;
    }

    @Override
    public CharSequence getSummary(final Context ctx) {
        return ctx.getResources().getText(StringIds.nfcSummary);
    }

    @Override
    public boolean isAvailable(final Context context) {
        return true;
    }

    @Override
    public String getSettingsAction() {
        return Settings.ACTION_NFC_SETTINGS;
    }

    @Override
    public boolean isSettingDisabled(final Context context) {
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    @Override
    public SecureState getSecureState(Context context) {
        final NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        if (adapter == null) {
            return SecureState.NOT_AVAILABLE;
        }
        return adapter.isEnabled() ? SecureState.UNSECURE : SecureState.SECURE;
    }

    @StringRes
    @Override
    public int getUnsecureTitleId() {
        return StringIds.nfcUnsecureTitle;
    }

    @Override
    @Nullable
    public String getFallbackAction() {
        return Settings.ACTION_WIRELESS_SETTINGS;
    }
}
