/*
 * Handles one ringing call on IntentService's worker thread. It silences the ringer and vibration
 * and runs the caller number through CallFilter. A blocked call is ended, removed from the system
 * call log, stored in the spam call store, counted as an alert, signalled to the quarantine screen
 * and written to the event log. After that the ringer is restored. The two fields carry the saved
 * ring volume and vibrate setting from muteRinger to restoreRinger, so the two calls must run in
 * that order on the same instance.
 */
package com.dalvavio.smsec.plugin.spamprotection.callblocker;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.provider.CallLog;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import alertmanager.AlertManager;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.core.commandinterpreter.SmsCommandInterpreter;
import com.dalvavio.smsec.core.datastore.SpamCallLogStore;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import logging.TraceLog;
import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterManager;
import com.dalvavio.smsec.plugin.spamprotection.filter.FilterResult;
import com.dalvavio.smsec.plugin.spamprotection.gui.quarantine.SpamProtectionQuarantineActivity;

import java.lang.reflect.Method;
import java.util.Locale;

public class PhoneCallIntentService extends IntentService {

    /**
     * -1 means no vibrate setting was read; muteRinger resets it to -1 before each read.
     */
    private int previousVibrateSetting = -1;
    /**
     * Written only on API 23 and up. restoreRinger unmutes there only when this is above zero.
     */
    private int previousRingVolume = 0;


    public PhoneCallIntentService() {
        super("PhoneCallIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService calls this off the main thread, so the sleeps and polling below do not
        // block the UI.
        processIntent(this, intent);
    }


    public void processIntent(Context context, Intent intent) {

        // Muting before filtering keeps a call that is about to be blocked from ringing while the
        // lookup runs. The ringer is restored after handling whether or not the call was blocked.
        muteRinger();

        TraceLog.logDebugWithTag("SP", "Begin handling of intent");
        handleIncomingNumber(context, intent);
        TraceLog.logDebugWithTag("SP", "End handling of intent");

        restoreRinger();
    }

    public void handleIncomingNumber(Context context, Intent intent) {
        //save caller number and check for filtering...
        String incomingNumber = null;

        // A missing intent or a missing number extra means nothing is filtered. Mute and restore
        // still run around it.
        if (intent != null && intent.hasExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)) {
            incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

            // FilterManager is refreshed before every lookup.
            FilterManager.getInstance(context).refresh();

            FilterResult result = CallFilter.getInstance().filterNumber(incomingNumber);

            if (result.isFiltered()) {
                // Call is blocked!
                endAndRecordBlockedCall(context, incomingNumber, result);
            }
        }
    }

    private void endAndRecordBlockedCall(Context context, String incomingNumber, FilterResult result) {
        // Null or empty numbers become the unknown_number string. logBlockedCall and
        // removeCallLogEntry compare against that same string to recognise the unknown case.
        if (incomingNumber == null || incomingNumber.equals("")) {
            // make sure the incomingNumber is set to a meaningful string instead, to record in log
            incomingNumber = context.getString(SpamProtectionResources.StringIds.unknown_number);
        }
        // The same TelephonyManager serves the reflection path below API 28 and the ringing-state
        // polling.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // The call is ended through the telecom service; any failure in this block skips
            // every later step.
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);


