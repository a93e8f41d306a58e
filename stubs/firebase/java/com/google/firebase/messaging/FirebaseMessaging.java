// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging is not served): the
// members the app calls. There is no FCM server, so the registration token is made on the device
// (random, kept until deleteToken) and messages arrive only as intents to the app's
// FirebaseMessagingService (see that class).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        return Tasks.forResult(null);
    }
}
