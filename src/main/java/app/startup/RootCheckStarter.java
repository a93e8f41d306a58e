package app.startup;

import android.content.Context;

import com.dalvavio.cloud.core.device.RootDetectorBase;

import command.CommandStarter;

/**
 * Helper class that contains the functionality that is to be called from different basic apps
 */
public final class RootCheckStarter {

    /**
     * Starts a synchronization if the device is cloud managed and its root status is anything
     * other than not rooted.
     * @param context context to use
     */
    public static void startCloudIfUnrooted(final Context context) {
        if (CloudSyncState.getInstance(context).isInitialized()
                && !RootDetectorBase.detectRootStatus(context).equals(RootDetectorBase.RootStatus.not_rooted)) {
            CommandStarter.startSynchronize(context);
        }
    }
}
