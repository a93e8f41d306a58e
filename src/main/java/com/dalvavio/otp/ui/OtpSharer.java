package com.dalvavio.otp.ui;

import android.app.Activity;
import android.content.Intent;

import account.OtpAccount;

/**
 * Shares an account's code as plain text, with the account's label as the subject.
 */
final class OtpSharer {

    private OtpSharer() {
    }

    static void share(Activity activity, OtpAccount otp, String code) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, otp.getLabel());
        send.putExtra(Intent.EXTRA_TEXT, code);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
