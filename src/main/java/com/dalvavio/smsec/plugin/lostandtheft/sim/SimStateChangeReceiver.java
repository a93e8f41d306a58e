/*
 * Detects a SIM swap on a protected device and has SmsHandlerService send alerts to the configured
 * numbers. onReceive reacts to three broadcasts: airplane mode turned off, voice service back in
 * service, and SIM READY. checkSimChange is a direct entry point. Every path runs the same
 * sequence: check the static handled flag, ask shouldReportSimChange whether the stored subscriber
 * ID differs from the current one, mark the change handled, send the alerts, and on success store
 * the current SIM as the new baseline. The baseline (subscriber ID, device ID, owner number) lives
 * in SmSecPreferences.
 */
package com.dalvavio.smsec.plugin.lostandtheft.sim;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.dalvavio.smsec.core.commandinterpreter.SmsCommandInterpreter;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.resources.apprequirements.PermissionRequirement;
import logging.TraceLog;
import com.dalvavio.smsec.core.smsutils.SmsUtils;
import com.dalvavio.smsec.plugin.lostandtheft.smshandler.PluginResources;
import com.dalvavio.smsec.plugin.lostandtheft.smshandler.SmsHandlerService;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Silences lint's hardware-identifier warning, which the getDeviceId and getSubscriberId calls
 * below trigger.
 */
