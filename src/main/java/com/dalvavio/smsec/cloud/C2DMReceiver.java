/*
 * Receives C2DM push callbacks and turns them into local actions. A new registration, or a message
 * carrying a "command" or "cmd" extra, makes CommandDispatcher request commands. A "ch" extra is
 * Base64-decoded and passed to CertificateHashStore. Unregistration and errors are only logged
 * through TraceLog, and a message without extras is dropped before any key is read.
 */
package com.dalvavio.smsec.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.c2dm.C2DMBaseReceiver;
import com.dalvavio.smsec.cloud.config.CertificateHashStore;
import com.dalvavio.smsec.cloud.commands.CommandDispatcher;
import com.dalvavio.smsec.core.smsectrace.TraceLog;

/**
 * Clients use this class to receive push notifications from the C2DM service.
 */
public class C2DMReceiver extends C2DMBaseReceiver {

    public C2DMReceiver() {
        // The string is handed to the C2DM base receiver as its sender identifier.
        super("push-sender@mail.example");
    }

    @Override
    public void onRegistered(final Context context, final String registrationId) {
        TraceLog.info("C2DM", "Registration ID arrived: " + registrationId);
        // A new registration triggers the same command request that a command push does.
        CommandDispatcher.requestCommands(context);
    }

    @Override
    public void onUnregistered(final Context context) {
        TraceLog.debug("C2DM", "unregistered");
    }

    @Override
    protected void onMessage(final Context context, final Intent intent) {
        TraceLog.debug("C2DM", "C2DMessage received");
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            TraceLog.error("C2DM", "Bundle contains no extras, ignoring message");
            return;
        }

        // The hash check and the command check are independent, so one message can update hashes
        // and also trigger a fetch.
        final String value = extras.getString("ch");
        if (value != null) {
            applyCertificateHashes(value, context);
        }

        final String c = extras.getString("command");
        final String cd = extras.getString("cmd");
        // Only whether either key is present matters; its value is never read.
        if (c != null || cd != null) {
            CommandDispatcher.requestCommands(context);
        }

    }

    private void applyCertificateHashes(String ch, Context context) {
        CertificateHashStore store = CertificateHashStore.getInstance(context);
        // The URL-safe alphabet expects '-' and '_' in place of '+' and '/', and NO_WRAP means the
        // input has no line breaks.
        byte[] binaryData = Base64.decode(ch, Base64.URL_SAFE | Base64.NO_WRAP);
        if (binaryData != null) {
            TraceLog.info("C2DM", "Got certificate hashes");
            store.updateCertificateHashes(binaryData);
        }
    }

    @Override
    public void onError(final Context context, final String errorId) {
        TraceLog.error("C2DM", "Error occured: " + errorId);
    }
}
