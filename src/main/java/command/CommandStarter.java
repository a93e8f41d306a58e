package command;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.cloud.SmcService;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

import logging.TraceLog;
import android.PowerRestrictionChecker;

/**
 * Initiates the processing of a command on the device.
 */
public final class CommandStarter {

    /**
     * Starts the processing of {@code pCommand}. In case the command is a
     * SynchronizeRest the time stamp of this trial is stored in the
     * preferences.
     * 
     * @param context
     *            the context
     * @param pCommand
     *            the command to be processed
     */
    public static void startCommand(Context context, CommandRest pCommand) {

        // A command whose getType() returns null throws here, before anything is stored or
        // started.
        if (pCommand.getType().equals("SynchronizeRest")) {

            // if the command is a SynchronizeRest, the time stamp of the trial
            // to do a sync is stored
            SmSecPreferences smSecPreferences = SmSecPreferences.getInstance(context);
            // The attempt time is stored before the background check below, so it is recorded even
            // when the service is never started.
            smSecPreferences.putLong(SmSecPreferences.Preferences.CLOUD_SYNC_LAST_ATTEMPT,
                    System.currentTimeMillis());
        }
        // Start SmcService only if starting it from the background is allowed
        if(!PowerRestrictionChecker.isBatteryUnrestricted(context)) {
            // When the app is not exempt from battery restrictions the command is dropped, not
            // queued; only this log line shows it.
            TraceLog.logDebugWithTag("CMDTools", "not allowed to start SmcService from the background");
            return;
        }
        Intent intent = new Intent(context, SmcService.class);
        intent.setAction("com.dalvavio.mobilecontrol.client.android.action.START_SERVICE");
        // The "command" extra key is how the service tells a new command from one started by
        // startNextCommand, which uses "next.command" with the same action.
        intent.putExtra("command", pCommand);
        context.startService(intent);
    }

    /**
     * Starts the processing of the next of the transition commands.
     * 
     * @param context
     *            Context
     * @param pCommand
     *            the command to be processed by the SmcService
     */
    public static void startNextCommand(Context context, CommandRest pCommand) {

        // no background-start check here
        Intent intent = new Intent(context, SmcService.class);
        intent.setAction("com.dalvavio.mobilecontrol.client.android.action.START_SERVICE");
        // Same action as startCommand; only this extra key marks the command as the next
        // transition command.
        intent.putExtra("next.command", pCommand);
        context.startService(intent);
    }

    /**
     * Starts a SynchronizeRest with the given delay.
     * 
     * @param context
     *            the context
     * @param pDelay
     *            the delay, when to start the SynchronizeRest
     */
    public static void startSynchronizeWithDelay(Context context, int pDelay) {

        CommandRest cmd = new CommandRest("SynchronizeRest");
        // The delay only travels inside the command; startCommand itself starts the service at
        // once.
        cmd.setDelay(pDelay);
        startCommand(context, cmd);
    }

    public static void startSynchronize(Context context) {

        // No delay is set, so the command carries whatever default CommandRest gives it.
        CommandRest cmd = new CommandRest("SynchronizeRest");
        startCommand(context, cmd);
    }
}
