/*
 * Holds one set of protection settings in a serializable object: a list of package names, a
 * protection flag, a mode and a grace period, each read and written through plain getters and
 * setters.
 */
package com.dalvavio.smsec.plugin.jalberex;

import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigContainer implements Serializable {

    private final List<String> mAppList;
    private boolean mProtectSMSec;
    private JalbeRexMode mMode;
    private int mGracePeriod;

    private static final long serialVersionUID = -932208353603102593L;

    public ConfigContainer() {
        this.mAppList = new ArrayList<>();
    }

    /**
     * Appends without checking for duplicates, so the same package name can appear more than once.
     */
    public void addApp(String packageName) {
        mAppList.add(packageName);
    }

    public void removeApp(String packageName) {
        // List.remove(Object) drops only the first equal entry and does nothing if none matches.
        mAppList.remove(packageName);
    }

    /**
     * Returns the live list rather than a copy, so callers such as the settings adapter change
     * this container directly through it.
     */
    public List<String> getAppList() {
        return mAppList;
    }

    public void setProtectSMSec(boolean setting) {
        mProtectSMSec = setting;
    }

    public boolean getProtectSMSec() {
        return mProtectSMSec;
    }

    /**
     * Reads the same field that setJalbeRexMode writes.
     */
    public JalbeRexMode getApplicationProtectionMode() {
        return this.mMode;
    }

    public void setJalbeRexMode(JalbeRexMode mode) {
        this.mMode = mode;
    }

    public int getGracePeriod() {
        return mGracePeriod;
    }

    public void setGracePeriod(int gracePeriod) {
        this.mGracePeriod = gracePeriod;
    }

    public void clearAppList() {
        this.mAppList.clear();
    }

    public void addAppList(List<String> apps) {
        this.mAppList.addAll(apps);
    }
}
