/*
 * Parses the server's status response. parseBody lets the base parser work first and then saves
 * the whole JSON root through JsonProfileHandler. readCustomizedAppResponse picks the
 * container-locked flag out of the server information node and keeps it for isContainerLocked.
 * Only protocol version v3 is offered, and the app id comes from SdkRestConfig.
 */
package com.dalvavio.smsdkex.communication.rest;

import android.content.Context;

import com.dalvavio.cloud.core.rest.RestResponseParser;
import com.dalvavio.smsdkex.communication.JsonProfileHandler;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponseParser extends RestResponseParser {

    private static final String NODE_SERVER_INFORMATION = "server_device_information";
    private static final String TAG_CONTAINER_LOCKED = "container_locked";
    public static final String TAG_FEATURE_KEYRING = "request_sgn_keyring";


    private final Context mContext;

    /**
     * Stays false until a response that carries the server information node has been read, and
     * then keeps the last value read.
     */
    private boolean mContainerLockedState = false;


    public StatusResponseParser(final Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public List<String> getSupportedProtocolVersions() {
        final String version3 = "v3";
        return Arrays.asList(version3);
    }

    @Override
    public String getAppRestId() {
        return SdkRestConfig.getAppIdentifier();
    }

    private void storeStatusResponse(final JSONObject response) {
        JsonProfileHandler.storeStatusResponseJson(mContext, response);
    }

    @Override
    public void parseBody(final JSONObject root) throws JSONException {
        // The base parse runs first, so if it throws a JSONException the root is not stored.
        super.parseBody(root);
        storeStatusResponse(root);
    }

    @Override
    public void readCustomizedAppResponse(final JSONObject root) {
        // optJSONObject gives null when the node is missing or is not an object, and then the
        // earlier lock state is kept.
        final JSONObject serverInfo = root.optJSONObject(NODE_SERVER_INFORMATION);
        if (serverInfo != null) {
            // A missing flag counts as unlocked.
            mContainerLockedState = serverInfo.optBoolean(TAG_CONTAINER_LOCKED, false);
        }
    }


    public boolean isContainerLocked() {
        return mContainerLockedState;
    }

}
