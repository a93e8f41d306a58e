/*
 * Receives Baidu Cloud Push callbacks and hands each one to an app component. Timestamp checks go
 * to TimestampHistory, a channel id is decoded into certificate hashes for CertificateHashStore,
 * and settings or app sync requests start either CommandSync or SyncController.
 */
package com.dalvavio.smsec.baidu;

import android.content.Context;
import android.util.Base64;

import com.dalvavio.baiducloudpush.BaiduCloudPushBaseReceiver;
import com.dalvavio.smsec.cloud.activation.SyncController;
import com.dalvavio.smsec.cloud.certificates.CertificateHashStore;
import com.dalvavio.smsec.cloud.commands.CommandSync;
import com.dalvavio.smsec.core.smsectrace.TraceLog;

import push.message.timestamp.util.TimestampHistory;

public class SMSecBaiduCloudPushReceiver extends BaiduCloudPushBaseReceiver {
    @Override
    protected boolean isNewTimestamp(Context context, long timestamp) {
        return TimestampHistory.isNewTimestamp(context, timestamp);
    }

    @Override
    protected void handleChannel(Context context, String channelId) {
        CertificateHashStore certController = CertificateHashStore.getInstance(context);
        // The channel id is read as URL-safe Base64 without line wraps, so '-' and '_' stand for
        // '+' and '/'. The decoded bytes are stored whole as the certificate hash set.
        byte[] certs = Base64.decode(channelId, Base64.URL_SAFE | Base64.NO_WRAP);
        if (certs != null) {
            TraceLog.e("BAIDUR", "Got certificate hashes from BCP");
            certController.setCertificateHashes(certs);
        }
    }

    @Override
    protected void syncSettings(Context context) {
        CommandSync.startSync(context);
    }

    @Override
    protected void syncApp(Context context, String appId) {
        // The literal comes first, so a null appId fails the match and takes the command sync
        // branch. Only "smc" triggers the package-specific sync, on the application context.
        if ("smc".equals(appId)) {
            SyncController.getInstance(context.getApplicationContext())
                    .triggerSync("com.dalvavio.mobilecontrol.client.android");
        } else {
            CommandSync.startSync(context);
        }
    }
}
