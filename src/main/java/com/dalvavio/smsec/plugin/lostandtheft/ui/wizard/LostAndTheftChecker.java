package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;

/**
 * State of loss and theft as the wizard sets it up.
 */
public final class LostAndTheftChecker {

    private LostAndTheftChecker() {
    }

    /**
     * True while SMS commands can act: a feature is enabled, the SMS password and a trusted number
     * are set.
     */
    public static boolean isActive(Context context) {
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        return LtWizardSelectFeaturesFragment.isAnyFeatureEnabled(context) && !prefs.isUnprotected() && !prefs.isUnlocked();
    }

    /**
     * True when every wizard page that needs a check reports nothing missing.
     */
    public static boolean isConfigured(Context context) {
        for (WizardPagesEnum page : WizardPagesEnum.values()) {
            if (page.checkRequired() && page.checkConfiguration(context) != 0) {
                return false;
            }
        }
        return true;
    }
}
