/*
 * Treats READ_SMS as an optional permission that counts as met when the permission is held or a
 * password is stored. isGranted and onDenial both reload the password from storage before they use
 * the shared PasswordHolder instance, so each acts on the persisted state.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.Manifest;
import android.content.Context;

import com.dalvavio.smsec.core.resources.apprequirements.OptionalPermissionRequirement;
import com.dalvavio.smsec.core.resources.apprequirements.PermissionRequirement;
import com.dalvavio.smsec.plugin.lostandtheft.R;
import com.dalvavio.smsec.plugin.lostandtheft.ui.wizard.password.PasswordHolder;

public class LtSMSOptionalPermissionRequirement extends OptionalPermissionRequirement {

    private static final long serialVersionUID = 7489893491627681049L;

    public LtSMSOptionalPermissionRequirement() {
        super(Manifest.permission.READ_SMS, 
              R.string.lt_sms_permission_description, 
              R.string.lt_sms_permission_denial_warning, 
              R.string.permission_never_ask_again_warning_title);
    }

    @Override
    public boolean isGranted(Context context) {
        PermissionRequirement permissionRequirement = new PermissionRequirement(getPermissionKey());
        boolean readSmsGranted = permissionRequirement.isGranted(context);

        PasswordHolder pwdHolder = PasswordHolder.getInstance();
        pwdHolder.loadPassword(context);
        int hasPassword = pwdHolder.hasPassword();
        // Any nonzero result from hasPassword counts as having a password; only 0 leaves the
        // requirement open when READ_SMS is missing.
        return readSmsGranted || hasPassword != 0;
    }

    @Override
    protected void onDenial(Context currentContext) {
        PasswordHolder pwdHolder = PasswordHolder.getInstance();
        pwdHolder.loadPassword(currentContext);
        // The cleared state is written back right away, so it persists beyond the in-memory
        // holder.
        pwdHolder.clearEnteredPassword();
        pwdHolder.storePassword(currentContext);
    }
}
