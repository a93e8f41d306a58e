/*
 * Callback for a package being installed or removed, given its name.
 */
package com.dalvavio.appprotectengine.interfaces;

public interface PackageEventListener {
    void onAppInstalled(String pkgName);

    void onAppRemoved(String pkgName);
}
