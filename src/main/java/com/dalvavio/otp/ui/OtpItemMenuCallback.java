/*
 * Drives the contextual action bar for one selected OTP account in OtpMainActivity. It inflates
 * the action menu, dispatches share, edit and delete clicks, and ends the mode after every click.
 * Ending the mode deselects the account and clears both fields, so delete copies what it needs
 * into a DeleteResultReceiver. That receiver removes the account once the confirm dialog reports
 * code 10.
 */
package com.dalvavio.otp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;

import account.OtpAccount;
import com.dalvavio.otp.OtpType;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialog;

import otpmodule.MenuIds;
import otpmodule.OtpMenus;
import otpmodule.OtpStrings;

final class OtpItemMenuCallback implements ActionMode.Callback {

    private OtpMainActivity activity;

    private OtpAccount otp;

    OtpItemMenuCallback(OtpMainActivity activity, OtpAccount otp) {
        this.otp = otp;
        this.activity = activity;
    }

    /**
     * Sharing does nothing when no code is shown, as for a counter-based account before its first
     * code.
     */
    private void shareOtp() {
        String code = ClipboardCopier.getCode(activity, otp, activity.adapter.getCodeStore());
        if(code != null){
            OtpSharer.share(activity, otp, code);
        }
    }

    private void deleteOtp() {

        // The label and the activity are copied now, because mode.finish runs right after this
        // method and nulls this callback's fields before the dialog answers.
        DeleteResultReceiver rr = new DeleteResultReceiver(otp.getLabel(), otp.getType(), activity);

        final ConfirmDialog helper = ConfirmDialog.newInstanceWithId(
                OtpStrings.deleteConfirmation,
                rr);

        helper.showDialog(activity.getSupportFragmentManager());
    }

    private void editOtp() {
        final Intent editOtpIntent = new Intent(activity, EditOtpManuallyActivity.class);
        // The edit screen finds the account by its label, passed as the ACCOUNTLABEL extra.
        editOtpIntent.putExtra("ACCOUNTLABEL", otp.getLabel());
        activity.startActivity(editOtpIntent);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        activity.deselectOtp(otp);
        // Clearing the fields drops the references to the activity and the account, so this
        // callback cannot be reused after its mode ends.
        activity = null;
        otp = null;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();

        inflater.inflate(OtpMenus.actionMenu, menu);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the mode that the menu was not changed here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == MenuIds.share) {
            shareOtp();
        } else if (item.getItemId() == MenuIds.edit) {
            editOtp();
        } else if (item.getItemId() == MenuIds.delete) {
            deleteOtp();
        }
        // The mode ends after any click, including ids that match no branch, which triggers
        // onDestroyActionMode.
        mode.finish();
        return true;
    }

    class DeleteResultReceiver extends ResultReceiver {

        private final String accountLabel;

        private final OtpType otpType;

        private final OtpMainActivity activity;

        public DeleteResultReceiver(String account, OtpType type, OtpMainActivity activity) {
            // A Handler created without arguments uses the creating thread's looper, so the result
            // is delivered on that thread, here the UI thread that builds the menu.
            super(new Handler());
            this.accountLabel = account;
            this.activity = activity;
            this.otpType = type;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // result code 10 confirms the deletion
            if (resultCode == 10) {
                // The account is removed first, then the user is told, then the list is reloaded
                // so the deleted entry disappears.
                OtpAccount.remove(activity, accountLabel);
                Toast.makeText(activity, OtpStrings.otpDeleted, Toast.LENGTH_LONG).show();
                activity.reloadAccounts();
            }
        }
    }

}
