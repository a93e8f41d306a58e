/*
 * Serves log files as a FileProvider and publishes the authority it was registered under.
 * attachInfo stores the manifest's authority under the class lock that getAuthority also takes.
 */
package com.dalvavio.smsec.core.smsectrace;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

public class LogFileProvider extends FileProvider {
    private static String authority = "com.dalvavio.smsec.core.smsectrace.fileprovider";

    public static String getAuthority() {
        synchronized(LogFileProvider.class) {
            return authority;
        }
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // save the authority
        synchronized (LogFileProvider.class) {
            authority = info.authority;
        }

        super.attachInfo(context, info);
    }

    @Override
    public String getType(Uri uri) {
        String path = uri.getPath();
        String type = "text/plain";
        // Files ending in .dalvavio.log are always typed text/plain.
        if (path.endsWith(".dalvavio.log"))
            return type;

        return super.getType(uri);
    }
}
