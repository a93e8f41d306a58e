/*
 * Fallback handler that reports the violation as not fixable and sends the user to the app's
 * CloudSettingsActivity. KEY_UNKNOWN and several general constants use it, including root, the OS
 * version keys and voice roaming.
 */
package com.dalvavio.smsec.cloud.violationshandler;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;
import com.dalvavio.smsec.cloud.ui.CloudSettingsActivity;
import violation.ViolationAction;
import violation.ViolationActionFactory;

public class SettingsViolationHandler extends ViolationHandler {

    SettingsViolationHandler(ComplianceViolation violation) {
        super(violation);
    }

    @Override
    public boolean isFixable() {
        // This overrides the base default of true.
        return false;
    }

    @Override
    public Intent getFixIntent(Context context) {
        // The explicit component intent opens CloudSettingsActivity with ACTION_MAIN.
        return new Intent(context, CloudSettingsActivity.class).setAction(Intent.ACTION_MAIN);
    }

    public static class SettingsViolationHandlerFactory implements ViolationActionFactory {
        @Override
        public ViolationAction createAction(ComplianceViolation violation) {
            return new SettingsViolationHandler(violation);
        }
    }
}
