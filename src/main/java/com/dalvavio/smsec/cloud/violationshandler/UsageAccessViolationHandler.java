/*
 * Handles the app's usage-access violation. getFixIntent has side effects: it writes preference
 * flags before it builds and returns an AppRequirementWizard intent. The flags are stored when the
 * intent is built, even if it is never started.
 */
package com.dalvavio.smsec.cloud.violationshandler;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;
import com.dalvavio.smsec.core.apprequirements.SmsecUsageStatsRequirement;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilter5xRequirement;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilterRequirement;
import app.startup.ResourceIds;
import violation.ViolationAction;
import violation.ViolationActionFactory;

public class UsageAccessViolationHandler extends ViolationHandler {

    UsageAccessViolationHandler(ComplianceViolation violation) {
        super(violation);
    }

    /**
     * The PREF_SCANNER_USAGE_STATS write happens on every call, before the web-policy check.
     */
    @Override
    public Intent getFixIntent(Context context) {

        // set flag
        SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_USAGE_STATS, true );

        // with a web policy the accessibility service gets re-enabled
        if (SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.WEB_POLICY_PRESENT)) {
            // The two accessibility flags are written as a consistent pair. When
            // WEB_POLICY_PRESENT is false, both flags keep their previous values.
            SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED, true );
            SmSecPreferences.getInstance(context).putBoolean(SmSecPreferences.Preferences.PREF_NO_ACCESSIBILITY_SERVICE, false );
        }

        // requirement wizard for usage stats and web filtering
        AppRequirementWizard w = new AppRequirementWizard(ResourceIds.usage_access_wizard_title);
        // The usage-stats requirement is added first, then the two web-filter requirements, which
        // come from their getInstance accessors.
        w.addRequirement(new SmsecUsageStatsRequirement());
        w.addRequirement(WebFilterRequirement.getInstance());
        w.addRequirement(WebFilter5xRequirement.getInstance());

        // The wizard builds the intent that the caller starts.
        return w.getIntent(context);
    }

    @Override
    public boolean isRequired() {
        // This overrides the base default of false.
        return true;
    }

    public static class UsageAccessViolationHandlerFactory implements ViolationActionFactory {
        @Override
        public ViolationAction createAction(ComplianceViolation violation) {
            return new UsageAccessViolationHandler(violation);
        }
    }
}
