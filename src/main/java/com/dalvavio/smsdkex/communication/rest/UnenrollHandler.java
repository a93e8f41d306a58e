/*
 * Posts an unenroll request to the backend. It uses the sync URL from SdkRestConfig with
 * "/unenroll" added, and takes its config and app id from the same place. The response is judged
 * only by its error field, and the success and failure callbacks do nothing.
 */
package com.dalvavio.smsdkex.communication.rest;

import config.RestConfig;

import logging.Logger;

import android.content.Context;

import com.dalvavio.cloud.core.rest.CommandResponse;
import com.dalvavio.cloud.core.rest.RestCommandHandler;
import com.dalvavio.cloud.core.rest.RestUtils;

/**
 * RestCommandHandler Implementation
 * <p/>
 * On Device decommissioning, this class posts a decommission message to the backend.
 */
public class UnenrollHandler extends RestCommandHandler {

    protected static final String UNENROLL_PART = "/unenroll";

    public UnenrollHandler(Context context) {
        super(context);
    }

    @Override
    public String getAppIdentifier() {
        return SdkRestConfig.getAppIdentifier();
    }

    @Override
    public RestConfig loadRestConfig() {
        return SdkRestConfig.getInstance(getContext());
    }

    @Override
    public String getSyncUrl() {
        // For example, a configured sync URL of S/sse becomes S/sse/unenroll.
        return SdkRestConfig.getInstance(getContext()).getSyncUrl() + UNENROLL_PART;
    }

    @Override
    public boolean handleCommandResponse(CommandResponse commandResponse) {
        // A null error counts as success. A non-null error fails only when RestUtils.isError says
        // so, and then its text is logged and false is returned.
        if (commandResponse.getError() != null && RestUtils.isError(commandResponse.getError())) {
            Logger.warn("REST", "Unenrollment failed. Cannot post unenrollment. " + RestUtils.getErrorText(commandResponse.getError()));
            return false;
        }
        return true;
    }

    @Override
    public void onSuccess() {
        // empty
    }

    @Override
    public void onFailure() {
        // empty
    }
}
