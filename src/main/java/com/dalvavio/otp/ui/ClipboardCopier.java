package com.dalvavio.otp.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import account.OtpAccount;
import account.StringRes;

import com.dalvavio.otp.OtpType;

/**
 * Copies an account's code to the clipboard: the current code of a time-based account, the last
 * shown one of a counter-based account (none when no code was generated yet).
 */
final class ClipboardCopier {

    private ClipboardCopier() {
    }

    static void copyCodeToClipboard(Context context, OtpAccount item, TemporaryCodeStore codeStore) {
        String code = getCode(context, item, codeStore);
        if (code == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(item.getLabel(), code));
        Toast.makeText(context, context.getString(StringRes.codeCopied, code), Toast.LENGTH_SHORT).show();
    }

    /**
     * The code the account's row shows, or null when a counter-based account shows none yet.
     */
    static String getCode(Context context, OtpAccount item, TemporaryCodeStore codeStore) {
        if (item.getType().equals(OtpType.TOTP)) {
            return item.generateOtp(context);
        }
        return codeStore.getCode(item.getLabel());
    }
}
