package com.dalvavio.otp.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import account.OtpAccount;
import account.StringRes;
import account.UiIds;

import com.dalvavio.otp.OtpType;

/**
 * Form for editing the stored OTP account whose label the "ACCOUNTLABEL" extra names. It is the
 * add form in advanced mode, filled from the account. Accounts are stored under their label, so a
 * saved account with a new label replaces the old entry.
 */
public class EditOtpManuallyActivity extends AddOtpManuallyActivity {

    private OtpAccount account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = OtpAccount.load(this, getIntent().getStringExtra("ACCOUNTLABEL"));
        if (account == null) {
            finish();
            return;
        }
        ((TextView) findViewById(UiIds.title)).setText(StringRes.edit_manually_title);
        // A recreated form keeps the texts its views saved.
        if (savedInstanceState == null) {
            enableAdvancedMode();
            ((TextView) findViewById(UiIds.name)).setText(account.getName());
            ((TextView) findViewById(UiIds.secret)).setText(Uri.parse(account.toUri()).getQueryParameter("secret"));
            ((TextView) findViewById(UiIds.type)).setText(account.getType().getStringId());
            ((TextView) findViewById(UiIds.issuer)).setText(account.getIssuer());
            ((TextView) findViewById(UiIds.digits)).setText(String.valueOf(account.getDigits()));
            ((TextView) findViewById(UiIds.algorithm)).setText(account.getAlgorithm().getStringId());
            if (OtpType.TOTP == account.getType()) {
                ((TextView) findViewById(UiIds.period)).setText(String.valueOf(account.getPeriod()));
            } else {
                ((TextView) findViewById(UiIds.period)).setText(String.valueOf(account.getCounter()));
                ((TextInputLayout) findViewById(UiIds.period_layout)).setHint(getString(StringRes.counter_hint));
            }
            ((ColorSpinner) findViewById(UiIds.color)).setColor(account.getColor().getColor());
        }
    }

    /**
     * The edited account may keep its own label.
     */
    @Override
    public boolean isDuplicate(OtpAccount newOtp) {
        return !newOtp.getLabel().equals(account.getLabel()) && super.isDuplicate(newOtp);
    }

    @Override
    protected void onSaveSuccess() {
        if (!buildOtp().getLabel().equals(account.getLabel())) {
            OtpAccount.remove(this, account.getLabel());
        }
        super.onSaveSuccess();
    }
}
