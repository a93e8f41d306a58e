/*
 * Refreshes one TOTP row's code, countdown ring and accessibility text from its account's time
 * window. Each call to updateProgress works out how much of the current period has elapsed.
 */
package com.dalvavio.otp.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import account.OtpAccount;
import account.StringRes;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.dalvavio.smsec.core.resources.ui.AccessibilityHelper;

class TotpProgressUpdater {

    private final OtpAccount item;
    private final TextView codeView;
    private final View rowView;
    private final CircularProgressBar progressBar;
    /**
     * The percent seen on the previous call; starting at 0 means the first call only updates the
     * ring and description.
     */
    private long lastPercent;

    TotpProgressUpdater(OtpAccount item, TextView codeView, View rowView, CircularProgressBar progressBar) {
        this.lastPercent = 0L;
        this.item = item;
        this.codeView = codeView;
        this.rowView = rowView;
        this.progressBar = progressBar;
    }

    public OtpAccount getItem() {
        return item;
    }

    public View getRowView() {
        return rowView;
    }

    public void updateProgress() {
        long period = item.getPeriod() * 1000L;
        long smallStep = period / 100L;
        // Elapsed share of the period in whole percent: a 30-second period gives 300 ms steps, and
        // 12000 ms remaining gives 100 - 40 = 60.
        long percent = 100L - (item.getRemainingMillis() / smallStep);

        Context context = codeView.getContext();
        String code = item.generateOtp(context);
        // A drop in percent means a new period began, so the new code is shown and announced
        // through announceIfFocused.
        if (percent < lastPercent) {
            codeView.setText(code);
            int seconds = item.getRemainingSeconds();
            String announcement = codeView.getContext().getString(StringRes.totpExpiringAnnouncement, seconds, code);
            AccessibilityHelper.announceIfFocused(getClass(), announcement, rowView);
        }
        // The ring and description change only when the whole percent changes, so at most about
        // 100 times per period.
        if (percent != lastPercent) {
            progressBar.setProgress(percent);
            int seconds = item.getRemainingSeconds();
            String description = codeView.getContext().getString(StringRes.totpCodeDescription, seconds, code);
            codeView.setContentDescription(description);
            lastPercent = percent;
        }
    }

}
