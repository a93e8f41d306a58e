/*
 * Serves two text files from the app cache directory through a FileProvider and writes such files
 * for sharing. attachInfo records the authority declared for the provider and deletes both files
 * left from earlier runs. writeCacheFile creates or overwrites a file in the cache, and openFile
 * hands out only the two known names.
 */
package com.dalvavio.smsec.plugin.lostandtheft.ui.wizard;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import androidx.core.content.FileProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class LostAndTheftFileProvider extends FileProvider {

    /**
     * Holds a default until attachInfo replaces it with the declared authority, so getAuthority
     * reflects the manifest only after the provider has been attached.
     */
    protected static String authority = "com.dalvavio.smsec.lt.provider";

    public static String getAuthority() {
        return authority;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {

        // Remember the authority actually declared for this provider.
        authority = info.authority;

        // Remove stale files left in the cache dir from earlier runs.
        super.attachInfo(context, info);
        File freshInformationFile = new File(context.getCacheDir(), "loss_and_theft_information.txt");
        if (freshInformationFile.exists()) {
            freshInformationFile.delete();
        }

        // also delete instructions file, if available
        File freshInstructionsFile = new File(context.getCacheDir(), "loss_and_theft_instructions.txt");
        if (freshInstructionsFile.exists()) {
            freshInstructionsFile.delete();
        }
    }

    /**
     * Any URI whose last segment is not one of the two names fails with FileNotFoundException
     * before FileProvider resolves the path, so other files under the configured paths cannot be
     * opened.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

        String fileName = uri.getLastPathSegment();

        if ("loss_and_theft_information.txt".equals(fileName)
                || "loss_and_theft_instructions.txt".equals(fileName)) {
            return super.openFile(uri, mode);
        }
        throw new FileNotFoundException("invalid file.");
    }

    /**
     * Returns the written file, or null when opening or writing fails with an IOException; an
     * existing file with the same name is overwritten.
     */
    public static File writeCacheFile(Context context, String fileName, String content) {

        File file = new File(context.getCacheDir(), fileName);

        try (FileWriter fWriter = new FileWriter(file);
             BufferedWriter bWriter = new BufferedWriter(fWriter)) {
            bWriter.write(content);
            bWriter.close();
            fWriter.close();
        } catch (IOException e) {
            return null;
        }

        return file;
    }
}
