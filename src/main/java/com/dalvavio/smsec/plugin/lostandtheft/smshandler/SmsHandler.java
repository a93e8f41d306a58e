/*
 * Screens incoming SMS for remote commands and passes accepted ones to SmsHandlerService.
 * onSmsReceived ignores everything while the device is unprotected or unlocked, and parses the
 * trimmed body with SmsCommandInterpreter. A command is accepted only when the sender is an
 * allowed number and the first argument is a valid password. Accepted commands abort the broadcast
 * and start the service with the command, the sender and the second argument. resumeWipeIfPending
 * restarts a wipe whose sender number was persisted.
 */
package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.dalvavio.smsec.core.commandinterpreter.SmsCommandInterpreter;
import com.dalvavio.smsec.core.commandinterpreter.SmsCommandInterpreter.CommandCode;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;
import com.dalvavio.smsec.core.datastore.log.SMSecLog.LogType;
import logging.TraceLog;
import com.dalvavio.smsec.core.smssendnreceive.SmsReceiver;

/**
 * This Class handles (reacts on) new incoming SMS messages
 */

public class SmsHandler extends SmsReceiver {

    /**
     * Restarts an interrupted wipe by sending the same "SMS_Handled" intent an accepted wipe SMS
     * would. The stored sender becomes "fromnumber" and the message is "".
     */
    public static final void resumeWipeIfPending(Context context) {
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        if (!prefs.isUnprotected() && !prefs.isUnlocked()) {
            String wipeSender = prefs.getString(SmSecPreferences.Preferences.LT_SECURE_WIPE_STARTED_FROM);
            // A stored value must be longer than one character to count as a pending wipe, so ""
            // or a single character means no wipe is in progress.
            if (wipeSender != null && wipeSender.length() > 1) {
                TraceLog.logDebugWithTag("SmsR", "Continue wipe device.");
                final Intent alarmIntent = new Intent(context, SmsHandlerService.class);
                alarmIntent.setAction("SMS_Handled");
                final Bundle bundle = new Bundle();
                bundle.putSerializable("smscommand", CommandCode.WIPE_CMD);
                bundle.putString("fromnumber", wipeSender);
                bundle.putString("smsmessage", "");
                alarmIntent.putExtras(bundle);
                context.startService(alarmIntent);
            }
        }
    }

    @Override
    public final void onSmsReceived(Context context, SmsMessage sms) {
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);

        // While unprotected or unlocked, no command is acted on and the SMS passes through
        // unaltered.
        if (prefs.isUnprotected() || prefs.isUnlocked()) {
            return;
        }

        if (sms.getOriginatingAddress() == null) {
            return;
        }
        if (sms.getMessageBody() == null) {
            return;
        }

        final String originatingAddress = sms.getOriginatingAddress()
                .trim();
        final String messageBody = sms.getMessageBody().trim();
        final SmsCommandInterpreter interpreter = new SmsCommandInterpreter(messageBody);
        final SmsCommandInterpreter.CommandCode cmd = interpreter.getCommandCode();
        // Messages with no recognised command return here without logging or aborting, so ordinary
        // SMS reach other receivers.
        if (cmd != SmsCommandInterpreter.CommandCode.NONE_CMD) {
            final DataStore dataStore = DataStore.getInstance(context);
            // Only an allowed number with a valid password goes on. An allowed number with a wrong
            // password is logged with the number masked. An unknown number with a correct password
            // is logged with the number unmasked. An unknown number with a wrong password is
            // dropped silently.
            if (CommandValidator.isAllowedNumber(dataStore, originatingAddress)) {
                if (!CommandValidator.isValidPassword(context, dataStore, interpreter.getArgument())) {
                    String logMessage = context
                            .getString(PluginResources.string.log_lt_command_with_invalid_password,
                            		SmsCommandInterpreter.maskNumber(originatingAddress));
                    String logCommand = cmd.getCommandWord();
                    SMSecLog.logEvent(LogType.LOGTYPE_LOSTTHEFT, logCommand + ": "+logMessage);
                    return;
                }
            } else if (CommandValidator.isValidPassword(context, dataStore, interpreter.getArgument())){
                String logMessage = context
                        .getString(PluginResources.string.log_lt_command_from_invalid_number,
                                originatingAddress);
                String logCommand = cmd.getCommandWord();
                SMSecLog.logEvent(LogType.LOGTYPE_LOSTTHEFT, logCommand + ": "+logMessage);
                return;
            } else {
                return;
            }

            // Stops lower-priority receivers of the ordered broadcast from seeing an accepted
            // command SMS.
            abortBroadcast();

            final Intent alarmIntent = new Intent(context, SmsHandlerService.class);
            alarmIntent.setAction("SMS_Handled");
            final Bundle bundle = new Bundle();
            bundle.putSerializable("smscommand", cmd);
            bundle.putString("fromnumber", originatingAddress);

            // The first argument was the password, so the second argument becomes the command's
            // message text.
            bundle.putString("smsmessage", interpreter.getSecondArgument());
            alarmIntent.putExtras(bundle);
            context.startService(alarmIntent);
            TraceLog.logDebug("Have got command SMS from "
                    + SmsCommandInterpreter.maskNumber(originatingAddress));
        }
    }
}
