/*
 * For the locate violation, getFixIntent opens a fixed companion package if it is installed, or
 * its store details page if it is not. The title and details depend only on whether fine location
 * permission is granted. The permission check does not change which intent is returned.
 */
package com.dalvavio.smsec.cloud.violationshandler;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.startup.ResourceIds;
import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;
import androidx.core.content.ContextCompat;
import violation.ViolationAction;
import violation.ViolationActionFactory;

/**
 * fix location violation
 */
public class LocationViolationHandler extends ViolationHandler {

    LocationViolationHandler(ComplianceViolation violation) {
        super(violation);
    }

    /**
     * This is a runtime check of ACCESS_FINE_LOCATION through ContextCompat, so it reflects the
     * grant state at the moment of the call.
     */
    private boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Intent getFixIntent(Context context) {
        String packageName = "com.dalvavio.mobilecontrol.client.android";
        // This reuses the static install check from MobileControlViolationHandler, which catches
        // NameNotFoundException.
        boolean installed = MobileControlViolationHandler.isPackageInstalled(context, packageName);
        if (!installed) {
            // The market: scheme with details?id= opens the store listing for the package.
            Uri packageURI = Uri.parse("market://details?id=" + packageName);
            return new Intent(Intent.ACTION_VIEW, packageURI);
        } else {
            return context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
    }

    @Override
    public String getTitle(Context context) {
        // A missing permission takes priority, so the user is first told to grant location access.
        if (!hasLocationPermission(context)) {
            return context.getString(ResourceIds.fix_it_info_location_permission);
        } else {
            return context.getString(ResourceIds.fix_it_info_app_locate);
        }
    }

    @Override
    public boolean isRequired() {
        // This overrides the base default of false.
        return true;
    }

    @Override
    public String getDetails(Context context) {
        if (!hasLocationPermission(context)) {
            return context.getString(ResourceIds.fix_it_location_permission);
        } else {
            return context.getString(ResourceIds.fix_it_app_locate);
        }
    }

    public static class LocationViolationHandlerFactory implements ViolationActionFactory {
        @Override
        public ViolationAction createAction(ComplianceViolation violation) {
            return new LocationViolationHandler(violation);
        }
    }
}
