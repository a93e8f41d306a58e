/*
 * Helpers for streams, content URIs, permissions and window flags. The close helpers close each
 * non-null stream, and they log IOException rather than rethrow it, so the remaining streams still
 * get closed. getFileName prefers the provider's display name for content URIs and otherwise takes
 * the last path segment. readUri opens a URI through the content resolver and passes the stream to
 * KeyFileReader.
 */
package app.keepass.support;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalvavio.keepasseditor.StringIds;
import logging.TraceLog;
import compat.ColorResolver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import keyfile.KeyFileReader;

public class FileUtils {

    public static void closeInputStreams(InputStream... inputStreams){
        for(InputStream inputStream : inputStreams){
            if(inputStream!=null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    TraceLog.logWarnWithTagAndThrowable("Utils", "", e);
                }
            }
        }
    }

    public static void closeOutputStreams(OutputStream... outputStreams){
        for(OutputStream outputStream : outputStreams){
            if(outputStream!=null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    TraceLog.logWarnWithTagAndThrowable("Utils", "", e);
                }
            }
        }
    }

    public static String getFileName(Context context, Uri uri) {
        String result = null;
        try {
            // The URI must have a scheme, since a null scheme throws NullPointerException here.
            if (uri.getScheme().equals("content")) {
                if (context != null) {
                    Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                    try {
                        // Only the first row is read, and the cursor is closed in finally even if
                        // reading the name throws.
                        if (cursor != null && cursor.moveToFirst()) {
                            result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
            // Fallback for non-content URIs, a null context or a provider without a display name.
            // For example, path /storage/emulated/0/db.kdbx yields db.kdbx, and a path without '/'
            // is returned whole.
            if (result == null) {
                result = uri.getPath();
                int cut = result.lastIndexOf('/');
                if (cut != -1) {
                    result = result.substring(cut + 1);
                }
            }
        }catch(SecurityException e){
            // A provider denying access shows a toast and the method returns null unless the name
            // had already been read.
            Toast.makeText(context,StringIds.file_access_denied,Toast.LENGTH_LONG).show();
            TraceLog.logWarnWithTagAndThrowable("Utils","getKeyfilenameFromContentUri: ", e);
        }
        return result;
    }

    public static boolean isFileUri(String uriString){
        Uri uri = Uri.parse(uriString);
        // True only for the file scheme, so content URIs and scheme-less strings give false.
        return uri!=null && uri.getScheme()!=null && uri.getScheme().equals(ContentResolver.SCHEME_FILE);
    }

    public static boolean hasFingerprintPermission(Context context) {
        // A null context counts as permission not granted.
        if (context == null) {
            return false;
        }

        return ColorResolver.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
    }

    public static void preventScreenshots(Window window) {
        if (window != null) {
            // FLAG_SECURE blocks screenshots and screen recording of this window.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Returns null for a null URI or context or when the file is not found. The stream, possibly
     * null, is closed in finally whether readKey succeeds or throws.
     */
    public static byte[] readUri(Context context, Uri uri) {
        byte[] result = null;
        if (uri!=null && context!=null) {
            InputStream inputStream = null;
            try {
                try {
                    inputStream = context.getContentResolver().openInputStream(uri);
                    result = new KeyFileReader().readKey(inputStream);
                } catch (FileNotFoundException e) {
                    TraceLog.logWarnWithTagAndThrowable("Utils", "", e);
                }
            }finally{
                FileUtils.closeInputStreams(inputStream);
            }
        }
        return result;
    }
}
