/*
 * Receives push messages and tokens from Firebase Cloud Messaging. A message with a "cmd" key
 * starts a server synchronize through CommandStarter. A message with both "title-loc-key" and
 * "attestation-id" is handed to UserActivityVerificationNotifier to check that attestation. A new
 * token is stored with its arrival time, and in special device mode a synchronize is started at
 * once.
 */
package com.dalvavio.smsec.cloud.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalvavio.smsec.cloud.useractivityverification.UserActivityVerificationNotifier;

import app.push.FcmTokenManager;
import android.PowerRestrictionChecker;
import command.CommandStarter;
import logging.TraceLog;

import java.util.Map;

public class SMSecFcmMessageListenerService extends FirebaseMessagingService {

    /**
     * Both keys must be present; the title value is only checked for presence, and only the
     * attestation id is passed on.
     */
    private void handleAttestationMessage(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title-loc-key");
        String attestationId = data.get("attestation-id");

        if(title != null && attestationId != null) {
            TraceLog.logDebugWithTag("FCM", "got new UA notification! id" + attestationId);
            UserActivityVerificationNotifier.getInstance().checkAttestation(getApplicationContext(), attestationId);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        TraceLog.logInfoWithTag("FCM", "FCMessage received");
        Map<String, String> data = remoteMessage.getData();
        // An empty payload is dropped.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Any exception from starting the sync or from the attestation check is logged and
        // swallowed, so it does not escape onMessageReceived.
        try {
            TraceLog.logDebugWithTag("FCM","Message arrived: " + data);
            String chatMsg = data.get("cmd");
            // Only the presence of "cmd" counts; its value is never read.
            if(chatMsg != null) {
                // start sync command by CommandStarter
                CommandStarter.startSynchronize(this);
            }

            // check for Userattestation specific notifications
            handleAttestationMessage(remoteMessage);
        } catch (Exception e) {
            TraceLog.logErrorWithThrowable("FCM", e);
        }
    }

    @Override
    public void onNewToken(String token) {
        TraceLog.logInfoWithTag("FCM", "New FCM token received.");
        // The receipt time is stored alongside the token.
        long currentTime = System.currentTimeMillis();
        FcmTokenManager.storeToken(getApplicationContext(), token, currentTime);

        if (PowerRestrictionChecker.isSpecialDeviceMode()) {
            CommandStarter.startSynchronize(getApplicationContext());
        }
    }

}
