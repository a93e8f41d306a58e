package com.dalvavio.smsec.core.smsectrace;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import logging.CrashMessages;
import logging.TraceLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class LogCollectReceiver extends BroadcastReceiver {
    private static final String TAG = "LogCollectReceiver";

    @SuppressLint("PackageManagerGetSignatures")
    private static PackageInfo getPackageInfoWithSignatures(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    }

    /**
     * Check if the SMC app is installed and signed with the same certificate as this app.
     * This method is synchronized to prevent simultaneous calls.
     *
     * @param context Context of this receiver
     * @return True, if both apps carry the same single signature, false otherwise
     */
    public static synchronized boolean isTrustedSender(final Context context){
        PackageInfo smcInfo;

        try {
            smcInfo = getPackageInfoWithSignatures(context, "com.dalvavio.mobilecontrol.client.android");
        } catch (PackageManager.NameNotFoundException ignored) {
            return false; // SMC does not exist, sender is not trusted!
        }

        if (smcInfo == null || smcInfo.signatures == null || smcInfo.signatures.length != 1) {
            TraceLog.logWarnWithTag(TAG, "SMC not found");
            return false;
        }

        PackageInfo ownInfo;
        try {
            ownInfo = getPackageInfoWithSignatures(context, context.getPackageName());
        } catch (PackageManager.NameNotFoundException ignored) {
            return false; // should never happen, own package must exist
        }

        if (ownInfo == null || ownInfo.signatures == null || ownInfo.signatures.length != 1) {
            return false;
        }

        // same signature? If so then consider both apps as one single logical app, allowing to broadcast between those both
        if (ownInfo.signatures[0].equals(smcInfo.signatures[0])) {
            return true;
        }

        TraceLog.logWarnWithTag(TAG, "Invalid sender of broadcast!");

        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.dalvavio.SYNC_COLLECT_LOG".equals(intent.getAction())
                && isTrustedSender(context)) {
            boolean isSend = intent.getBooleanExtra("SEND_LOG", false);
            String path = intent.getStringExtra("LOG_PATH");

            if (!isSend && path != null && !path.isEmpty()) {
                File dataDir = new File(path);
                if (dataDir.exists()) {
                    if(!TraceLog.isStorageReady(context)){
                        // write a hint to the log folder that no logfile is available
                        String packageName = context.getApplicationInfo().packageName;
                        File problemFile = new File(dataDir, "settings." + packageName + ".dalvavio.log");
                        try (FileOutputStream out = new FileOutputStream(problemFile)) {
                            String text = context.getString(CrashMessages.tracingLabel) + " deactivated! No logfile available for " + packageName +"!";
                            out.write(text.getBytes(StandardCharsets.UTF_8));
                        } catch(IOException e) {
                            TraceLog.logWarnWithTag(TAG, "could not create settings hint.");
                        }
                    }
                    SendTraceMail.sendLogFiles(context, dataDir, null);
                }
            } else if (isSend) {
                SendTraceMail.sendLogFiles(context, null, "com.dalvavio.SYNC_SEND_LOG");
            }
        }
    }
}
