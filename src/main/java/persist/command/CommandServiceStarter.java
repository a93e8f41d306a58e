/*
 * Sends requests to PersistCommandService, where one action asks it to work through its queue and
 * the other carries a single command. runCommand builds that command from a registered sender and
 * does nothing when the name is unknown or the sender returns null.
 */
package persist.command;

import android.content.Context;
import android.content.Intent;

import app.command.CommandSender;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.command.persist.PersistCommandService;

import logging.TraceLog;

public final class CommandServiceStarter
{
    public static void startQueue(Context context)
    {
        // Any exception from starting the service is caught and logged as a warning, unlike
        // startCommand, which lets it reach the caller.
        try
        {
            Intent intent = new Intent(context, PersistCommandService.class);
            intent.setAction("com.dalvavio.smsec.persist.queue");

            context.startService(intent);
        }
        catch (Exception e)
        {
            TraceLog.logWarnWithThrowable(
                    "We should have RUN BACKGROUND rights", e);
        }
    }

    public static void startCommand(Context context, CommandRest command)
    {
        Intent intent = new Intent(context, PersistCommandService.class);
        intent.setAction(
                "com.dalvavio.mobilecontrol.client.android.action.START_SERVICE");
        intent.putExtra("command", command);

        context.startService(intent);
    }

    public static void runCommand(Context context, String commandName, String parameter) {
        CommandSender command = CommandRegistry.getInstance().getCommand(commandName);
        if (command != null) {
            CommandRest commandRest = command.buildCommand(parameter);
            if (commandRest != null) {
                startCommand(context, commandRest);
            }
        }
    }
}
