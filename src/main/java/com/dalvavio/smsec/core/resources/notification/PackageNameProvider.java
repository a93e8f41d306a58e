package com.dalvavio.smsec.core.resources.notification;

/**
 * access to the package name
 */
public interface PackageNameProvider {
    /**
     * @return the package name
     */
    String getPackageName();
}
