/*
 * Handles blacklisted and whitelisted app violations by reading a package name from the violation
 * info. If that package is installed and is not a system package, it returns a system uninstall
 * request. Otherwise it falls back to CloudSettingsActivity. getDetails follows the same decision,
 * while the title and summary come from the base class.
 */
package com.dalvavio.smsec.cloud.violationshandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.packages.PackageUtils;
import app.startup.ResourceIds;
import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;
import com.dalvavio.smsec.cloud.ui.CloudSettingsActivity;
import violation.ViolationAction;
import violation.ViolationActionFactory;

public class UninstallAppViolationHandler extends ViolationHandler {

    UninstallAppViolationHandler(ComplianceViolation violation) {
        super(violation);
    }

    /**
     * This uses the same parsing as MarketAppViolationHandler: the text between the first '(' and
     * the first ')', or an empty string when the brackets are missing or out of order.
     */
    private String extractPackageName() {
        String violationInfo = violation.getInfo();
        int start = violationInfo.indexOf('(');
        int end = violationInfo.indexOf(')');
        if (start != -1 && end != -1 && end > start) {
            return violationInfo.substring(start + 1, end);
        }
        return "";
    }

    /**
     * Both checks must pass. The package must be installed according to PackageManager, and
     * PackageUtils must not report it as a system package.
     */
    private boolean isUninstallable(Context context) {
        String packageName = extractPackageName();
        boolean pkgInts = MobileControlViolationHandler.isPackageInstalled(context, packageName);
        boolean pkgSystem = PackageUtils.isSystemPackage(context, packageName);

        return pkgInts && !pkgSystem;
    }

    @Override
    public Intent getFixIntent(Context context) {
        if (isUninstallable(context)) {
            // The package: scheme URI names the app for ACTION_UNINSTALL_PACKAGE.
            Uri packageURI = Uri.parse("package:" + extractPackageName());
            return new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
        } else {
            // A package that cannot be uninstalled this way sends the user to the cloud settings
            // screen instead.
            return new Intent(context, CloudSettingsActivity.class);
        }
    }

    @Override
    public String getDetails(Context context) {
        // The details text tracks the same decision as getFixIntent, so the shown hint matches the
        // screen that opens.
        if (isUninstallable(context)) {
            return context.getString(ResourceIds.fix_it_uninstall_app);
        } else {
            return context.getString(ResourceIds.fix_it_default);
        }
    }

    public static class UninstallAppViolationHandlerFactory implements ViolationActionFactory {
        @Override
        public ViolationAction createAction(ComplianceViolation violation) {
            return new UninstallAppViolationHandler(violation);
        }
    }
}
