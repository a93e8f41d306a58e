/*
 * Holds the workspace section of the configuration as a JSONObject for getJSONConfig; check
 * accepts in every state, so this policy never blocks.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkspacePolicy extends Policy {
    private JSONObject mJsonObject;

    public WorkspacePolicy(Context context, ContainerConfig configuration) throws ParseException {
        super(context, 20);
        parse(configuration.getConfiguration());
    }

    @Override
    void check(PolicyUi ui) throws PolicyException {
    }

    public JSONObject getJSONConfig() throws JSONException {
        return mJsonObject;
    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException {
        // This is read from the configuration at construction, and getJSONConfig returns this same
        // object.
        mJsonObject = configuration.getSSW().getJSONObject();
    }
}
