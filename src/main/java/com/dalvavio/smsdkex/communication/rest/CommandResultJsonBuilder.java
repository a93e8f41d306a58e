/*
 * Builds command result JSON with the base builder and the given REST configuration, identifying
 * the app by the SdkRestConfig app identifier.
 */
package com.dalvavio.smsdkex.communication.rest;

import restclient.RestConfig;

import com.dalvavio.cloud.core.rest.CloudCommandResultJsonBuilder;

public class CommandResultJsonBuilder extends CloudCommandResultJsonBuilder {

    public CommandResultJsonBuilder(RestConfig config) {
        super(config);
    }

    @Override
    public String getAppIdentifier() {
        return SdkRestConfig.getAppIdentifier();
    }
}
