/*
 * Requires that the app be exempt from battery optimization. check asks
 * IgnoreBatteryOptimizationRequirement whether that is granted. If it is not, check throws a
 * BATTERY_OPTIMIZATION PolicyException with a localized description, after passing it through
 * showBlockDialog. The container configuration plays no part.
 */
package com.dalvavio.smsdkex.core;

import logging.Logger;

import android.content.Context;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;
import com.dalvavio.smsec.core.resources.apprequirements.IgnoreBatteryOptimizationRequirement;

public class BatteryOptimizationPolicy extends Policy {

    private static final String TAG = "BatteryOptimizationPol";

    BatteryOptimizationPolicy(final Context context) {
        super(context, 60);
    }

    @Override
    void check(final PolicyUi policyUi) throws PolicyException {

        final IgnoreBatteryOptimizationRequirement ignoreBatteryOptimizationRequirement = new IgnoreBatteryOptimizationRequirement();
        final boolean ignoreBatteryOptimization = ignoreBatteryOptimizationRequirement.isGranted(getContext());

        if (!ignoreBatteryOptimization){
            Logger.debug(TAG, "check: IgnoreBatteryOptimization= FALSE" );
            final String message = getContext().getString(R.string.smsdk_ignore_battery_optimization_description);
            // showBlockDialog hands back the exception it was given, so the block dialog and the
            // thrown error come from the same PolicyException.
            throw showBlockDialog(policyUi, new PolicyException(PolicyException.ErrorCode.BATTERY_OPTIMIZATION, message));
        } else {
            Logger.debug(TAG, "check: IgnoreBatteryOptimization= TRUE" );
        }

    }

    /**
     * The configuration has no settings for this policy.
     */
    @Override
    protected void parse(ContainerConfig.Configuration configuration) {
    }

}
