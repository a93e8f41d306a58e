/*
 * Reports whether the end-user licence agreement is accepted, and records the accept, decline and
 * tracking choices. isAccepted checks the base requirement first and then a stored preference
 * flag. On cloud-managed installs it treats the agreement as accepted by calling eulaAccepted
 * itself, which stores the flag and sends the broadcast. Accept and decline both broadcast
 * ACTION_EULA_ACCEPTED to the own package, with a boolean extra under the same key.
 */
package com.dalvavio.smsec.core.smsecresources.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.EulaRequirement;
import com.dalvavio.smsec.core.resources.apprequirements.IRequirement;
import com.dalvavio.smsec.core.resources.ui.ResourceMarker;

import logging.TraceLog;

public class SMSecEulaRequirement extends EulaRequirement implements IRequirement {

    private ResourceMarker mEulaAcceptListener;

    public final static String ACTION_EULA_ACCEPTED = "com.dalvavio.smsec.action.EULA_ACCEPTED";

    public SMSecEulaRequirement() {
        this(null);
    }

    public SMSecEulaRequirement(ResourceMarker eulaAcceptListener) {
    }

    @Override
    public boolean isAccepted(Context ctx) {
        if (super.isAccepted(ctx)) {
            return true;
        }

        // Reached only when the base check fails; an unset flag reads as false.
        boolean result = SmSecPreferences.getInstance(ctx).getBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, false);
        // On the first check, a cloud-managed install persists the flag, so later calls find it
        // true and skip this branch and its broadcast.
        if (!result && SmSecPreferences.getInstance(ctx).isCloudManaged()) {
            eulaAccepted(ctx);
            return true;
        }
        return result;
    }

    @Override
    public boolean isGranted(Context ctx) {
        // Granting means the same as acceptance; there is no separate grant state.
        return isAccepted(ctx);
    }

    @Override
    public int getAdditionalDescriptionResourceId(Context context) {
        return -1;
    }

    @Override
    public int getActivateStepDescriptionResourceId() {
        return 0;
    }

    @Override
    public int getRequirementID() {
        return 1;
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }

    @Override
    public int getDescription(Context context) {
        return -1;
    }

    @Override
    public Drawable getIcon(Context context) {
        return null;
    }

    @Override
    public boolean showTrackingDataCheckBox(Context ctx) {
        return true;
    }

    @Override
    public void eulaAccepted(Context ctx) {
        super.eulaAccepted(ctx);
        // Storage or broadcast failures are logged and swallowed, so the base acceptance recorded
        // just before still stands.
        try {
            TraceLog.logInfoWithTag("EulaReq", "Send action eula accepted");
            SmSecPreferences.getInstance(ctx).putBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, true);

            Intent intent = new Intent(ACTION_EULA_ACCEPTED);
            intent.putExtra(ACTION_EULA_ACCEPTED, true);
            ReceiverUtils.sendBroadcastToOwnPackage(ctx, intent);
        }
        catch (Exception e) {
            TraceLog.logErrorWithThrowable("exception received.", e);
        }
    }

    @Override
    public void eulaDeclined(Context ctx) {
        super.eulaDeclined(ctx);

        // Decline reuses the accept action, so receivers must read the boolean extra (false here)
        // to tell the two apart.
        Intent intent = new Intent(ACTION_EULA_ACCEPTED);
        intent.putExtra(ACTION_EULA_ACCEPTED, false);
        ReceiverUtils.sendBroadcastToOwnPackage(ctx, intent);
    }

    @Override
    public void trackingDataChecked(Context ctx, boolean checked) {
        SmSecPreferences.getInstance(ctx).putBoolean(SmSecPreferences.Preferences.PREF_TRACKING_ENABLED, checked);
    }
}
