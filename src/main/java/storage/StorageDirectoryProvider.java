package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The device's shared external storage directory.
 */
public final class StorageDirectoryProvider {

    private static StorageDirectoryProvider instance;

    private StorageDirectoryProvider() {
    }

    public static synchronized StorageDirectoryProvider getInstance(Context context) {
        if (instance == null) {
            instance = new StorageDirectoryProvider();
        }
        return instance;
    }

    public File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }
}
