/*
 * Represents an installed package to scan, keyed by its package name, with an optional display
 * name. The package name also serves as the item and tracking identifier.
 */
package com.dalvavio.smsec.plugin.scanner.scanitem;

public final class ApkScanItem extends ScanItem {

    private static final long serialVersionUID = 1035392372321871600L;

    private String mAppName = null;

    private final String mPackageName;

    public ApkScanItem(final String packageName) {
        mPackageName = packageName;
    }

    public ApkScanItem(final String packageName, final String appName) {
        this(packageName);
        mAppName = appName;
    }

    @Override
    public String getItemIdentifier() {
        return mPackageName;
    }

    @Override
    public String getShortName() {
        // A null or empty app name falls back to the package name.
        if (mAppName != null && mAppName.length() > 0) {
            return mAppName;
        }
        // Keeps the text after the last dot: "com.example.app" gives "app"; with no dot,
        // lastIndexOf returns -1, so the whole name is kept.
        return mPackageName.substring(mPackageName.lastIndexOf(".") + 1, mPackageName.length());
    }

    @Override
    public String getTrackingIdentifier() {
        return getItemIdentifier();
    }

    @Override
    public String toString() {
        // Before any result is stored, the text reads "<package> not found."
        if (getMostValidResult() == null) {
            return mPackageName + " not found.";
        }
        return mPackageName + " " + getMostValidResult().toString();
    }

}
