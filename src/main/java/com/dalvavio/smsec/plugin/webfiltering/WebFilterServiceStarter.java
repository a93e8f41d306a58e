package com.dalvavio.smsec.plugin.webfiltering;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.smsec.plugin.webfiltering.service.WebFilteringService;

import logging.TraceLog;
import android.PowerRestrictionChecker;

/**
 * Starts WebFilteringService from background components.
 */
public final class WebFilterServiceStarter {

    /**
     * Starts web filtering service if the given package is a browser package
     *
     * @param context        the context
     * @param runningPackage the package to check
     */
    public static void startForBrowserPackage(Context context, String runningPackage) {
        SupportedBrowser[] supportedBrowsers = SupportedBrowser.values();
        for (SupportedBrowser browser : supportedBrowsers) {
            // Only an exact package-name match starts the service; the first match returns.
            if (browser.getPackageName().equals(runningPackage)) {
                WebFilterServiceStarter.startWebFilteringService(context);
                return;
            }
        }
    }

    /**
     * Starts Web Filtering Service from a background component
     *
     * @param context the context
     * @return false if starting is not allowed, true otherwise
     */
    public static boolean startWebFilteringService(Context context) {

        // check if special device mode is active
        boolean isSpecialDeviceMode = PowerRestrictionChecker.isSpecialDeviceMode();
        // Nothing is attempted outside special device mode, and the method returns false.
        if (!isSpecialDeviceMode) {
            TraceLog.logWarnWithTag("WebFiltering", "Not allowed to start webfiltering service from background");
            return false;
        }

        // Failures from startService are logged and swallowed. true therefore means the start was
        // attempted, not that the service runs.
        try {
            Intent webFilterServiceIntent = new Intent(context, WebFilteringService.class);
            webFilterServiceIntent.setAction("Start_WebFilteringService");
            context.startService(webFilterServiceIntent);

        } catch (Exception ex) {
            TraceLog.logWarnWithThrowable("We should have RUN BACKGROUND rights", ex);
        }

        return true;
    }

}
