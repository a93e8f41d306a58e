/*
 * Serves files through the support library's FileProvider, records the authority it was registered
 * under, and deletes recovery files when the provider is attached.
 */
package com.dalvavio.smsec.plugin.jalberex;

import android.content.Context;
import android.content.pm.ProviderInfo;

import app.protection.RecoveryFiles;

import androidx.core.content.FileProvider;

public class JalbeRexRecoveryProvider extends FileProvider {

    /**
     * Default used until attachInfo replaces it with the authority from the provider's
     * registration.
     */
    private static String authority = "com.dalvavio.smsec.app_recovery.provider";

    public static String getAuthority() {
        return authority;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo providerInfo) {
        authority = providerInfo.authority;
        super.attachInfo(context, providerInfo);
        RecoveryFiles.deleteRecoveryFiles(context);
    }
}
