/*
 * Turns the results of a dex scan of an installed app's APK into EStaticCheck values appended to a
 * shared list. run resolves the source path, builds an ApkDexReader and calls scanApk before
 * reading the main dex header result and the threat flags. Each helper then maps one group of
 * these results to checks, appending in the order run calls them. Some values, such as
 * TOOL_PACKED, can be added more than once. Any exception is logged and stops the remaining
 * helpers.
 */
package com.dalvavio.nge.ste.checks;

import android.content.Context;

import app.apk.ApkDexReader;
import app.apk.ApkThreatScanner.ThreatFlags;
import app.apk.DexHeaderParser.DexCheckResult;
import app.install.AppScanInfo;
import app.install.PackageUtils;
import app.tracking.TrackedEvent;
import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;
import com.dalvavio.nge.ste.StaticCheckRunner;
import logging.TraceLog;

import java.util.List;

public class CodeBehaviourCheck implements StaticCheckRunner {

    private void checkUssd(final List<EStaticCheck> threats, final String packageName, final ThreatFlags flags) {

        if (flags.isPatternMatch()) {
            TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " holds USSD commands");
            threats.add(EStaticCheck.HAS_USSD);
        }
    }

    private void checkSuspiciousIp(final List<EStaticCheck> threats, final String packageName, final ThreatFlags flags) {

        if (flags.isKnownHost()) {
            TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " holds suspicious Ip address");
            threats.add(EStaticCheck.HAS_SUSPICIOUS_IP);
        }
    }

    /**
     * A null main-dex result adds nothing. Each of the three header anomalies appends TOOL_PACKED
     * separately, so a dex with all three adds it three times. The map order value is appended in
     * every non-null case, including DEX_MAP_ORDER_UNKNOWN, which is the only one also logged.
     */
    private void checkDexHeader(final List<EStaticCheck> threats, final String packageName, final DexCheckResult main) {

        if (main != null) {
            if (main.isBadMagic()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " strange_dex: strange_endian");
                threats.add(EStaticCheck.TOOL_PACKED);
            }
            if (main.isBadSize()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " strange_dex: strange_header");
                threats.add(EStaticCheck.TOOL_PACKED);
            }
            if (main.isBadOffset()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " strange_dex: strange_link_section");
                threats.add(EStaticCheck.TOOL_PACKED);
            }
            EStaticCheck order = main.getMapOrder();
            if (order.equals(EStaticCheck.DEX_MAP_ORDER_UNKNOWN)) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " strange_dex: strange_map_section");
            }
            threats.add(order);
        }
    }

    /**
     * Emulator detection is only reported when READ_PHONE_STATE is already in the list. This class
     * never adds that value, so it must be present before run is called, or the check cannot fire.
     */
    private void checkEmulator(final List<EStaticCheck> threats, final String packageName, final ThreatFlags flags) {

        if (flags.isEmulator() && threats.contains(EStaticCheck.READ_PHONE_STATE)) {
            TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " has emulator detection");
            threats.add(EStaticCheck.EMULATOR_DETECTION);
        }
    }

    /**
     * Each flag is tested on its own, so one app can collect all six checks.
     */
    private void checkShellAndExploit(final List<EStaticCheck> threats, final String packageName, final ThreatFlags flags) {

        if (flags.isRootExploit()) {
            TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " calls suspicious shell commands");
            threats.add(EStaticCheck.CALL_SHELL_COMMANDS);
        }
        if (flags.isDexLoadingExploit()) {
            TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " loads external dex");
            threats.add(EStaticCheck.LOADS_EXTERNAL_DEX);
        }
        if (flags.isRootCompromise()) {
            TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " calls super user command");
            threats.add(EStaticCheck.CALLS_SU_COMMAND);
        }
        if (flags.isExynosExploit()) {
            TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " tries exploit");
            threats.add(EStaticCheck.TRIES_EXPLOIT);
        }
        if (flags.isPackageInstallExploit()) {
            TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " calls PM in a shell");
            threats.add(EStaticCheck.CALLS_PM);
        }
        if (flags.isMediaScanObserver()) {
            TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " is a file observer");
            threats.add(EStaticCheck.IS_FILE_OBSERVER);
        }
    }

    private void checkInstaller(final List<EStaticCheck> threats, final String packageName, final ThreatFlags flags) {

        if (flags.isApkPackage()) {
            TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " triggers installer commands");
            threats.add(EStaticCheck.TRIGGERS_INSTALLER_COMMAND);
        }
    }


    /**
     * scanApk is called before either getter. checkDexHeader runs first, so header-derived values
     * precede flag-derived ones in the list, and one flags object feeds every remaining helper.
     */
    @Override
    public void run(final Context ctx, final AppScanInfo info, final List<EStaticCheck> threats) {

        try {
            TrackedEvent event = new TrackedEvent(getClass().getSimpleName());
            final String sourceDir = PackageUtils.getSourceDir(ctx, info.packageName);
            // The source path is attached to the event before any reading starts, so it is
            // recorded even when scanning later fails.
            event.setPayload(sourceDir);
            final ApkDexReader dexReader = new ApkDexReader(sourceDir);
            dexReader.scanApk();
            final DexCheckResult main = dexReader.getMainDexInfo();
            final ThreatFlags flags = dexReader.getClassNames();

            checkDexHeader(threats, info.packageName, main);
            checkShellAndExploit(threats, info.packageName, flags);
            checkInstaller(threats, info.packageName, flags);
            checkSuspiciousIp(threats, info.packageName, flags);
            checkEmulator(threats, info.packageName, flags);
            checkUssd(threats, info.packageName, flags);

            event.finish();
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("nge_sta", "Error checking app content", e);
        }
    }
}
