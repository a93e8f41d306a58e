/*
 * Receives phone state broadcasts and starts PhoneCallIntentService for a ringing call while call
 * filtering is enabled. On Android O and later the broadcast is dropped unless the app is exempt
 * from battery optimizations. Only the caller number is forwarded to the service.
 */
package com.dalvavio.smsec.plugin.spamprotection.callblocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;

public class PhoneCallReceiver extends BroadcastReceiver {

    public PhoneCallReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            // A null intent is ignored before its action is read.
            return;
        }

        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {

            // On API 26 and up, a package still under battery optimization gets no call blocking
            // at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    (!((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(context.getPackageName()))) {
                return;
            }

            //check if service is enabled
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SmSecPreferences smSecPref = SmSecPreferences.getInstance(context);
            // All three must hold: filtering enabled, TelephonyManager reporting ringing, and the
            // broadcast itself carrying the ringing state. Offhook and idle broadcasts are
            // ignored.
            if (smSecPref.getBoolean(SmSecPreferences.Preferences.PREF_CALL_FILTERING_SETTING)
                    && TelephonyManager.CALL_STATE_RINGING == tm.getCallState()
                    && TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                forwardToCallBlocker(context, intent);
            }
        }
    }

    public void forwardToCallBlocker(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, PhoneCallIntentService.class);
        // If the broadcast has no number, this extra is null and the service filters nothing.
        serviceIntent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
        // Each ringing broadcast that passes the checks starts one service run.
        context.startService(serviceIntent);
    }
}
