/*
 * Builds a command of a fixed type for a given transition id and broadcasts it under the
 * "com.dalvavio.smsec.finish.PERSIST" action from a new background thread. Subclasses supply
 * createIntent.
 */
package app.command;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import com.dalvavio.general.tools.ReceiverUtils;

public abstract class CommandSender {

    private final String type;

    public CommandSender(String commandType) {
        type = commandType;
    }

    private void sendCommand(String transitionId, Context context) {

        CommandRest command = buildCommand(transitionId);

        Intent intent = new Intent("com.dalvavio.smsec.finish.PERSIST");
        intent.putExtra("command", command);

        ReceiverUtils.sendBroadcast(context, intent, "com.dalvavio.mobilecontrol.client.android.permission.SEND_COMMAND");
    }

    public CommandRest buildCommand(String transitionId) {
        CommandRest command = new CommandRest(type);
        command.addParameter("parameter1", transitionId);

        // The id is derived, not random: the same type and transition id always give the same id,
        // and the int sum can wrap past Integer.MAX_VALUE and turn negative.
        command.setCommandId(String.valueOf(type.hashCode() + transitionId.hashCode()));
        command.setTransitionId(String.valueOf(-1));

        return command;
    }

    public abstract Intent createIntent(Context context, CommandRest command);

    public void sendInBackground(final Context context, final String commandId) {
        // The commandId argument is passed on as the transition id that buildCommand stores in
        // parameter1.
        new Thread(() -> sendCommand(commandId, context)).start();
    }
}
