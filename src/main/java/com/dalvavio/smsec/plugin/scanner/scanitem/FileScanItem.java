/*
 * Represents a file path to scan. The full path is the identifier, the short name is the last path
 * segment, and the APK flag is set by the caller.
 */
package com.dalvavio.smsec.plugin.scanner.scanitem;

import java.io.File;

public final class FileScanItem extends ScanItem {

    private static final long serialVersionUID = 3071124016951342050L;

    private final String mFile;

    /**
     * Stays false until setApk is called.
     */
    private boolean mIsApk = false;

    public FileScanItem(String file) {
        mFile = file;
    }

    @Override
    public String getItemIdentifier() {
        return mFile;
    }

    @Override
    public String getShortName() {
        // "/sdcard/a.apk" gives "a.apk"; a path with no separator is returned whole.
        return mFile.substring(mFile.lastIndexOf(File.separator) + 1, mFile.length());
    }

    @Override
    public String getTrackingIdentifier() {
        // Keeps the text after the last dot: "/sdcard/a.apk" gives "apk"; a path with no dot is
        // returned whole.
        return getItemIdentifier().substring(getItemIdentifier().lastIndexOf(".") + 1, getItemIdentifier().length());
    }

    public boolean isApk() {
        return mIsApk;
    }

    public void setApk(boolean isApk) {
        mIsApk = isApk;
    }

    @Override
    public String toString() {
        return mFile;
    }

}
