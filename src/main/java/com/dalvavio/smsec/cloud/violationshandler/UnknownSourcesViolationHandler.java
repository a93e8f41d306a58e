/*
 * Handles the non-market sources violation, and its behaviour splits on whether this app is the
 * current profile owner. As profile owner, the fix opens CloudSettingsActivity, the title gains an
 * extra hint and the details use the default text. Otherwise the fix opens the system
 * unknown-sources screen, falling back to the general Settings screen with a logged warning when
 * nothing can handle that screen.
 */
package com.dalvavio.smsec.cloud.violationshandler;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.startup.ResourceIds;
import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;
import com.dalvavio.smsec.cloud.ui.CloudSettingsActivity;
import com.dalvavio.smsec.plugin.webfiltering.ManagedProfileUtils;
import logging.TraceLog;
import violation.ViolationAction;
import violation.ViolationActionFactory;

/**
 * The class is package-private and is created only through its factory from EComplianceViolation.
 */
class UnknownSourcesViolationHandler extends ViolationHandler {

    UnknownSourcesViolationHandler(ComplianceViolation violation) {
        super(violation);
    }

    @Override
    public boolean isFixable() {
        // This repeats the base value of true.
        return true;
    }

    @Override
    public Intent getFixIntent(Context context) {
        if (ManagedProfileUtils.isCurrentAppProfileOwner(context)) {
            return new Intent(context, CloudSettingsActivity.class).setAction(Intent.ACTION_MAIN);
        } else {
            Intent i = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            // resolveActivity returns null when no activity on the device handles the action.
            // Starting such an intent would throw ActivityNotFoundException, so the code falls
            // back to general settings.
            if (i.resolveActivity(context.getPackageManager()) != null) {
                return i;
            } else {
                TraceLog.logWarnWithTag("USCV", "MANAGE_UNKNOWN_APP_SOURCES not available, going to default settings");
                return new Intent(Settings.ACTION_SETTINGS);
            }
        }
    }

    @Override
    public String getTitle(Context context) {
        if (ManagedProfileUtils.isCurrentAppProfileOwner(context)) {
            // The profile-owner hint follows the base title, which comes from the fixItInfo
            // resource, after a blank line.
            return super.getTitle(context) + "\n\n" + context.getString(ResourceIds.nonmarket_profile_owner_hint);
        } else {
            return super.getTitle(context);
        }
    }

    @Override
    public boolean isRequired() {
        // This overrides the base default of false.
        return true;
    }

    @Override
    public String getDetails(Context context) {
        if (ManagedProfileUtils.isCurrentAppProfileOwner(context)) {
            // For a profile owner the generic default details replace the constant's fix-it text.
            return context.getString(ResourceIds.fix_it_default);
        } else {
            return super.getDetails(context);
        }
    }

    static class UnknownSourcesViolationHandlerFactory implements ViolationActionFactory {
        @Override
        public ViolationAction createAction(ComplianceViolation violation) {
            return new UnknownSourcesViolationHandler(violation);
        }
    }
}
