/*
 * Serves the scan-gap, malware, suspicious, unwanted and security-status violations. It reports
 * them as not fixable and points the fix at the app's own ScanActivity. isRequired keeps the base
 * default of false.
 */
package com.dalvavio.smsec.cloud.violationshandler;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;
import com.dalvavio.smsec.plugin.scanner.ScanActivity;
import violation.ViolationAction;
import violation.ViolationActionFactory;

/**
 * open the scanner to fix violation
 */
public class ScanViolationHandler extends ViolationHandler {

    ScanViolationHandler(ComplianceViolation violation) {
        super(violation);
    }

    @Override
    public boolean isFixable() {
        // This overrides the base default of true.
        return false;
    }

    @Override
    public Intent getFixIntent(Context context) {
        // The explicit component intent targets ScanActivity inside this app. ACTION_MAIN is set
        // on top of the component.
        return new Intent(context, ScanActivity.class)
                .setAction(Intent.ACTION_MAIN);
    }

    public static class ScanViolationHandlerFactory implements ViolationActionFactory {
        @Override
        public ViolationAction createAction(ComplianceViolation violation) {
            return new ScanViolationHandler(violation);
        }
    }
}
