/*
 * Runs a list of REST commands through CommandDeployer, using the CloudSettings singleton as its
 * configuration. Each command that the deployer passes to executeCommand is handed to
 * CommandStarter as the next command to start.
 */
package app.cloud2;

import android.content.Context;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import java.util.List;

import app.rest.CommandDeployer;
import app.rest.RestCommand;
import command.CommandStarter;

/**
 * Small helper class to sync with the cloud.
 */
public class CommandSyncTask extends CommandDeployer {

    public CommandSyncTask(Context context) {
        super(context, CloudSettings.getInstance(context));
    }

    /**
     * Builds a new task on every call, so no state carries over between syncs. deployCommands is
     * inherited and is what ends up calling executeCommand.
     */
    public static void runSync(Context context,List<RestCommand> commands) {
        final CommandSyncTask syncTaskRest = new CommandSyncTask(context);
        syncTaskRest.deployCommands(commands);
    }

    @Override
    public void executeCommand(Context context, CommandRest nextCommand) {
        CommandStarter.startNextCommand(context, nextCommand);
    }
}
