/*
 * Blocks the app while the container-locked preference is set. The flag is read only once, in the
 * constructor, and the configuration is ignored. Each check first reports the lock status to
 * listeners, then throws APP_LOCKED through the block dialog when locked.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;

/**
 * Richtlinie, die eine gespeicherte Sperre des Containers durchsetzt.
 */
public class PersistedCommandsPolicy extends Policy {

    private boolean mLock = false;

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException {
        return;
    }

    private void parse(){
        // Later changes to the preference are not seen by this instance.
        mLock = SdkPreferences.isContainerLocked(getContext());
    }

    PersistedCommandsPolicy(Context context) {
        super(context, 31);
        parse();
    }

    /** {@inheritDoc} */
    @Override
    void check(PolicyUi ui) throws PolicyException {
        PolicyManager.getInstance(getContext()).fireLockStatusChanged(mLock);
        if (mLock) {
            throw showBlockDialog(
                    ui,
                    new PolicyException(
                            PolicyException.ErrorCode.APP_LOCKED,
                            getContext().getString(R.string.smsdk_locked_admin)));
        }
    }
}
