/*
 * Stores the attestation state that a plugin broadcasts, then tells RootDetectorBase that the
 * state changed.
 */
package com.dalvavio.cloud.core.device;

import logging.TraceLog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class PluginAttestationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null
                && "com.dalvavio.mobilecontrol.client.android.action.ATTESTATION_STATE".equals(intent.getAction())) {
            int attestationState = intent.getIntExtra("ATTESTATION_STATE", -1);

            TraceLog.logDebugWithTag("ATTEST", "Device attestation from plugin received: " + attestationState);
            SharedPreferences.Editor editor = context
                    .getSharedPreferences("attestation_prefs", Context.MODE_PRIVATE).edit();
            // The key matches the preferences file name; readers must use both names to find the
            // value.
            editor.putInt("attestation_prefs", attestationState);
            editor.apply();
            // apply() updates the in-memory preferences before returning, so a reader in this
            // process already sees the new state.
            RootDetectorBase.onAttestationStateChanged();
        }
    }

}
