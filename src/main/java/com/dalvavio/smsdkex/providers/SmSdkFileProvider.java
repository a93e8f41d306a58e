/*
 * FileProvider subclass that records the authority it is registered under, so other code can read
 * it through the static getAuthority. The field keeps its default until the platform calls
 * attachInfo, and both reads and writes lock on the class.
 */
package com.dalvavio.smsdkex.providers;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

public class SmSdkFileProvider extends FileProvider {

    private static String authority = "com.dalvavio.sdk.fileprovider";

    public static String getAuthority() {
        synchronized (SmSdkFileProvider.class) {
            return authority;
        }
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {

        synchronized (SmSdkFileProvider.class) {
            authority = info.authority;
        }

        super.attachInfo(context, info);
    }
}
