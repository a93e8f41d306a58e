package com.dalvavio.smsec;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.plugin.scanner.service.ScannerService;

/**
 * Messages of the app to its services.
 */
public final class SmSecMsgReceiver {

    private SmSecMsgReceiver() {
    }

    /**
     * Starts the initial scan of the scanner service when run.
     */
    public static class InitialScanStarter implements Runnable {

        private final Context context;

        public InitialScanStarter(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void run() {
            context.startService(new Intent(context, ScannerService.class).setAction("start_initial_scan"));
        }
    }
}
