package activation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.lang.ref.WeakReference;

import logging.TraceLog;

/**
 * This class allows to query data of applications. Every application that holds an implementation of
 * {@link ActivationService} can be contacted by using {@link ActivationDataSyncer}.
 *
 * After receiving Activation data, this data are send to {@link #onActivationDataReceived(String)}.
 * Activation data are send to other applications which implement {@link ActivationService}.
 *
 */
public abstract class ActivationDataSyncer {

    protected static final int MSG_QUERY_DATA = 1;
    protected static final int MSG_SEND_DATA = 2;
    protected static final int MSG_TRIGGER_ACTIVATION = 3;
    protected static final int MSG_TRIGGER_DECOMMISSION = 4;
    protected static final int MSG_QUERY_CERT_HASHES = 5;
    protected static final int MSG_SEND_I_AM_HERE = 6;
    protected static final int MSG_SEND_MARK_DECOMMISSION = 7;
    protected static final int MSG_TRIGGER_SYNC = 8;
    protected static final int MSG_CHANGE_SERVER_DATA = 9;
    protected static final String DATA_NAME = "ActivationData";
    private static final String TAG = "ActivationDataSyncer";
    private final Context context;
    private final Messenger messenger;
    private final ServiceConnection queryConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder service) {
            Message message = Message.obtain(null, MSG_QUERY_DATA);
            message.replyTo = messenger;
            try {
                Messenger dataMessenger = new Messenger(service);
                dataMessenger.send(message);
            } catch (RemoteException rex) {
                // data wont be syncend
                TraceLog.logErrorWithTag(TAG, "Unable to query activatioon data.");
                context.unbindService(this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };
    private final ServiceConnection triggerConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder service) {
            // own package name
            String appData = context.getPackageName();
            Bundle bundle = new Bundle();
            bundle.putString(DATA_NAME, appData);
            Message message = Message.obtain(null, MSG_SEND_I_AM_HERE);
            message.setData(bundle);
            try {
                Messenger dataMessenger = new Messenger(service);
                dataMessenger.send(message);
            } catch (RemoteException rex) {
                // data wont be syncend
                TraceLog.logWarnWithTag(TAG, "Unable to trigger activation.");
            }
            context.unbindService(triggerConnection);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    private final ServiceConnection markConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder service) {
            // own package name
            String appData = context.getPackageName();
            Bundle bundle = new Bundle();
            bundle.putString(DATA_NAME, appData);
            Message message = Message.obtain(null, MSG_SEND_MARK_DECOMMISSION);
            message.setData(bundle);
            try {
                Messenger dataMessenger = new Messenger(service);
                dataMessenger.send(message);
            } catch (RemoteException rex) {
                // data wont be syncend
                TraceLog.logWarnWithTag(TAG, "Unable to trigger activation.");
            }
            context.unbindService(markConnection);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    public ActivationDataSyncer(Context context) {
        this.context = context;
        messenger = new Messenger(new SyncHandler(this));
    }

    /**
     * Creates a {@link ServiceConnection} object at any interval this is needed.
     *
     * @return new object on every call, containing the {@link ActivationConnection}
     */
    public ServiceConnection createActivationConnection() {
        return new ActivationConnection();
    }

    /**
     * Creates a {@link ServiceConnection} object at any interval this is needed.
     *
     * @return new object on every call, containing the {@link SyncConnection}
     */
    public ServiceConnection createSyncConnection() {
        return new SyncConnection();
    }

    /**
     * Checks if a package is installed on the device.
     *
     * @param packageName name of the package that will be searched
     * @return true if package is available, false otherwise
     */
    public boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Binds to the implementation of {@link ActivationService} in the given package and queries its
     * activation data.
     *
     * @param packageName package name of application where activation data are queried
     * @return true if it is possible to contact an implementation of {@link ActivationService},
     * otherwise false
     */
    public synchronized boolean queryActivationData(String packageName) {

        Intent intent;
        if ("com.dalvavio.smsec".equals(packageName)) {
            ComponentName cname = new ComponentName(packageName, "com.dalvavio.smsec.cloud.activation.ActivationDataSyncService");
            intent = new Intent("com.dalvavio.cloud.action.ACTIVATION").setComponent(cname);
        } else {
            intent = new Intent("com.dalvavio.cloud.action.ACTIVATION").setPackage(packageName);
        }

        boolean res;
        try {
            res = context.bindService(intent, queryConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception ex) {
            TraceLog.logWarnWithTagAndThrowable(TAG, "No permission to query activation data from \"" + packageName + "\"", ex);
            res = false;
        }

        return res;
    }

    /**
     * This method has to return a string containing the information that will be send to the client
     * application.
     *
     * @return activation data in form of JSON string
     */
    public abstract String getActivationData();

    /**
     * Sends the "I am here" message with this application's package name to the default package.
     */
    public boolean sendIAmHereDefault() {
        return sendIAmHere("com.dalvavio.mobilecontrol.client.android");
    }

    /**
     * Sends the "I am here" message with this application's package name to the given package,
     * if that package is installed.
     */
    public synchronized boolean sendIAmHere(String packageName) {
        if (isPackageInstalled(packageName)) {
            TraceLog.logDebugWithTag(TAG, "send I am here to: " + packageName);
            Intent intent;
            if ("com.dalvavio.smsec".equals(packageName)) {
                ComponentName cname = new ComponentName(packageName, "com.dalvavio.smsec.cloud.activation.ActivationDataSyncService");
                intent = new Intent("com.dalvavio.cloud.action.ACTIVATION").setComponent(cname);
            } else {
                intent = new Intent("com.dalvavio.cloud.action.ACTIVATION").setPackage(packageName);
            }
            boolean res = false;
            try {
                res = context.bindService(intent, triggerConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception ex) {
                context.unbindService(triggerConnection);
                TraceLog.logWarnWithTagAndThrowable(TAG, "No permission to send I am here\"" + packageName + "\"", ex);
            }
            return res;
        } else {
            return false;
        }
    }

    /**
     * Sends the mark decommission message with this application's package name to the default package.
     */
    public boolean sendMarkDecommissionDefault() {
        return sendMarkDecommission("com.dalvavio.mobilecontrol.client.android");
    }

    /**
     * Sends the mark decommission message with this application's package name to the given package,
     * if that package is installed.
     */
    public synchronized boolean sendMarkDecommission(String packageName) {
        if (isPackageInstalled(packageName)) {
            TraceLog.logDebugWithTag(TAG, "send mark decommission: " + packageName);
            Intent intent;
            if ("com.dalvavio.smsec".equals(packageName)) {
                ComponentName cname = new ComponentName(packageName, "com.dalvavio.smsec.cloud.activation.ActivationDataSyncService");
                intent = new Intent("com.dalvavio.cloud.action.ACTIVATION").setComponent(cname);
            } else {
                intent = new Intent("com.dalvavio.cloud.action.ACTIVATION").setPackage(packageName);
            }
            boolean res = false;
            try {
                res = context.bindService(intent, markConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception ex) {
                TraceLog.logWarnWithTagAndThrowable(TAG, "No permission to send makr decommission \"" + packageName + "\"", ex);
            }
            return res;
        } else {
            return false;
        }
    }

    /**
     * Result of {@link #queryActivationData(String)}, data are send to the implementation of this method
     * and can be handled afterwards.
     *
     * @param data activationData data received from synced application as JSON string
     */
    public abstract void onActivationDataReceived(String data);

    /**
     * Binds to the implementation of {@link ActivationService} in the given package and sends the
     * data returned by {@link #getActivationData()} to trigger the activation.
     *
     * @param packageName package name of application where the activation is triggered
     * @return true if it is possible to contact an implementation of {@link ActivationService},
     * otherwise false
     */
    public synchronized boolean triggerActivation(String packageName) {
        TraceLog.logWarnWithTag(TAG, "trigger activation for: " + packageName);
        Intent intent;
        if ("com.dalvavio.smsec".equals(packageName)) {
            ComponentName cname = new ComponentName(packageName, "com.dalvavio.smsec.cloud.activation.ActivationDataSyncService");
            intent = new Intent("com.dalvavio.cloud.action.ACTIVATION").setComponent(cname);
        } else {
            intent = new Intent("com.dalvavio.cloud.action.ACTIVATION").setPackage(packageName);
        }
        ServiceConnection conn = createActivationConnection();
        boolean res = false;
        try {
            res = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            if (!res) {
                TraceLog.logWarnWithTag(TAG, "Unable to bind service for component:" + packageName);
            }
        } catch (Exception ex) {
            TraceLog.logWarnWithTagAndThrowable(TAG, "No permission to send activation data to \"" + packageName + "\"", ex);
            context.unbindService(conn);
        }

        return res;
    }

    /**
     * Binds to the implementation of {@link ActivationService} in the given package and triggers a sync.
     *
     * @param packageName package name of application where the sync is triggered
     * @return true if it is possible to contact an implementation of {@link ActivationService},
     * otherwise false
     */
    public synchronized boolean triggerSync(String packageName) {
        Intent intent;
        if ("com.dalvavio.smsec".equals(packageName)) {
            ComponentName cname = new ComponentName(packageName, "com.dalvavio.smsec.cloud.activation.ActivationDataSyncService");
            intent = new Intent("com.dalvavio.cloud.action.ACTIVATION").setComponent(cname);
        } else {
            intent = new Intent("com.dalvavio.cloud.action.ACTIVATION").setPackage(packageName);
        }
        boolean res;
        try {
            res = context.bindService(intent, createSyncConnection(), Context.BIND_AUTO_CREATE);
        } catch (Exception ex) {
            TraceLog.logWarnWithTagAndThrowable(TAG, "Cannot trigger sync for package \"" + packageName + "\"", ex);
            res = false;
        }

        return res;
    }

    private final class ActivationConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder service) {
            String appData = getActivationData();
            Bundle bundle = new Bundle();
            bundle.putString(DATA_NAME, appData);
            Message message = Message.obtain(null, MSG_TRIGGER_ACTIVATION);
            message.setData(bundle);
            try {
                Messenger dataMessenger = new Messenger(service);
                dataMessenger.send(message);
            } catch (RemoteException rex) {
                // data wont be syncend
                TraceLog.logWarnWithTag(TAG, "Unable to trigger activation.");
            }
            context.unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    }

    private final class SyncConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder service) {
            Message message = Message.obtain(null, MSG_TRIGGER_SYNC);
            try {
                Messenger dataMessenger = new Messenger(service);
                dataMessenger.send(message);
            } catch (RemoteException rex) {
                // data wont be syncend
                TraceLog.logWarnWithTag(TAG, "Unable to trigger decommission.");
            }
            context.unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    }

    private static final class SyncHandler extends Handler {

        private final WeakReference<ActivationDataSyncer> syncerRef;

        public SyncHandler(ActivationDataSyncer syncer) {
            super(Looper.getMainLooper());
            syncerRef = new WeakReference<ActivationDataSyncer>(syncer);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivationDataSyncer syncer = syncerRef.get();
            if (syncer == null) {
                TraceLog.logErrorWithTag(TAG, "policySyncer is null");
                super.handleMessage(msg);
                return;
            }
            if (msg.what == MSG_QUERY_DATA) {
                TraceLog.logInfoWithTag(TAG, "policySyncer MSG_QUERY_DATA");
                String activationData = msg.getData().getString(DATA_NAME);
                syncer.onActivationDataReceived(activationData);
                syncer.context.unbindService(syncer.queryConnection);
            } else {
                super.handleMessage(msg);
            }
        }
    }
}