            //perform the call ending...
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // TelecomManager.endCall requires the ANSWER_PHONE_CALLS permission; a
                // SecurityException lands in the catch below.
                telecomManager.endCall();
            } else {
                // TelecomManager has no endCall below P: the hidden ITelephony one, which
                // SpamProtectionSettingsListFragment.canEndCall looks for, ends the call there.
                Method getITelephony = tm.getClass().getDeclaredMethod("getITelephony");
                // The method is hidden, so it has to be made accessible before invoke.
                getITelephony.setAccessible(true);
                Object telephonyService = getITelephony.invoke(tm);
                // A missing method or a failed invoke throws, and the catch at the end skips
                // recording the call.
                telephonyService.getClass().getMethod("endCall").invoke(telephonyService);
            }

            //wait while the phone is still ringing
            while (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                try {
                    // Polls every 200 ms until the call leaves the ringing state, so the later
                    // steps run after the call has ended. An interrupt is only logged and the loop
                    // keeps polling.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    TraceLog.logErrorWithTagAndThrowable("SP", "Waiting for hang up was interrupted", e);
                }
            }

            //delete call log entry
            removeCallLogEntry(context, incomingNumber);

            // store blocked call
            SpamCallLogStore.getInstance(context).addBlockedCall(incomingNumber, System.currentTimeMillis(), result.getReason().getIntValue());

            // trigger reload of spam protection's quarantine screen
            SpamProtectionQuarantineActivity.sendReloadBroadcast(context, true);

            // Increments the blocked-calls alert counter by one for each call ended here.
            AlertManager.incrementAlertItem(context, EAlertItemDb.SPAM_PROTECTION_CALLS_BLOCKED);

            // Write to Log

            logBlockedCall(context, incomingNumber);

        } catch (Exception e) {
            // On any failure no log entry is removed and nothing is stored or counted.
            TraceLog.logErrorWithTagAndThrowable("SP", "Could not end call", e);
        }
    }

    private void logBlockedCall(Context context, String incomingNumber) {
        String logMsg;

        // The unknown placeholder is logged as it is; real numbers pass through maskNumber before
        // being formatted into the sp_call_blocked text.
        if (incomingNumber.equals(context.getString(SpamProtectionResources.StringIds.unknown_number))) {
            logMsg = String.format(Locale.US, context.getString(SpamProtectionResources.StringIds.sp_call_blocked), incomingNumber);
        } else {
            logMsg = String.format(Locale.US, context.getString(SpamProtectionResources.StringIds.sp_call_blocked), SmsCommandInterpreter.maskNumber(incomingNumber));
        }

        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_SPAM_PROTECTION, logMsg);
    }

    /**
     * Remove incoming call from call's log
     */
    private void removeCallLogEntry(Context context, String number) {

        // Both call log permissions are needed. If either is missing the entry stays in the system
        // log and the method returns silently, while the blocked call is still stored by the
        // caller.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        if (number.equals(context.getString(SpamProtectionResources.StringIds.unknown_number))) {
            // Maps the placeholder back to empty so the unknown-number clause is chosen below.
            number = "";
        }

        String whereClause;
        String[] selectionArgs;

        if (number.equals("")) {
            //noticed that unknown numbers are stored as Garbage ('-1' or '-2')
            whereClause = "number in ( '-1', '-2' )";
            selectionArgs = null;
        } else {
            // A real number is bound as a parameter and must equal the stored number exactly.
            selectionArgs = new String[]{number};
            whereClause = "number = ?";
        }

        //restrict to incoming and missed calls only
        whereClause = "type in (" + CallLog.Calls.INCOMING_TYPE + ", " + CallLog.Calls.MISSED_TYPE + " ) and " + whereClause;

        // Up to five attempts one second apart, because the entry may not be in the call log yet;
        // a call whose entry never appears costs about five seconds. Only the first row in
        // CallLog's default order, newest first, is deleted, so one row is removed per blocked
        // call.
        int retry = 0;
        String[] projection = null;
        while (retry < 5) {
            Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, whereClause
                    , selectionArgs, CallLog.Calls.DEFAULT_SORT_ORDER);
            String callRecordRowId = null;
            if (c.moveToFirst() && !c.isAfterLast()) {
                callRecordRowId = c.getString(c.getColumnIndex(CallLog.Calls._ID));
            }
            c.close();

            if (callRecordRowId != null) {
                // Deletes the single row by its _ID, and the break ends the retries.
                context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_ID=" + callRecordRowId, null);
                break;
            } else {
                retry++;
                // retry has already been incremented, so the first miss logs attempt 1.
                TraceLog.logDebug("callRecordRowId not found - " + retry + " attempt.");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ingore) {
                    TraceLog.logErrorWithThrowable("Thread sleep interrupted. ", ingore);
                }
            }
        }


    }

    private void muteRinger() {
        // Excluded devices skip both mute and restore, so their ring stream and vibration are
        // never touched.
        if (isDeviceExcludedFromMute()) {
            TraceLog.logDebugWithTag("SP", "did not mute device: " + Build.MANUFACTURER + ":" + Build.MODEL);
            return;
        }

        // With Do Not Disturb on, nothing is muted; restoreRinger skips its work under the same
        // check.
        if (isDoNotDisturbOn()) {
            SMSecLog.logErrorWithTag("SP", "Did not mute because DND mode is on.");
            return;
        }

        TraceLog.logDebugWithTag("SP", "trying to mute device: " + Build.MANUFACTURER + ":" + Build.MODEL);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // The volume is saved before muting so restoreRinger can tell whether the stream
                // was audible at all.
                previousRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                audioManager.adjustStreamVolume( AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0 );
            } else {

                // Before API 23, setStreamMute is used here and undone with setStreamMute(false)
                // in restoreRinger.
                audioManager.setStreamMute(AudioManager.STREAM_RING, true);
            }

            TraceLog.logDebugWithTag("SP", "RingAudioStream muted");
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("SP", "Could not mute the device, ", e);
        }

        // Reset before reading, so a failed read leaves -1 for restoreRinger.
        previousVibrateSetting = -1;

        try {
            previousVibrateSetting = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
            // Vibration is handled separately from the stream, so a failure above does not stop
            // it.
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
            TraceLog.logDebugWithTag("SP", "Vibrate setting turned off");
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("SP", "Could not turn off vibrate setting", e);
        }
    }

    private void restoreRinger() {
        // Uses the same exclusion as muteRinger, so a stream that was never muted is not unmuted.
        if (isDeviceExcludedFromMute()) {
            return;
        }

        if (isDoNotDisturbOn()) {
            SMSecLog.logErrorWithTag("SP", "Did not unmute because DND mode is on.");
            return;
        }

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            // Writes back whatever muteRinger saved, including -1 if the read failed.
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, previousVibrateSetting);
            TraceLog.logDebugWithTag("SP", "Old vibrate setting restored");
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("SP", "Could not restore vibrate setting", e);
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A ring stream that was at zero before muting is not unmuted, so a phone that was
                // already silent stays that way.
                if (previousRingVolume > 0) {
                    audioManager.adjustStreamVolume( AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0 );
                }
            } else {
                audioManager.setStreamMute(AudioManager.STREAM_RING, false);
            }

            TraceLog.logDebugWithTag("SP", "RingAudioStream unmuted");
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("SP", "Could not unmute the device, ", e);
        }

    }

    // Devices on which the ring stream is left untouched
    private boolean isDeviceExcludedFromMute() {
        // The lowercased manufacturer must be contained in "samsung" and the model must start with
        // gt-i9 or sm-g9; for example "samsung" with "SM-G950F" is excluded.
        if ("samsung".contains(Build.MANUFACTURER.toLowerCase(Locale.US)) &&
                   ( Build.MODEL.toLowerCase(Locale.US).startsWith("gt-i9") ||
                           Build.MODEL.toLowerCase(Locale.US).startsWith("sm-g9")
                   )) {
            return true;
        }

        // Second excluded case: the uppercased manufacturer is contained in "HUAWEI" and the model
        // ends with VNS-L21.
        if ("HUAWEI".contains(Build.MANUFACTURER.toUpperCase(Locale.US)) &&
                Build.MODEL.toUpperCase(Locale.US).endsWith("VNS-L21")) {
            return true;
        }

        return false;
    }

    private boolean isDoNotDisturbOn() {
        try {
            // Any non-zero zen_mode value counts as Do Not Disturb, and a missing setting counts
            // as off.
            return Settings.Global.getInt(getContentResolver(), "zen_mode") != 0;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

}
