/*
 * Reacts to cloud push callbacks. A new registration id and any command message both trigger a
 * cloud sync, and a message carrying certificate hashes updates the certificate store.
 * Registration errors and unregistration are only logged. Message handling reads only the intent
 * extras and drops messages that have none.
 */
package com.dalvavio.smsec.receiver;

import logging.TraceLog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.c2dm.C2DMBaseReceiver;
import com.dalvavio.smsec.cloud.certificates.CertificateStore;
import com.dalvavio.smsec.cloud.commands.CloudCommands;

/**
 * Broadcast Receiver that receives messages from the cloud
 */
public class C2DMReceiver extends C2DMBaseReceiver {

    public C2DMReceiver() {
        super("c2dm-sender@push.example");
    }

    // registration id arrived
    @Override
    public void b(Context ctx, String registrationId) {
        TraceLog.logDebugWithTag("C2DM","Registration ID arrived: "+registrationId);
        CloudCommands.triggerSync(ctx);
    }

    // registration error
    @Override
    public void a(Context ctx, String err_msg) {
        TraceLog.logErrorWithTag("C2DM", "Error occured: " + err_msg);
    }

    // message received
    @Override
    protected void a(Context ctx, Intent intent) {
        TraceLog.logInfoWithTag("C2DM", "C2DMessage received");
        Bundle extras = intent.getExtras();

        if (extras == null) {
            TraceLog.logErrorWithTag("C2DM", "Bundle contains no extras, ignoring message");
            return;
        }

        // The ch and command checks are independent, so a single message can both update the
        // certificate hashes and trigger a sync.
        String ch=extras.getString("ch");
        if(ch!=null) {
            handleCertificateHashes(ch, ctx);
        }

        String cmd=extras.getString("command");
        String m=(String)extras.getString("cmd");
        // The values of command and cmd are never read; the presence of either key is enough to
        // trigger a sync.
        if (cmd != null || m != null) {
            CloudCommands.triggerSync(ctx);
        }
    }
    
    private void handleCertificateHashes(String ch, Context ctx) {
        CertificateStore cc=CertificateStore.getInstance(ctx);
        // Flag value 10 is the sum of Base64.URL_SAFE (8) and Base64.NO_WRAP (2); the decoded
        // bytes are handed to the store as one array without being parsed here.
        byte[] hashes = Base64.decode(ch, 10); //10 := URL_SAFE | NO_WRAP
        if (hashes!=null) {
            TraceLog.logDebugWithTag("C2DM", "Got certificate hashes");
            cc.setCertificateHashes(hashes);
        }
    }

    // unregistered
    @Override
    public void a(Context context) {
        TraceLog.logInfoWithTag("C2DM", "unregistered");
    }
}
