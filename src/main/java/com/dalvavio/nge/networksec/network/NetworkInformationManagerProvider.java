package com.dalvavio.nge.networksec.network;

import android.content.Context;

import androidx.startup.AppInitializer;

/**
 * Provider for network information manager instances.
 */
public class NetworkInformationManagerProvider {

    /**
     * Returns an instance of {@link NetworkInformationManager}
     * @param context the context to use.
     * @return an instance of {@link NetworkInformationManager}.
     */
    public static NetworkInformationManager getNetworkInformationManager(Context context) {
        // AppInitializer creates the component once and returns that same instance on later calls.
        // The context from the first call is the one kept.
        return AppInitializer.getInstance(context).initializeComponent(NetworkInformationManagerInitializer.class);
    }
}
