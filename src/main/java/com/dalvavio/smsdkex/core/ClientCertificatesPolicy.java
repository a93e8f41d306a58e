/*
 * Holds the client certificate array, taken from the container configuration when the policy is
 * built. check never blocks anything.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Policy that holds the client certificate configuration.
 */
public class ClientCertificatesPolicy extends Policy {

    private JSONArray mJsonObject;


    /**
     * Creates a new policy instance and tries to parse the configuration.
     */
    public ClientCertificatesPolicy(final Context context, final ContainerConfig config) throws ParseException {
        super(context, 20);

        // Parsing happens in the constructor, so getJSONConfig has its value right after
        // construction.
        parse(config.getConfiguration());
    }

    @Override
    void check(final PolicyUi policyUi) throws PolicyException {
    }


    /**
     * Returns the stored JSONArray itself, not a copy, so changes made by a caller change this
     * policy's state.
     */
    public JSONArray getJSONConfig() throws JSONException {
        return this.mJsonObject;
    }

    @Override
    protected void parse(final ContainerConfig.Configuration config) throws ParseException {
        this.mJsonObject = config.getClientCertifactes();
    }
}
