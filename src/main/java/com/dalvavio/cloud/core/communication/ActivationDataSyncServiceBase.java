/*
 * Lets client modules bound from other processes exchange activation data with this service by
 * Messenger: onBind hands out the binder of a Messenger whose IncomingHandler receives each
 * Message. The handler switches on msg.what, reads any string payload from the "ActivationData"
 * key of the message bundle, and calls the matching hook, which a subclass implements. The two
 * query codes answer by sending a new Message with the same what code to msg.replyTo, again under
 * the "ActivationData" key. Hooks run on the handler's looper thread, one message at a time.
 */
package com.dalvavio.cloud.core.communication;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.lang.ref.WeakReference;

import logging.Logger;

/**
 * Base class of a service to communicate with client modules.
 *
 */
public abstract class ActivationDataSyncServiceBase extends Service {

    public static final String LOG_TAG = "ActivationService";

    /**
     * Values of Message.what understood by IncomingHandler; clients must send the same numbers,
     * and replies reuse the query code so the client can tell which answer arrived.
     */
    static final int MSG_QUERY_DATA = 1;
    static final int MSG_SEND_DATA = 2;
    static final int MSG_TRIGGER_ACTIVATION = 3;
    static final int MSG_TRIGGER_DECOMMISSION = 4;
    static final int MSG_QUERY_CERT_HASHES = 5;
    static final int MSG_I_AM_HERE = 6;
    static final int MSG_MARK_DECOMMISSION = 7;
    static final int MSG_TRIGGER_SYNC = 8;
    static final int MSG_CHANGE_DATA = 9;


    /**
     * Target we publish for clients to send messages to IncomingHandler.
     */
    private final Messenger mServiceMessenger = new Messenger(new IncomingHandler(this));


    /**
     * Called for MSG_CHANGE_DATA with the bundle string, which is null if the client sent no
     * "ActivationData" entry.
     */
    public abstract void changeServerData(String data);

    /**
     * The service can optionally override this to provide additional functionality
     * when an I AM HERE message is received
     */
    public void handleIamHere(String data) {

    }

    public abstract void storeActivationData(String data);

    public abstract String readActivationData();

    public abstract String readCertificateHashes();

    public abstract void triggerActivation(String data);

    public abstract void triggerDecommission();

    /**
     * The default ignores MSG_MARK_DECOMMISSION; subclasses override it to act on that message.
     */
    public void markDecommission(String data) {

    }

    public abstract void triggerSync();


    /**
     * When binding to the service, we return an interface to our messenger
     * for sending messages to the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    /**
     * Handler of incoming messages from clients.
     */
    private static final class IncomingHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a destroyed service in memory;
         * handleMessage checks it before dispatching.
         */
        private final WeakReference<ActivationDataSyncServiceBase> serviceRef;

        public IncomingHandler(ActivationDataSyncServiceBase serviceInstance) {
            serviceRef = new WeakReference<>(serviceInstance);

        }

        @Override
        public void handleMessage(Message msg) {

            // The service serves as the Context only for this null check; each case fetches it
            // again from the reference.
            Context context = serviceRef.get();
            if (context == null) {
                Logger.logError(LOG_TAG, "Context is null");
                super.handleMessage(msg);

            } else {

                switch (msg.what) {

                case MSG_QUERY_DATA:
                    Logger.logInfo(LOG_TAG, "QUERY DATA");
                    Bundle bundle = new Bundle();

                    // Answers go to the Messenger the client put in msg.replyTo; a RemoteException
                    // there is logged and the reply is dropped.
                    bundle.putString("ActivationData", serviceRef.get().readActivationData());

                    Message message = Message.obtain(null, MSG_QUERY_DATA);
                    message.setData(bundle);
                    try {
                        msg.replyTo.send(message);
                    } catch (RemoteException e) {
                        Logger.logWarningWithException(LOG_TAG, "Unable to return activation data.", e);
                    }
                    break;


                // SEND DATA -----
                case MSG_SEND_DATA:
                    Logger.logInfo(LOG_TAG, "SEND DATA");

                    // The payload arrives as a string under "ActivationData" and is passed on
                    // unparsed to the storage hook.
                    String data = msg.getData().getString("ActivationData");
                    serviceRef.get().storeActivationData(data);
                    break;


                case MSG_CHANGE_DATA:
                    Logger.logInfo(LOG_TAG, "CHANGE_SERVER_DATA");

                    String serverData = msg.getData().getString("ActivationData");
                    Logger.logDebug(LOG_TAG, "Data: " + serverData);

                    serviceRef.get().changeServerData(serverData);
                    break;

                case MSG_TRIGGER_ACTIVATION:
                    Logger.logInfo(LOG_TAG, "TRIGGER_ACTIVATION");

                    String activationData = msg.getData().getString("ActivationData");
                    Logger.logDebug(LOG_TAG, "Data: " + activationData);

                    serviceRef.get().triggerActivation(activationData);
                    break;


                case MSG_TRIGGER_DECOMMISSION:
                    Logger.logInfo(LOG_TAG, "TRIGGER_DECOMMISSION ");
                    serviceRef.get().triggerDecommission();
                    break;

                case MSG_QUERY_CERT_HASHES:
                    Logger.logInfo(LOG_TAG, "QUERY_CERT_HASHES");
                    Bundle queryPoliciesBundle = new Bundle();
                    // Certificate hashes reuse the "ActivationData" key, so clients read both
                    // query replies from the same bundle entry.
                    queryPoliciesBundle.putString("ActivationData", serviceRef.get().readCertificateHashes());
                    Message reply = Message.obtain(null, MSG_QUERY_CERT_HASHES);
                    reply.setData(queryPoliciesBundle);
                    try {
                        msg.replyTo.send(reply);
                    } catch (RemoteException e) {
                        Log.i(LOG_TAG, "Unable to return policy settings to PolicySyncer.");
                    }
                    break;
                case MSG_I_AM_HERE:
                    String clientData = msg.getData().getString("ActivationData");
                    Logger.logInfo(LOG_TAG, "Received 'I AM _HERE' message from " + clientData);

                    // Unlike the other cases, this one checks the reference again before calling
                    // the hook, and only logs when it is gone.
                    if (serviceRef.get() != null) {
                        serviceRef.get().handleIamHere(clientData);
                    } else {
                        Logger.logInfo(LOG_TAG, "No ActivationDataSncService available");
                    }
                    break;

                case MSG_MARK_DECOMMISSION:
                    Logger.logInfo(LOG_TAG, "MARK DECOMMISSION");
                    String coreData = msg.getData().getString("ActivationData");
                    serviceRef.get().markDecommission(coreData);
                    break;
                case MSG_TRIGGER_SYNC:
                    Logger.logInfo(LOG_TAG, "TRIGGER_SYNC");
                    serviceRef.get().triggerSync();
                    break;
                // Unrecognized codes are logged and passed to the base Handler, which does nothing
                // with them.
                default:
                    Logger.logError(LOG_TAG, "UNKONWN");
                    super.handleMessage(msg);
                }
            }
        }
    }


}
