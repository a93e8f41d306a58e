/*
 * Handles the "scanNow" command by starting ScannerService with the "start_background_scan"
 * action. It reports 0 as soon as the start request is made, without waiting for the scan to run
 * or finish.
 */
package com.dalvavio.smsec.cloud.commands;

import android.content.Context;
import android.content.Intent;

import app.command.CommandHandler;
import app.command.CommandHandlerFactory;
import command.TransitionCommandHandler;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;

public class ScanNowCommand extends TransitionCommandHandler {

    private ScanNowCommand(Context context) {
        super(context);
    }

    @Override
    public int execute() {
        Intent intent = new Intent(getContext(), ScannerService.class);
        intent.setAction("start_background_scan");
        getContext().startService(intent);
        sendResult(0);
        return 0;
    }

    public static class ScanNowFactory implements CommandHandlerFactory {
        @Override
        public CommandHandler createHandler(Context context) {
            return new ScanNowCommand(context);
        }
    }
}
