/*
 * Blocks access when the device has no screen lock: check throws a SCREENLOCK_DISABLED
 * PolicyException without showing a block dialog, and parse reads nothing because this policy
 * takes no configuration.
 */
package com.dalvavio.smsdkex.core;

import android.content.Context;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.ui.PolicyUi;

public class KeystorePolicy extends Policy {

    public KeystorePolicy(Context context) {
        super(context, 5);
    }

    @Override
    void check(PolicyUi ui) throws PolicyException {
        if(!PolicyManager.isScreenLockSet(getContext())) {
            throw new PolicyException(PolicyException.ErrorCode.SCREENLOCK_DISABLED,
                    getContext().getString(R.string.smsdk_screenlock_disabled));
        }
    }

    @Override
    protected void parse(ContainerConfig.Configuration config){

    }

}
