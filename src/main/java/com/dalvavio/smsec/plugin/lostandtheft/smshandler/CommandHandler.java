package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

import android.content.Context;

/**
 * Runs one loss and theft command on the worker thread of {@link SmsHandlerService}.
 */
public interface CommandHandler {

    /**
     * @param context    application context
     * @param fromNumber the trusted number the command came from (null for internal events)
     * @param message    the text after the password, may be null or empty
     */
    void handleCommand(Context context, String fromNumber, String message);
}
