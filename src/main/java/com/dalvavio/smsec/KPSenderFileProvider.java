/*
 * Exposes files only as KeePass databases and refuses to open anything else. getType reports
 * "application/keepass" only when the URI path ends in ".kdbx" and that file loads as a database.
 * openFile asks getType first and throws unless that type comes back.
 */
package com.dalvavio.smsec;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import database.DatabaseLoader;
import provider.FileUris;

/**
 * Class which tries to get over limitations from {@link FileUris}
 */
public class KPSenderFileProvider extends FileUris {

    /**
     * Uses reflection to read FileUris' private mStrategy field. It finds the declared inner class
     * whose name contains "FileProvider$SimplePathStrategy" and calls that class's getFileForUri
     * to turn the URI into a File. It returns true only if the file name ends in ".kdbx" and
     * DatabaseLoader.load returns non-null. Reflection errors and RuntimeExceptions from loading
     * give false.
     */
    private boolean isKeePassUri(Uri uri) {
        try {
            Field mStrategy = FileUris.class.getDeclaredField("mStrategy");
            mStrategy.setAccessible(true);
            Class[] classes = FileUris.class.getDeclaredClasses();
            for (Class innerClass : classes) {
                String cn = innerClass.toString();
                if(cn.contains("FileProvider$SimplePathStrategy")) {
                    Method getFileForUri = innerClass.getDeclaredMethod("getFileForUri", Uri.class);
                    getFileForUri.setAccessible(true);

                    File file = (File) getFileForUri.invoke(mStrategy.get(this), uri);
                    if (file.getName().endsWith(".kdbx")) {
                        try {
                            if (DatabaseLoader.load(file) != null) {
                                return true;
                            }
                        } catch (RuntimeException ignored) {

                        }
                    }
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException | IllegalArgumentException e) {
        }
        return false;
    }


    @Override
    public String getType(Uri uri) {
        // The cheap suffix check runs first, so the reflective lookup and the database load happen
        // only for ".kdbx" paths.
        if(uri.getPath().endsWith(".kdbx")
                && isKeePassUri(uri)
        ) {
            return "application/keepass";
        }
        return super.getType(uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Every open repeats the whole getType check, including a full database load. Any other
        // result becomes FileNotFoundException.
        if(!"application/keepass".equals(getType(uri))) {
            throw new FileNotFoundException("invalid file type.");
        }
        return super.openFile(uri, mode);
    }
}
