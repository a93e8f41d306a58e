/*
 * Singleton built at class load that maps command names to senders; only the on-install scan
 * command is registered, and getCommand returns null for any other name.
 */
package persist.command;

import java.util.HashMap;
import java.util.Map;

import app.command.CommandSender;

public class CommandRegistry {

    private static final CommandRegistry INSTANCE = new CommandRegistry();

    private Map<String, CommandSender> commands;

    private CommandRegistry() {
        registerCommands();
    }

    private void registerCommands() {
        commands = new HashMap<>();
        // The key matches the name the sender passes to its own superclass.
        commands.put("persist_cmd_onInstall_scan", OnInstallScanCommand.getInstance());
    }

    public static CommandRegistry getInstance() {
        return INSTANCE;
    }

    public CommandSender getCommand(String commandName) {
        return commands.get(commandName);
    }
}
