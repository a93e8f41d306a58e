/*
 * Handles violations that are resolved through a fixed companion management package. The handler
 * reports itself not fixable, yet getFixIntent still launches that package or opens its store
 * page. It also provides the static isPackageInstalled check that the location and uninstall
 * handlers share.
 */
package com.dalvavio.smsec.cloud.violationshandler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;
import violation.ViolationAction;
import violation.ViolationActionFactory;

public class MobileControlViolationHandler extends ViolationHandler {

    MobileControlViolationHandler(ComplianceViolation violation) {
        super(violation);
    }

    /**
     * getApplicationInfo with flags 0 succeeds only for an installed package. A
     * NameNotFoundException maps to false, and any other exception propagates.
     */
    public static boolean isPackageInstalled(Context ctx, String packagename) {
        try {
            ctx.getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isFixable() {
        return false;
    }

    @Override
    public Intent getFixIntent(Context context) {
        // The same fixed package name is used by LocationViolationHandler. Changing it here alone
        // would make the two handlers point at different apps.
        String packageName = "com.dalvavio.mobilecontrol.client.android";
        boolean installed = isPackageInstalled(context, packageName);
        if (!installed) {
            Uri packageURI = Uri.parse("market://details?id=" + packageName);
            return new Intent(Intent.ACTION_VIEW, packageURI);
        } else {
            // An installed package is started through its launch intent from PackageManager.
            return context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
    }

    public static class MobileControlViolationHandlerFactory implements ViolationActionFactory {
        @Override
        public ViolationAction createAction(ComplianceViolation violation) {
            return new MobileControlViolationHandler(violation);
        }
    }
}
