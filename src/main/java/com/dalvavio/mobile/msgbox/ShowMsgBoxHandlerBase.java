/*
 * Handles a message box command. It reads the title, the Base64 text and the optional send time
 * and link from the command parameters, stores the message in MessageDatabase, and reports 0 or -6
 * through sendResult. It then has the subclass show a notification and registers a one-shot
 * NotificationReceiver for an action that ends with the command id. When that notification's
 * pending intent fires, the receiver unregisters itself, asks the subclass to cancel the
 * notification, and starts the subclass's activity with the message details as extras.
 */
package com.dalvavio.mobile.msgbox;

import logging.TraceLog;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import app.messagebox.MessageDatabase;

import app.command.CommandHandler;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandParameter;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import app.startup.ResourceIds;


import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Performs all required actions to show the message box:
 * <ul>
 *     <li>decoding base64 encoded message</li>
 *     <li>inserting the message into the db</li>
 *     <li>storing the time (always UTC!)</li>
 *     <li>showing a notification</li>
 * </ul>
 */
public abstract class ShowMsgBoxHandlerBase extends CommandHandler {

    public ShowMsgBoxHandlerBase(Context context) {
        super(context);
    }

    @Override
    public int execute() {
        TraceLog.logInfoWithTag("MessageBox", "handling '" + getCommand().getType() + "' command");

        CommandParameter cmdParam = getCommand().getParameter("title");

        // A missing title, a null value and an empty value all end the command with -6 before
        // anything is stored, and the code is both sent and returned; the text is checked the same
        // way next.
        if (cmdParam == null || cmdParam.getValue() == null || cmdParam.getValue().length() == 0) {
            TraceLog.logWarnWithTag("MessageBox", "mandatory parameter 'title' is not set, aborting command execution with error -6");
            sendResult(-6);
            return -6;
        }

        final String title = cmdParam.getValue();

        cmdParam = getCommand().getParameter("text");

        if (cmdParam == null || cmdParam.getValue() == null || cmdParam.getValue().length() == 0) {
            TraceLog.logWarnWithTag("MessageBox", "mandatory parameter 'text' is not set, aborting command execution with error -6");
            sendResult(-6);
            return -6;
        }

        final String text = cmdParam.getValue();

        cmdParam = getCommand().getParameter("timeSent");
        if (cmdParam == null || cmdParam.getValue() == null || cmdParam.getValue().length() == 0) {
            TraceLog.logWarnWithTag("MessageBox", "optinal parameter 'timeSent' is not set");
        }
        // A parameter that is present but empty still yields an empty string here, which then
        // fails to parse below, so the current time is kept.
        String timeSent = cmdParam != null ? cmdParam.getValue() : null;

        cmdParam = getCommand().getParameter("url");
        String url = null;
        if (cmdParam != null && cmdParam.getValue() != null && cmdParam.getValue().length() != 0) {
            url = cmdParam.getValue();
        }
        else{
            TraceLog.logWarnWithTag("MessageBox", "optinal parameter 'url' is not set");
        }

        final String decodedTitle = title;
        // Only the text is Base64-decoded, and the title is used as received; text that cannot be
        // decoded becomes an empty string instead of aborting the command.
        final String decodedText = decodeBase64(text);

        final Date now =  new Date();
        // The pattern needs milliseconds and a literal Z, so a send time without the fraction, or
        // with an offset such as +01:00, throws inside the try and sentTime stays at the current
        // time.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        long sentTime = now.getTime();
        if(timeSent != null) {
            try {
                Date date = dateFormat.parse(timeSent);
                sentTime = date.getTime();
            } catch (Exception x) {
                TraceLog.logWarnWithTagAndThrowable("MessageBox", "Cannot parse timeSent", x);
            }
        }

        MessageDatabase store = new MessageDatabase(getContext());
        // The value that insertMessage returns is later passed to the activity as the ID extra,
        // and the database is closed after this single insert.
        long timestamp = store.insertMessage(decodedTitle, decodedText, sentTime, 0);
        store.close();

        // Appending the command id gives each command its own action, so each receiver reacts only
        // to its own notification; setPackage limits the broadcast to this app.
        Intent intent = new Intent("de.dialogs.smartman.messageBoxNotification"+getCommand().getCommandId());
        intent.setPackage(getContext().getPackageName());
        // The current time, cut to an int, is used as the request code so that successive commands
        // get separate pending intents instead of reusing one.
        PendingIntent pi = PendingIntent.getBroadcast(getContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        showNotification(getContext().getString(ResourceIds.appTitle), pi);

        // Registering on the application context keeps the receiver alive after this handler is
        // gone, and RECEIVER_NOT_EXPORTED accepts broadcasts from this app only.
        getContext().getApplicationContext().registerReceiver(
                new NotificationReceiver(getCommand(), decodedTitle, decodedText, now.getTime(), url, timestamp),
                new IntentFilter("de.dialogs.smartman.messageBoxNotification" + getCommand().getCommandId()),
                Context.RECEIVER_NOT_EXPORTED);

        sendResult(0);
        return 0;
    }

    protected abstract void cancelNotification();

    public abstract void showNotification(String title, PendingIntent pi);

    public abstract Class <?> getActivityClass();

    /**
     * Decodes the message contained in the message box.
     * Internally it uses {@link android.util.Base64#decode(String, int)} with {@link android.util.Base64#DEFAULT}.
     *
     * @param text The Base64-encoded text of the message box
     *
     * @return  The decoded text of the message box.
     * The result is an empty string if the decoding process has failed.
     */
    public String decodeBase64(String text) {
        final String result;
        try {
            final byte[] decodedBytes = Base64.decode(text, Base64.DEFAULT);
            // The bytes are turned into a String with the platform default charset, which is UTF-8
            // on Android; for example, "SGk=" becomes "Hi".
            result = new String(decodedBytes);
        } catch (IllegalArgumentException iax) {
            // If the Base64 decoding fails, the text cannot be used and an empty text is returned.
            TraceLog.logWarnWithTagAndThrowable("MessageBox", "Cannot decode text", iax);
            return "";
        }
        return result;
    }

    protected class NotificationReceiver extends BroadcastReceiver {

        CommandRest command;
        String title;
        String text;
        final long timeSent;
        private final String url;
        private final long id;

        public NotificationReceiver(CommandRest command, String title, String text, long timeSent, String url, long id) {
            this.command = command;
            this.title = title;
            this.text = text;
            this.timeSent = timeSent;
            this.url = url;
            this.id = id;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            TraceLog.logDebugWithTag("MessageBox", String.format("intent received: [%s]", intent.toString()));

            // Unregistering first makes the receiver one-shot, so a second broadcast with the same
            // action finds no receiver.
            context.getApplicationContext().unregisterReceiver(this);
            cancelNotification();

            Intent startIntent = new Intent("com.dalvavio.mobilecontrol.client.android.action.START_ACTIVITY");
            startIntent.setClass(context, getActivityClass());
            // NEW_TASK is needed because a receiver context is not an activity, and CLEAR_TOP
            // brings an existing instance of the activity forward instead of stacking another.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntent.putExtra("command", command);
            startIntent.putExtra("title", title);
            startIntent.putExtra("text", text);
            startIntent.putExtra("url", url);
            startIntent.putExtra("ID", id);
            context.startActivity(startIntent);
        }
    }
}
