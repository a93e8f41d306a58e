package com.dalvavio.nge.networksec.network;

import android.content.Context;
import android.os.Build;

import java.util.Collections;
import java.util.List;

import androidx.startup.Initializer;
import android.SdkVersionChecker;

/**
 * Initializer for context dependent network information manager instances.
 */
public class NetworkInformationManagerInitializer implements Initializer<NetworkInformationManager> {

    /**
     * To avoid any API level issues, chooses the appropriate implementation to create.
     * @param context the context to create the instance for.
     * @return a network information manager instance for the given context.
     */
    @Override
    public NetworkInformationManager create(Context context) {
        // API level Q (29) and above gets NetworkInformationManagerImpl. Anything lower gets the
        // legacy implementation.
        if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.Q)) {
            return new NetworkInformationManagerImpl(context);
        }
        return new LegacyNetworkInformationManager(context);
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // This component does not require any other initializer to run first.
        return Collections.emptyList();
    }
}
