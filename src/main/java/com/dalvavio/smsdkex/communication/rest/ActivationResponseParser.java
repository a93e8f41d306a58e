/*
 * Parses the activation response for this SDK: it reports the same app identifier as the request
 * builder, accepts only protocol version v3, and does nothing with the application data section of
 * the response.
 */
package com.dalvavio.smsdkex.communication.rest;

import com.dalvavio.cloud.core.rest.CloudActivationResponseParser;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationResponseParser extends CloudActivationResponseParser {

    @Override
    public void parseApplicationData(JSONObject applicationDataJsonObject) throws JSONException {
    }

    @Override
    public String getAppRestId() {
        return SdkRestConfig.getAppIdentifier();
    }

    @Override
    public List<String> getSupportedProtocolVersions() {
        return Arrays.asList("v3");
    }
}
