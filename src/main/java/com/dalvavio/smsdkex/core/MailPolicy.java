package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Policy for configuring mail settings.
 */
public class MailPolicy extends Policy {

    /**
     * The complete config for this module represented as a JSONObject.
     */
    private JSONObject mJsonObject;

    /**
     * Creates a new mail policy.
     *
     * @param context Android Context.
     * @param config  container config.
     * @throws ParseException If the container configuration could not be parsed.
     */
    public MailPolicy(final Context context, final ContainerConfig config) throws ParseException {
        super(context, 20);
        parse(config.getConfiguration());
    }

    /**
     * This policy never blocks; it only carries configuration.
     */
    @Override
    void check(PolicyUi ui) throws PolicyException {
    }

    /**
     * Retrieve JSONObject representing the configuration data for the Mail Module.
     * @return mail configuration data
     * @throws JSONException declared for callers; not thrown by this implementation
     */
    public JSONObject getJSONConfig() throws JSONException {
        // Returns the held object itself, not a copy.
        return mJsonObject;
    }

    @Override
    protected void parse(ContainerConfig.Configuration config) throws ParseException {
        // Replaces the held object on every parse, so earlier callers keep the old instance.
        mJsonObject = config.getSSE().getJSONObject();
    }
}
