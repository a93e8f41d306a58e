/*
 * Collects the app's trace and log files into one ZIP, signs it and uploads it to the address in
 * the command's url parameter. The steps run in order: register the ANR trace file and the
 * exported log with SendTraceMail, write the logs into a collect directory, zip that directory,
 * clear the loose files, sign the ZIP, upload. If signing fails or the upload returns anything but
 * 200, -500 is reported; a 200 tells CloudEngine the command finished.
 */
package com.dalvavio.smsec.cloud.commands;

import android.content.Context;

import app.cloud2.CloudSettings;
import app.command.CommandHandler;
import app.command.CommandHandlerFactory;
import app.rest.RequestSigner;
import app.rest.RestClient;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandParameter;
import com.dalvavio.smsec.cloud.CloudEngine;
import com.dalvavio.smsec.core.datastore.log.LogExporter;
import com.dalvavio.smsec.core.smsectrace.SendTraceMail;

import command.TransitionCommandHandler;

import java.io.File;
import java.net.HttpURLConnection;

import logging.TraceLog;
import logging.ZipUtil;

public class CollectLogsCommand extends TransitionCommandHandler {
    public static class CollectLogsFactory implements CommandHandlerFactory {
        public CollectLogsFactory() {
        }

        @Override
        public CommandHandler createHandler(Context context) {
            return new CollectLogsCommand(context);
        }
    }

    private CollectLogsCommand(Context context) {
        super(context);
    }

    @Override
    public int execute() {
        // Stays null when the command has no url parameter, and is passed to uploadLogFile as it
        // is.
        String url = null;
        CommandParameter urlParam = getCommand().getParameter("url");
        if (urlParam != null) {
            url = urlParam.getValue();
        }
        File anrFile = new File(LogExporter.getAnrDirectory(), LogExporter.getTraceFileName());
        SendTraceMail.setTraceFiles(anrFile,
                LogExporter.exportLog(getContext()));
        File logDir = new File(TraceLog.getLogDirectory(getContext(), "app_log_collect"));
        // A failed mkdirs is only logged, and the later steps still run against the missing
        // directory.
        if (!logDir.exists() && !logDir.mkdirs()) {
            TraceLog.logErrorWithTag("CollectLogsCommand", "mkdirs failed.");
        }
        File zipFile = new File(logDir, "dalvavio_logs.zip");
        String zipName = zipFile.getAbsolutePath();

        // The ZIP from an earlier run sits inside logDir, so it is removed before the directory is
        // filled and zipped again.
        if (zipFile.exists() && !zipFile.delete()) {
            TraceLog.logErrorWithTag("CollectLogsCommand", "failed to delete ZIP file.");
        }

        SendTraceMail.sendLogFiles(getContext(), logDir, null);
        // compress log files into ZIP container
        ZipUtil.zipPath(logDir.getAbsolutePath(), zipName);
        // Clearing comes after zipPath has returned, so the files are already inside the ZIP.
        SendTraceMail.clearLogDirectory(getContext(), logDir);
        // A null signature means nothing is uploaded and -500 is reported.
        String content = RequestSigner.signFile(getContext(), CloudSettings.getInstance(getContext()), zipFile);
        if (content != null) {
            RestClient client = new RestClient(getContext(),
                    CloudSettings.getInstance(getContext()));
            int returnCode = client.uploadLogFile(url, content, zipFile);
            TraceLog.logInfoWithTag("CollectLogsCommand", "sending log file returned: " + returnCode);
            // Codes other than 200 report -500, and only exactly 200 finishes the command.
            // execute returns 0 in all cases.
            if (returnCode != HttpURLConnection.HTTP_OK) {
                sendResult(-500);
            } else {
                // Report the command as finished.
                CloudEngine.getInstance(getContext()).onCommandFinished(command, 0);
            }
        } else {
            sendResult(-500);
        }
        return 0;
    }
}
