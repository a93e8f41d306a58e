/*
 * Applies three heuristics: a shape test on the resolved package name's dotted parts and vowel
 * share, a "com.android." prefix on an unsigned, not-installed package, and an exact match of the
 * app label against a fixed list of system-like names. Each adds its own flag, so one app can get
 * all three. Nothing is checked when resolvedPackageName is null.
 */
package com.dalvavio.nge.ste.checks;

import android.content.Context;

import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;
import com.dalvavio.nge.ste.StaticCheckRunner;

import app.install.AppScanInfo;
import app.tracking.TrackedEvent;
import logging.TraceLog;

import java.util.Arrays;
import java.util.List;

public class PackageNameCheck implements StaticCheckRunner {

    /**
     * Matched with List.contains, so a label must equal an entry exactly, including case and
     * spaces.
     */
    private static final String[] systemLabels = new String[] {
            "Google Service",
            "google patch", //lower
            "Google Patch",
            "androiddevice",
            "Android Device",
            "System",
            "AppStore",
            "Phone Services",
            "Certificate",
            "Android Service",
            "Google App Store",
            "System Service",
            "Google Services",
            "GooglePlay",
            "Installer",
            "Android Patch",
            "GoogleService",
            "Google Settings",
            "GooglePlay Services",
            "AppMarket",
            "Android",
            "AndroidManager",
            "com.android.AccountsManager",
            "Google Media",
            "Lockscreen",
            "Android update",
            "Android Update",
            "System Settings",
            "Settings",
            "google service", //lower
            "Play Store",
            "Google Play Store",

    };

    private final static List<String> systemLabelList = Arrays.asList(systemLabels);

    /**
     * Flags names with fewer than 2 or more than 8 dot-separated parts, or whose share of
     * lower-case a, e, i, o, u is under 0.2. The denominator is the character count minus the
     * dots, computed as length minus parts plus one. Worked case: "com.xyz.qwrt" has 12 chars, 3
     * parts and 1 vowel, so 1/10 = 0.1 and it is strange. "com.example.app" has 15 chars, 3 parts
     * and 5 vowels, so 5/13 ≈ 0.38 and it passes. Upper-case vowels are not counted.
     */
    private boolean isStrangePackageName(String packageName) {
        String[] lParts = packageName.split("\\.");
        // split never returns null, so only the part count decides here; the escaped regex splits
        // on literal dots.
        if(lParts != null && lParts.length < 2 || lParts.length > 8) {
            return true;
        }


        char[] charArray = packageName.toCharArray();
        if (charArray != null && charArray.length > 0) {
            int vowelCount = 0;
            for (char c : charArray) {
                if (c == 'a' || c == 'e' || c == 'i' || c == 'o' || c == 'u') {
                    vowelCount++;
                }
            }

            if((float)vowelCount/((float)charArray.length - lParts.length + 1) < 0.2) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void run(Context context, AppScanInfo appScanInfo, List<EStaticCheck> results) {
        TrackedEvent trackedEvent = new TrackedEvent(this.getClass().getSimpleName());
        try {
            String packageName = appScanInfo.resolvedPackageName;
            if (packageName != null) {

                if (isStrangePackageName(packageName)) {
                    results.add(EStaticCheck.STRANGE_PACKAGE_NAME);
                    TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " strange package name");
                }

                // The prefix includes the trailing dot and is case-sensitive, so
                // "com.androidx.foo" does not match.
                if (!appScanInfo.isSigned && !appScanInfo.isInstalled && packageName.startsWith("com.android.")) {
                    TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " pretends to be a system package");
                    results.add(EStaticCheck.COM_ANDROID_PACKAGE_NAME);
                }

                // appLabel must equal one of systemLabels exactly, and only counts when isInstalled is
                // false.
                if (!appScanInfo.isInstalled && appScanInfo.appLabel != null && systemLabelList.contains(appScanInfo.appLabel)) {
                    TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " pretends to be a system app");
                    results.add(EStaticCheck.GOOGLE_ANDROID_LABEL);
                }
            }
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("nge_sta", "Error checking package name:", e);
        }
        trackedEvent.finish();

    }
}
