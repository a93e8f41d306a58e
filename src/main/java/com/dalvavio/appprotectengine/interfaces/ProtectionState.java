package com.dalvavio.appprotectengine.interfaces;

import android.content.Intent;

import java.util.Map;

/**
 * The map getters return snapshots keyed by package name, so engine changes made after a call are
 * not reflected. isActive() signals an unreachable state by throwing, not by returning false.
 * Callers of getCurrentPackage() must expect a system placeholder package, which should not be
 * treated as a real foreground app.
 */
public interface ProtectionState {

    /**
     * Gets the current app protection mode (see JalbeRexMode)
     *
     * @return current app protection mode
     */
    JalbeRexMode getJalbeRexMode();
    /**
     * Gets a snapshot of all apps which are allowed to run
     *
     * @return Map of package names to ProtectedApp
     */
    Map<String, ProtectedApp> getAllowedApps();

    /**
     * Gets a snapshot of all apps which are blocked from running
     *
     * @return Map of package names to ProtectedApp
     */
    Map<String, ProtectedApp> getBlockedApps();

    /**
     * @return A snapshot of all activities which are currently managed by us.
     */
    Map<String, ProtectedActivity> getProtectedActivities();

    /**
     * Gets a snapshot of all apps which have to be protected
     *
     * @return Map of package names to ProtectedApp
     */
    Map<String, ProtectedApp> getProtectedApps();

    /**
     * @return The number of current scans
     */
    int getScanCount();

    /**
     * This will get the currently foreground package, if available. If it is not available, it will
     * return a System package which is valid, but should be ignored.
     * @return Foreground package
     */
    String getCurrentPackage();

    /**
     * Gets the current threat count
     *
     * @return the current threat count
     */
    int getThreatCount();

    /**
     * Gets an Intent which shows the JalbeRexSettings activity
     */
    Intent getSettingsIntent();

    /**
     * Gets the ON-ACCESS Protection's current running status.
     *
     * @return true, if the on-access scanner is running
     */
    boolean isRunning();

    /**
     * @return Always true. Calling this getter will lead to an exception if the protection state
     * could not be accessed properly (e.g. from a different process). See
     * {@link JalbeRexIntegrator#getState()} for details.
     */
    boolean isActive();

    /**
     * @return The App Protection's current error status code.
     * See {@link ScanErrorStatusCodes} for possible values.
     */
    int getStatusCode();

    /**
     * @return The current LiveProtection mode
     */
    LiveProtectionMode getLiveProtectionMode();
}
