package activation;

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

import logging.TraceLog;

/**
 * This service can be implemented to receive and send Activation data. The service allows customized
 * handling of the activation procedure.
 *
 */
public abstract class ActivationService extends Service {

    /**
     * This object is needed to handle underlying service binding.
     */
    private final Messenger messenger = new Messenger(new ServiceHandler(this));

    /**
     * This method has to return a string containing the information that will be send to the client
     * application.
     *
     * @return activation data in form of JSON string
     */
    public abstract String getActivationData();

    /**
     * This method will be called if activation data are received. This procedure will use string as
     * raw data, the implementation of receiveData has to take care about parsing the data to
     * ActivationData object.
     *
     * @param data raw data as received from client side
     */
    public abstract void receiveData(String data);

    public abstract void triggerActivation(String data);

    public abstract void triggerSync();


    public abstract void triggerDecommission();

    public void receiveIAmHere(String data){

    }

    public void markDecommission(String data){

    }

    public abstract void changeServerData(String data);

    /**
     * Returns the binding for the underlying service included in ActivationService.
     *
     * @param intent intent that is used for establishing the binding
     * @return {@link IBinder} object for the underlying service binding
     */
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private static final class ServiceHandler extends Handler {

        private final WeakReference<ActivationService> serviceRef;

        public ServiceHandler(ActivationService service) {
            serviceRef = new WeakReference<ActivationService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            Context service = serviceRef.get();
            if (service == null) {
                TraceLog.logErrorWithTag("ActivationService", "Context is null");
                super.handleMessage(msg);
                return;
            }
            String data;
            switch (msg.what) {
                case ActivationDataSyncer.MSG_QUERY_DATA:
                    TraceLog.logInfoWithTag("ActivationService", "QUERY DATA");
                    Bundle activationData = new Bundle();
                    activationData.putString(ActivationDataSyncer.DATA_NAME, serviceRef.get().getActivationData());
                    Message reply = Message.obtain(null, ActivationDataSyncer.MSG_QUERY_DATA);
                    reply.setData(activationData);
                    try {
                        msg.replyTo.send(reply);
                    } catch (RemoteException rex) {
                        TraceLog.logWarnWithTagAndThrowable("ActivationService", "Unable to return activation data.", rex);
                    }
                    break;
                case ActivationDataSyncer.MSG_SEND_DATA:
                    TraceLog.logInfoWithTag("ActivationService", "SEND DATA");
                    data = msg.getData().getString(ActivationDataSyncer.DATA_NAME);
                    serviceRef.get().receiveData(data);
                    break;
                case ActivationDataSyncer.MSG_TRIGGER_ACTIVATION:
                    TraceLog.logInfoWithTag("ActivationService", "TRIGGER_ACTIVATION");
                    data = msg.getData().getString(ActivationDataSyncer.DATA_NAME);
                    TraceLog.logDebugWithTag("ActivationService", "Data: " + data);
                    serviceRef.get().triggerActivation(data);
                    break;
                case ActivationDataSyncer.MSG_TRIGGER_DECOMMISSION:
                    TraceLog.logInfoWithTag("ActivationService", "TRIGGER_DECOMMISSION ");
                    serviceRef.get().triggerDecommission();
                    break;
                case ActivationDataSyncer.MSG_TRIGGER_SYNC:
                    TraceLog.logInfoWithTag("ActivationService", "TRIGGER_SYNC");
                    serviceRef.get().triggerSync();
                    break;
                case ActivationDataSyncer.MSG_SEND_I_AM_HERE:
                    data = msg.getData().getString(ActivationDataSyncer.DATA_NAME);
                    TraceLog.logInfoWithTag("ActivationService", "Received 'I AM _HERE' message from " + data);
                    if(serviceRef.get() != null) {
                        serviceRef.get().receiveIAmHere(data);
                    }else{
                        TraceLog.logInfoWithTag("ActivationService","No ActivationDataSncService available");
                    }
                 break;
                case ActivationDataSyncer.MSG_SEND_MARK_DECOMMISSION:
                    TraceLog.logInfoWithTag("ActivationService", "MARK DECOMMISSION");
                    data = msg.getData().getString(ActivationDataSyncer.DATA_NAME);
                    serviceRef.get().markDecommission(data);
                    break;
                case ActivationDataSyncer.MSG_CHANGE_SERVER_DATA:
                    TraceLog.logInfoWithTag("ActivationService", "CHANGE_SERVER_DATA");
                    data = msg.getData().getString(ActivationDataSyncer.DATA_NAME);
                    TraceLog.logDebugWithTag("ActivationService", "Data: " + data);
                    serviceRef.get().changeServerData(data);
                    break;
                case ActivationDataSyncer.MSG_QUERY_CERT_HASHES:
                    TraceLog.logInfoWithTag("ActivationService", "QUERY_CERT_HASHES");
                    Bundle settingsBundle = new Bundle();
                    Message message = Message.obtain(null, ActivationDataSyncer.MSG_QUERY_CERT_HASHES);
                    message.setData(settingsBundle);
                    try {
                        msg.replyTo.send(message);
                    } catch (RemoteException e) {
                        Log.i("ActivationService", "Unable to return policy settings to PolicySyncer.");
                    }
                    break;
                default:
                    TraceLog.logErrorWithTag("ActivationService", "UNKONWN");
                    super.handleMessage(msg);
            }

        }
    }
}
