package app.rest;

import android.content.Context;
import android.util.Base64;

import api.RestConfig;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandParameter;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import logging.TraceLog;

import org.apache.commons.io.FilenameUtils;

/**
 * Deploys REST commands by handing them to {@link #executeCommand}.
 */
public abstract class CommandDeployer {
    private final Context context;
    private final RestConfig restConfig;

    public CommandDeployer(Context context, RestConfig restConfig) {
        this.context = context;
        this.restConfig = restConfig;
    }

    private CommandRest buildCommandRest(RestCommand command) {
        // create resulting object
        CommandRest rest = new CommandRest();

        // copy command data
        rest.setType(command.getCommandType());
        rest.setCommandId(command.getCommandId());
        rest.setTransitionId(command.getTransitionId());

        // get parameters for command
        List<CommandParameter> params = command.getParameters();

        // check if there are any params
        if (!params.isEmpty()) {
            // yes, add them all to the CommandRest object
            for (CommandParameter p : params) {
                rest.addParameter(p);
            }
        }

        return rest;
    }

    private CommandRest buildCommandFileRest(RestCommand command) {
        CommandRest rest;

        // The payload must be valid Base64; decoding happens before any file is touched.
        byte[] payloadData = decodeCommandPayload(command);

        // check if payload could be written to file
        if (!writeCommandFile(command, payloadData)) {
            TraceLog.logWarnWithTag("REST", "cannot create command file for " + command.getCommandId());
            return null;
        }

        // build the rest object
        rest = buildCommandRest(command);

        // add filename as parameter
        rest.addParameter("file", command.getCommandId());

        return rest;
    }

    private boolean writeCommandFile(final RestCommand command, final byte[] data) {
        // get the command path
        File commandDirectory = restConfig.getCommandDirectory();

        // check if there are old command files
        File[] files = commandDirectory.listFiles();
        if (files != null) {
            // delete old files
            for (File f : files) {
                f.delete();
            }
        }

        // build target file
        File targetFile = new File(commandDirectory, FilenameUtils.getName(command.getCommandId()));
        FileOutputStream fos = null;

        try {
            // open stream
            fos = new FileOutputStream(targetFile);

            // write payload data
            fos.write(data);
            fos.flush();
            // The second close in the finally block has no further effect on a closed stream.
            fos.close();

            // return success
            return true;
        } catch (FileNotFoundException ex) {
            TraceLog.logErrorWithTag("REST", "cannot write file " + targetFile.toString());
        } catch (IOException ex) {
            TraceLog.logErrorWithTag("REST", "cannot write file " + targetFile.toString());
        } finally {
            if (fos != null) {
                try {
                    // close stream
                    fos.close();
                } catch (IOException ex) {
                    // close failed
                    TraceLog.logErrorWithTag("REST", "cannot close file " + targetFile.toString());
                }
            }
        }

        // return failure
        return false;
    }

    public void deployCommands(List<RestCommand> commands) {
        // nothing to do without commands
        if (commands == null || commands.isEmpty()) {
            return;
        }

        // Setup runs once before the first command, and only when there are commands.
        CommandSetup.prepare(restConfig);

        // apply all commands
        for (RestCommand command : commands) {
            // Commands run in list order; a command that can't be built is logged and skipped.
            deployCommand(command);
        }
    }

    public void deployCommand(RestCommand command) {
        CommandRest rest;

        // check if command has payload
        if (command.getCommandPayload() != null
                && command.getCommandPayload().length() != 0
                && !command.getCommandPayload().equals("null")) {
            // yes, has payload. write payload file and return associated CommandRest object
            rest = buildCommandFileRest(command);
        } else {
            // simple command, build rest object
            rest = buildCommandRest(command);
        }

        // check if building the REST object worked
        if (rest != null) {
            // yes, build and execute
            TraceLog.logInfoWithTag("REST", "Applying command " + command.getCommandType() + ", UID: " + command.getCommandId());

            executeCommand(context, rest);
        } else {
            TraceLog.logWarnWithTag("REST", "Cannot deploy command " + command.getCommandId());
        }
    }

    public byte[] decodeCommandPayload(RestCommand command) {
        // NO_WRAP decoding; invalid Base64 makes decode throw IllegalArgumentException.
        return Base64.decode(command.getCommandPayload(), Base64.NO_WRAP);
    }

    public abstract void executeCommand(Context context, CommandRest commandRest);

}
