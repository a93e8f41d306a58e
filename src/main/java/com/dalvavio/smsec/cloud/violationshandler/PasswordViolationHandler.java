/*
 * Handles the passcode violation by opening the system screen for setting a new device password.
 * It reports itself fixable and required.
 */
package com.dalvavio.smsec.cloud.violationshandler;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;
import violation.ViolationAction;
import violation.ViolationActionFactory;

public class PasswordViolationHandler extends ViolationHandler {

    PasswordViolationHandler(ComplianceViolation violation) {
        super(violation);
    }

    @Override
    public boolean isFixable() {
        return true;
    }

    @Override
    public Intent getFixIntent(Context context) {
        // ACTION_SET_NEW_PASSWORD asks the system to have the user set a screen lock that meets
        // the active device policy.
        return new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    /**
     * This factory is package-private, so only code in this package, such as
     * KEY_GENERAL_PASSCODE_PRESENT, can reference it.
     */
    static class PasswordViolationHandlerFactory implements ViolationActionFactory {
        @Override
        public ViolationAction createAction(ComplianceViolation violation) {
            return new PasswordViolationHandler(violation);
        }
    }
}
