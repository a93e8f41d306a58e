/*
 * Serves files through FileProvider but opens only URIs whose reported MIME type is the Android
 * package archive type; any other type raises FileNotFoundException before the parent class opens
 * anything.
 */
package com.dalvavio.smsec.plugin.scanner.service;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

import androidx.core.content.FileProvider;

public class ScanFileProvider extends FileProvider {

    private static String authority = "com.dalvavio.smsec.scanner.provider";

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // The authority from the manifest replaces the default in a static field, so every
        // instance sees the value from the latest attach.
        authority = info.authority;
        super.attachInfo(context, info);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

        if (!"application/vnd.android.package-archive".equals(getType(uri))) {
            throw new FileNotFoundException("invalid file type.");
        }

        return super.openFile(uri, mode);
    }
}
