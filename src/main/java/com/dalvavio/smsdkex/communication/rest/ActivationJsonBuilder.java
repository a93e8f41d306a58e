/*
 * Builds the activation request JSON for this SDK, supplying the SdkRestConfig app identifier and
 * the unique device id taken from the shared SdkRestConfig instance for the given context.
 */
package com.dalvavio.smsdkex.communication.rest;

import android.content.Context;

import com.dalvavio.cloud.core.rest.CloudActivationJsonBuilder;

public class ActivationJsonBuilder extends CloudActivationJsonBuilder {

    public ActivationJsonBuilder(Context context) {
        super(context);
    }

    @Override
    public String getAppRestId() {
        return SdkRestConfig.getAppIdentifier();
    }

    @Override
    public String getUniqueDeviceId() {
        SdkRestConfig config = SdkRestConfig.getInstance(getContext());
        return config.getUniqueDeviceId();
    }
}