@SuppressLint("HardwareIds")
public class SimStateChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "SIM";
 
    /**
     * Shared by every receiver instance and by checkSimChange within one process, and starts false
     * again in a new process. Once it is set, every entry point skips detection until airplane
     * mode is switched on, which is the only place it is cleared.
     */
    private static boolean simChangeHandled = false;
    
    private static boolean isSimChangeHandled(){
        return simChangeHandled;
    }
    
    private static void markSimChangeHandled(){
        simChangeHandled = true;
    }
    
    /**
     * Requires READ_SMS; without it nothing is sent and it returns false. The number, device ID and
     * subscriber ID in the message may be empty or null. Any exception ends the whole loop, goes to
     * the trace log and returns false, so the caller keeps the old SIM as baseline.
     */
    private static boolean sendSimChangeAlerts(Context ctx){
        if (new PermissionRequirement(Manifest.permission.READ_SMS).isGranted(ctx)) {
        	try {
                String newPhoneNumber = getPhoneOwner(ctx);
                String newDeviceId = getDeviceId(ctx);
                String newSubscriberId = getSubscriberId(ctx);
                // The same text is written to the lost-and-theft log and sent as the alert body,
                // so empty or null IDs appear in both.
                String message = ctx.getString(PluginResources.string.smshandler_simchange_log, newPhoneNumber, newDeviceId,
                        newSubscriberId);
                SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, message);


                //read phone numbers to send SMS to
                String phoneNumbers = SmSecPreferences.getInstance(ctx).getString(SmSecPreferences.Preferences.PHONE_NUMBERS, "");
                // Example: "111;222" gives two recipients and "111" gives one. String.split drops
                // trailing empty pieces, so "111;" also gives one.
                ArrayList<String> list = new ArrayList<>(5);
                if (phoneNumbers.length() > 0) {
                    if (phoneNumbers.contains(";")) {
                        // multiple phone numbers
                        Collections.addAll(list, phoneNumbers.split(";"));
                    } else {
                        // a single phone number
                        list.add(phoneNumbers);
                    }
                }

                //send sms to each number
                if (!list.isEmpty()) {
                    for (String phoneNumber : list) {
                        // Each recipient gets its own SmsHandlerService start. The service reads
                        // "fromnumber" as the target and hands it to
                        // LockAndAlertHandler.lockAndAlert.
                        Intent alarmIntent = new Intent(ctx, SmsHandlerService.class);
                        alarmIntent.setAction("SMS_SIM_Change");
                        Bundle bundle = new Bundle();
                        bundle.putString("smsmessage", message);
                        bundle.putString("fromnumber", phoneNumber);
                        alarmIntent.putExtras(bundle);
                        ctx.startService(alarmIntent);

                        // The number is masked before logging, unlike in the service intent.
                        String logMessage = ctx.getString(PluginResources.string.smshandler_simchange_sms_log, SmsCommandInterpreter.maskNumber(phoneNumber));
                        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, logMessage);
                    }

                    // Reached only when at least one number is configured. With none, the method
                    // still returns true, so the caller moves the baseline to the new SIM without
                    // any alert going out.
                    markSimChangeHandled();
                }

        	} catch (Exception e) {
        		TraceLog.logErrorWithTagAndThrowable(TAG, "Sending SMS because of changed SIM failed.", e);
        		return false;
        	}
        } else {
        	TraceLog.logWarnWithTag(TAG, "in sendSMS(); missing SMS runtime-permission");
        	return false;
        }
        return true;
    }
    
    /**
     * Public entry point with the same guard, detect, send and store sequence as onReceive, but
     * without the LT_DETECT_SIM_CHANGE pre-check. A disabled detection setting therefore reaches
     * shouldReportSimChange's branch that refreshes the baseline.
     */
    public static void checkSimChange(Context ctx) {
		
        if (ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (!isSimChangeHandled())
            {
                if (shouldReportSimChange(ctx)) {
                    // Marked before sending. A failed send is therefore not retried by later calls
                    // in this process, and the stored baseline stays on the old SIM.
                    markSimChangeHandled();
                    // Once the alerts went out, the current SIM becomes the new baseline, so later
                    // checks compare against it instead of the old one.
                    if (sendSimChangeAlerts(ctx)) {
                        storeSimInfo(ctx, getSubscriberId(ctx));
                    }
                }
            }            
        } else {
        	TraceLog.logErrorWithTag(TAG, "onReceiveBootCompleted, tried to check sim change, without READ_PHONE_STATE permission");
        }
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Returns null when READ_PHONE_STATE is missing. Callers treat null and "" the same, as an
     * unreadable SIM.
     */
    private static String getSubscriberId(Context context) {	
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            final TelephonyManager manager = getTelephonyManager(context);
            return manager.getSubscriberId();
        }
        return null;
    }
    
    public static String getPhoneOwner(Context context) {
        String result = "";

        // prefer get phone owner from presaved device owner
        if (SmSecPreferences.getInstance(context).contains(
                SmSecPreferences.Preferences.DB_DEVICE_OWNER_PREF)) {
            result = SmSecPreferences.getInstance(context).getString(
                    SmSecPreferences.Preferences.DB_DEVICE_OWNER_PREF, "");
        }
        if ((result == null) || (result.length() == 0)) {
            final TelephonyManager telephonyManager = getTelephonyManager(context);
            int simState = telephonyManager.getSimState();
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    result = getPhoneNumber(context);
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    result = getPhoneNumber(context);
                    break;
            }
        }
        if ((result == null) || (result.length() == 0)) {
            result = "";
        }

        return result;
    }
    
    /**
     * Returns null without READ_PHONE_STATE. That null is passed into the alert text and stored by
     * storeSimInfo.
     */
    protected static String getDeviceId(Context context) {		
		if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager tm = getTelephonyManager(context);
			return tm.getDeviceId();
		} else {
			return null;
		}
    }
    
    public static String getPhoneNumber(Context context) {
    	final TelephonyManager telephonyManager = getTelephonyManager(context);
    	
    	if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
        	return telephonyManager.getLine1Number();
    	} else {
    		TraceLog.logWarnWithTag(TAG, "in getPhoneOwner(); missing runtime-permission");
    		return null;
        }
    }

    /**
     * Saves the given subscriber ID and the current device ID as the baseline. Because
     * getPhoneOwner prefers the saved owner pref, an owner already stored is written back
     * unchanged. An empty owner is skipped so it never erases an earlier one.
     */
    private static void storeSimInfo(Context context, String imsi) {
        final String phoneOwner = getPhoneOwner(context);
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        prefs.putString(SmSecPreferences.Preferences.DB_SIM_SERIAL_PREF, imsi);
        prefs.putString(SmSecPreferences.Preferences.DB_PHONE_ID_PREF, getDeviceId(context));
        if (phoneOwner != null && phoneOwner.length() > 0)
        {
            prefs.putString(SmSecPreferences.Preferences.DB_DEVICE_OWNER_PREF, phoneOwner);
        }

    }

    /**
     * Decides whether a SIM swap should be reported, and may refresh the baseline as a side
     * effect. Detection disabled: the baseline is updated to the current SIM and it returns false.
     * Device unprotected or unlocked: false, nothing stored. No baseline yet: the current ID is
     * stored and it returns false. Current ID unreadable: false. Otherwise the IDs are compared
     * ignoring case, for example a stored "ab12" against a current "AB12" counts as no change.
     */
    private static boolean shouldReportSimChange(Context context)
    {
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        final Resources res = context.getResources();
        // check if detecting SIM change activated in prefs
        final boolean shouldDetectSimChange = prefs.getBoolean(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE, res.getBoolean(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE.getDefValueResId()));

        if (shouldDetectSimChange)
        {
            // An unprotected or unlocked device never reports a change, and its baseline is left
            // untouched.
            if (prefs.isUnprotected() || prefs.isUnlocked())
            {
                return false;
            }
            final String imsi = prefs.getString(SmSecPreferences.Preferences.DB_SIM_SERIAL_PREF, "");
            final String newImsi = getSubscriberId(context);
            if (imsi.length() == 0)
            {
                // the first check: fill out data
                if (newImsi != null && newImsi.length() > 0)
                {
                    storeSimInfo(context, newImsi);
                }
                return false;
            }

            if (newImsi == null || newImsi.length() == 0)
            {
                return false;
            }

            // can check whether the sim is changed
            markSimChangeHandled();
            return !imsi.equalsIgnoreCase(newImsi);
        }
        else
        {
            // store new sim info
            final String newImsi = getSubscriberId(context);
            if (newImsi != null && newImsi.length() > 0)
            {
                storeSimInfo(context, newImsi);
            }
            return false;
        }
    }

    /**
     * Leaves early when the device has no telephony or SIM-change detection is off. Otherwise it
     * requires READ_PHONE_STATE and routes each of the three actions into the shared detection
     * sequence.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsUtils.isTelephonyAvailable(context))
        {
            try
            {
                // unregisterReceiver throws when this instance was not registered at runtime; that
                // exception is only logged.
                context.unregisterReceiver(this);
            } catch (Exception e) {
                TraceLog.logErrorWithTagAndThrowable(TAG,"unregisterReceiver failed.",e);
            }
            return;
        }

        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        // The check happens here, before any SIM logic, so with detection off the broadcasts
        // neither report nor refresh the baseline.
        if (!prefs.getBoolean(SmSecPreferences.Preferences.LT_DETECT_SIM_CHANGE)) {
            return;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            final String action = intent.getAction();

            if ("android.intent.action.AIRPLANE_MODE".equalsIgnoreCase(action)) {
                // The system airplane-mode broadcast carries "state" = true when the mode turns
                // on.
                final boolean isModeOn = intent.getBooleanExtra("state", false);
                if (isModeOn) {
                    TraceLog.logInfoWithTag(TAG,"Airplane mode turned on.");
                    // Leaving the network is treated as a moment the SIM could be swapped, so the
                    // next broadcast may run detection again.
                    simChangeHandled = false;
                } else {
                    TraceLog.logInfo("Airplane mode turned off.");
                    if (!isSimChangeHandled()) {
                        if (shouldReportSimChange(context)) {
                            markSimChangeHandled();
                            if (sendSimChangeAlerts(context)) {
                                storeSimInfo(context, getSubscriberId(context));
                            }
                        }
                    }
                }
                return;
            }

            // "voiceRegState" is read first and "state" is the fallback. Either value is compared
            // as text.
            if ("android.intent.action.SERVICE_STATE".equalsIgnoreCase(action))
            {
                String state = null;
                final Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("voiceRegState")) {
                        state = bundle.get("voiceRegState").toString();
                    } else {
                        if (bundle.containsKey("state") && bundle.get("state") != null) {
                            state = bundle.get("state").toString();
                        }
                    }
                }
                // "0" is ServiceState.STATE_IN_SERVICE. Only regaining voice service triggers
                // detection; any other state is just logged.
                if ("0".equalsIgnoreCase(state)) {
                    if (!isSimChangeHandled()) {
                        if (shouldReportSimChange(context)) {
                            markSimChangeHandled();
                            if (sendSimChangeAlerts(context)) {
                                storeSimInfo(context, getSubscriberId(context));
                            }
                        }
                    }
                } else {
                    if (state != null) {
                        TraceLog.logInfoWithTag(TAG, "Service state changed to " + state + ".");
                    }
                }
                return;
            }

            if ("android.intent.action.SIM_STATE_CHANGED".equalsIgnoreCase(action)) {
                final String simState = intent.getStringExtra("ss");
                // The SIM_STATE_CHANGED extra "ss" carries the state name. Only "READY" triggers
                // detection, and other states are logged when present.
                if ("READY".equalsIgnoreCase(simState)) {
                    if (!isSimChangeHandled()) {
                        if (shouldReportSimChange(context)) {
                            markSimChangeHandled();
                            if (sendSimChangeAlerts(context)) {
                                storeSimInfo(context, getSubscriberId(context));
                            }
                        }
                    }
                } else {
                    if (simState != null) {
                        TraceLog.logInfo("SIM state changed to "+simState+".");
                    }
                }
            }

        } else {
            TraceLog.logErrorWithTag(TAG, "onReceive, tried to check sim change, without READ_PHONE_STATE permission");
        }
    }

}
