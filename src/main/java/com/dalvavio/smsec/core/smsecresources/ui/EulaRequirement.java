/*
 * Records EULA acceptance in SmSecPreferences and broadcasts the outcome, limited to receivers
 * holding the SmSec permission. isAccepted first defers to the parent, then reads the stored flag,
 * and treats an implied or forced acceptance as accepted by running eulaAccepted once. Declining
 * broadcasts false and notifies the optional listener. isGranted simply delegates to isAccepted.
 */
package com.dalvavio.smsec.core.smsecresources.ui;

import logging.TraceLog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.IRequirement;
import com.dalvavio.smsec.core.resources.apprequirements.EulaAcceptListener;

public class EulaRequirement extends com.dalvavio.smsec.core.resources.apprequirements.EulaRequirement implements
        IRequirement {
    public static final String ACTION_EULA_ACCEPTED = "com.dalvavio.smsec.action.EULA_ACCEPTED";

    private final EulaAcceptListener mEulaAcceptListener;

    public EulaRequirement() {
        // With no listener, declining only broadcasts.
        this(null);
    }

    public EulaRequirement(final EulaAcceptListener eulaAcceptListener) {
        super(true);
        mEulaAcceptListener = eulaAcceptListener;
    }

    @Override
    public void eulaAccepted(final Context context) {
        super.eulaAccepted(context);
        // The parent's acceptance has already run, so a failure here is only logged and swallowed;
        // the listener is not told about acceptance.
        try {
            TraceLog.logDebugWithTag("EulaReq", "Send action eula accepted");
            SmSecPreferences.getInstance(context).setBoolean(SmSecPreferences.Preferences.DB_EULA_KEY, true);
            // Only receivers that hold com.dalvavio.smsec.PERMISSION get this broadcast. The extra
            // true marks acceptance.
            context.sendBroadcast(new Intent(ACTION_EULA_ACCEPTED).putExtra(ACTION_EULA_ACCEPTED, true),
                    "com.dalvavio.smsec.PERMISSION");
        } catch (Exception e) {
            TraceLog.logErrorWithThrowable("exception received.", e);
        }
    }

    @Override
    public void eulaDeclined(Context context) {
        super.eulaDeclined(context);
        // Decline reuses the acceptance action with the extra set to false, so receivers must read
        // the extra rather than react to the action alone.
        context.sendBroadcast(new Intent(ACTION_EULA_ACCEPTED).putExtra(ACTION_EULA_ACCEPTED, false),
                "com.dalvavio.smsec.PERMISSION");
        if (mEulaAcceptListener != null) {
            mEulaAcceptListener.onEulaDeclined();
        }
    }

    @Override
    public boolean isAccepted(Context context) {
        // A parent-level acceptance short-circuits, so the stored flag and the implied or forced
        // states are never read.
        if (super.isAccepted(context)) {
            return true;
        }
        boolean firsttime = SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.DB_EULA_KEY,
                false);
        // Either of these preference states implies acceptance, so it is recorded now.
        if (!firsttime && (SmSecPreferences.getInstance(context).isEulaAcceptanceImplied()
                || SmSecPreferences.getInstance(context).isEulaAcceptanceForced())) {
            // Once this stores DB_EULA_KEY as true, later calls return through firsttime without
            // broadcasting again. Example: flag false with forced acceptance sets it and returns
            // true.
            eulaAccepted(context);
            return true;
        }
        // Flag false and neither implied nor forced returns false.
        return firsttime;
    }

    @Override
    public boolean isGranted(Context context) {
        return isAccepted(context);
    }

    @Override
    public Drawable getIcon(Context context) {
        return null;
    }

    @Override
    public int getDescription(Context context) {
        return -1;
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }

    @Override
    public int getAdditionalDescriptionResourceId(final Context context) {
        return -1;
    }

    @Override
    public boolean showTrackingDataCheckBox(Context context) {
        return true;
    }

    @Override
    public void trackingDataChecked(final Context context, final boolean flag) {
        // The checkbox value is stored directly and does not depend on whether the EULA was
        // accepted.
        SmSecPreferences.getInstance(context).setBoolean(SmSecPreferences.Preferences.PREF_TRACKING_ENABLED, flag);
    }

    @Override
    public int getActivateStepDescriptionResourceId() {
        return 0;
    }

    @Override
    public int getRequirementID() {
        return 1;
    }
}
