/*
 * Lists the activity class names that get protection and turns each into a ProtectedActivity
 * paired with one fixed package name.
 */
package com.dalvavio.smsec.plugin.jalberex;

import com.dalvavio.appprotectengine.interfaces.ProtectedActivity;

public enum SmsecProtectedActvites {

    APP_PROTECTION("com.dalvavio.smsec.plugin.jalberex.gui.JalbeRexSettingsActivity"),
    SETTINGS_NEW("com.dalvavio.smsec.ui.SettingsActivity"),
    WEB_FILTER("com.dalvavio.smsec.plugin.webfiltering.ui.WebfilterSettingsActivity"),
    BACKUP_RESTORE("com.dalvavio.smsec.migration.BackupRestoreActivity");

    private final String mClassName;

    SmsecProtectedActvites(String className) {
        mClassName = className;
    }

    public ProtectedActivity getProtectedActivity() {
        return new ProtectedActivity(PACKAGE_NAME, mClassName);
    }

    /**
     * Declared after the constants, but as a compile-time constant string it is inlined, so
     * getProtectedActivity never sees it as null.
     */
    private static final String PACKAGE_NAME = "com.dalvavio.smsec";
}
