package com.dalvavio.smsec.plugin.webfiltering.requirement;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterStrings2;

/**
 * Wrapper to access different WebFilter requirements
 */
public class WebFilterRequirements {

    /**
     * The wizard's title and description are fixed here. The constructor adds the requirements in
     * order, and that order is kept.
     */
    private final AppRequirementWizard requirements = new AppRequirementWizard(
            WebFilterStrings2.requirementsTitle, WebFilterStrings2.requirementsDescription);

    /**
     * Creates the requirements for the WebFilter.
     *
     * @param context the application context
     */
    public WebFilterRequirements(Context context) {

        // If a web policy is present, the WebFilter requirement is mandatory
        if(SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.WEB_POLICY_PRESENT)){
            // If a web policy is present, the same singleton requirement is mandatory instead of
            // optional. Either way it is added exactly once.
            requirements.addRequirement(WebFilterRequirement.getInstance());
        } else {
            requirements.addOptionalRequirement(WebFilterRequirement.getInstance());
        }

        // Optional WebFilter 5x requirement.
        requirements.addOptionalRequirement(WebFilter5xRequirement.getInstance());

        // Optional storage encryption requirement.
        requirements.addOptionalRequirement(WeakStorageEncryptionRequirement.getInstance());

        // Optional Samsung storage encryption requirement.
        requirements.addOptionalRequirement(WeakStorageEncryptionRequirementSamsung.getInstance());
    }

    /**
     * Wraps the {@link AppRequirementWizard#show(Context)} method.
     *
     * @param context the application context
     */
    public void showRequirements(Context context) {
        // Shows all requirements added in the constructor, mandatory and optional.
        requirements.show(context);
    }
}
