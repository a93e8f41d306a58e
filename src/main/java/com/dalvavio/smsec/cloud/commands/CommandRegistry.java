/*
 * Maps each command type string sent by the server to the factory that builds its handler. The
 * single instance is created when the class loads, and its constructor fills the map once.
 * getFactory then looks up a command by its exact type string.
 */
package com.dalvavio.smsec.cloud.commands;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.cloud.azure.AzureApiRequest;

import app.cloud.ProfileCommand;
import app.cloud.ScannerConfigProfile;
import app.cloud2.CloudSyncTask;
import app.cloud2.EnrollmentTask;
import app.cloud2.PasswordChangedCommand;
import app.cloud2.PostActivationTask;
import app.cloud2.PreActivationTask;
import app.cloud2.RestEnrollmentTask;
import app.cloud2.UnenrollCommand;
import app.command.CommandHandlerFactory;
import msgbox.ShowMessageBoxCommand;
import app.server.ChangeServerCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * singleton registry holding all commands known by SMSec
 */
public final class CommandRegistry {
    /**
     * Created eagerly, so registerCommands runs once, during class initialization.
     */
    private static final CommandRegistry instance = new CommandRegistry();

    /**
     * Filled only by registerCommands; no shown code changes it afterwards.
     */
    private Map<String, CommandHandlerFactory> factories;


    private CommandRegistry() {
        registerCommands();
    }

    /**
     * Keys are matched case-sensitively against the command's type, so "Decommission" and
     * "decommission" would differ. Putting a key twice keeps only the last factory.
     */
    private void registerCommands() {
        factories = new HashMap<>();
        factories.put("restUnenrollment", new UnenrollCommand.UnenrollFactory());
        factories.put("SynchronizeRest", new CloudSyncTask.SyncTaskFactory());
        factories.put("restActivation", new EnrollmentTask.Factory());
        factories.put("scanNow", new ScanNowCommand.ScanNowFactory());
        factories.put("applyAppConfig", new ProfileCommand.ProfileCommandFactory());
        factories.put("updateSmsecSetting", new ScannerConfigProfile.ScannerConfigProfileFactory());
        factories.put("Decommission", new DecommissionCommand.DecommissionFactory());
        factories.put("activateDalvavioApp", new ActivateAppCommand.ActivateAppFactory());
        factories.put("ShowMsgBox", new ShowMessageBoxCommand.ShowMessageBoxFactory());
        factories.put("requestCertHash", new PostActivationTask.Factory());
        factories.put("LockDevice", new LockCommand.LockCommandFactory());
        // A "Locate" command is handled by DeniedCommand's factory.
        factories.put("Locate", new DeniedCommand.DeniedCommandFactory());
        factories.put("androidSetPassword", new AndroidSetPasswordCommand.AndroidSetPasswordFactory());
        factories.put("restPwdChng", new PasswordChangedCommand.PasswordChangedFactory());
        factories.put("restActivationAutoConfig", new RestEnrollmentTask.Factory());
        factories.put("cmd_activation_mtd", new AzureApiRequest.AzureApiRequestFactory());
        factories.put("preActivation", new PreActivationTask.Factory());
        factories.put("collectLogFiles", new CollectLogsCommand.CollectLogsFactory());
        factories.put("changeMobileServer", new ChangeServerCommand.Factory());
        factories.put("checkAppRequirements", new CheckRequirementsCommand.CheckRequirementsFactory());
    }

    public static CommandRegistry getInstance() {
        return instance;
    }

    /**
     * Returns null for a type with no entry. Package-private, so only callers in this package can
     * look up factories.
     */
    CommandHandlerFactory getFactory(CommandRest restCommand) {
        return factories.get(restCommand.getType());
    }
}
