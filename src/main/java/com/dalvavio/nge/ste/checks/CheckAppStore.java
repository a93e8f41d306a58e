/*
 * Compares an installed package with its cached store listing and appends findings to the
 * caller-owned results list. run fetches StoreData through PlayStoreCache. A listed app goes
 * through the version, title-and-permission and download-count checks. An unlisted app with no
 * download error gets NOT_FOUND_IN_APP_STORE, plus NOT_FROM_PLAY_STORE when it is signed.
 * checkSensitiveTitles sets the callerApp field that checkPermissionCategoryFit then reads, so the
 * two must run in that order within one run, and overlapping runs on the same instance would share
 * those fields. Any exception is logged and swallowed, and entries added before it stay in place.
 */
package com.dalvavio.nge.ste.checks;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.install.AppScanInfo;
import app.install.PackageUtils;
import app.tracking.TrackedEvent;
import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;
import com.dalvavio.nge.ste.StaticCheckRunner;
import com.dalvavio.nge.utils.StoreData;
import logging.TraceLog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Checks the package against the Google Play store.
 */
public class CheckAppStore implements StaticCheckRunner {

    /**
     * Categories allowed to hold the WAP push, MMS and call-log permissions. The enum wraps this
     * same array, so changing its elements changes those whitelists.
     */
    private static String[] toolCategories = { "tools", "communication", "productivity", "social" };
    private static String[] communicationCategories = { "communication", "social" };

    /**
     * Broadest whitelist, used for calendar and contacts writes and for SMS receive and read. A
     * listing whose category is outside it, or is null, fails the fit check for those permissions.
     */
    private static String[] storeCategories = { "business", "communication", "dating", "education",
            "events", "finance", "health_and_fitness", "medical", "productivity", "social",
            "sports", "travel_and_local", "tools", "photography" };

    /**
     * Cleared at each checkVersion call and set only when the installed version sorts below the
     * store's.
     */
    private boolean outdatedVersion = false;
    /**
     * True once the title check finds a caller-style app. It is reset at the start of every run so
     * that one package's result cannot exempt the next.
     */
    private boolean callerApp = false;

    /**
     * Maps each sensitive permission to the store categories in which holding it is accepted.
     */
    private enum EDangerousPermissionsForCats {
        WRITE_CALENDER(Manifest.permission.WRITE_CALENDAR, storeCategories),
        WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS, storeCategories),
        RECEIVE_SMS(Manifest.permission.RECEIVE_SMS, storeCategories),
        READ_SMS(Manifest.permission.READ_SMS, storeCategories),
        RECEIVE_WAP_PUSH(Manifest.permission.RECEIVE_WAP_PUSH, toolCategories),
        RECEIVE_MMS(Manifest.permission.RECEIVE_MMS, toolCategories),
        READ_PHONE_LOG(Manifest.permission.READ_CALL_LOG, toolCategories),
        WRITE_PHONE_LOG(Manifest.permission.WRITE_CALL_LOG, toolCategories),
        CALL_PHONE(Manifest.permission.CALL_PHONE, communicationCategories),
        ADD_VOICEMAIL("com.android.voicemail.permission.ADD_VOICEMAIL", communicationCategories),
        USE_SIP(Manifest.permission.USE_SIP, communicationCategories),
        PROCESS_OUTGING_CALLS(Manifest.permission.PROCESS_OUTGOING_CALLS, communicationCategories),
        SEND_SMS(Manifest.permission.SEND_SMS, communicationCategories);

        private String permission;
        private List<String> whiteListedCats;

        EDangerousPermissionsForCats(String permission, String[] categories) {
            this.permission = permission;
            this.whiteListedCats = Arrays.asList(categories);
        }

        /**
         * Returns the fixed-size list built over the shared category array; only contains is
         * called on it here.
         */
        static List getWhiteListedCats(EDangerousPermissionsForCats perm) {
            return perm.whiteListedCats;
        }

        public String getPermissions() {
            return permission;
        }
    }

    /**
     * Walks every enum entry against every held permission and adds PERMISSION_NOT_FIT_CATEGORY at
     * most once. Example: a listing in category "games" that holds READ_SMS matches the READ_SMS
     * entry, and "games" is not in storeCategories, so the flag is added and the method returns.
     */
    private void checkPermissionCategoryFit(StoreData data, List<String> permissions,
                                            List<EStaticCheck> results) {
        for (EDangerousPermissionsForCats perm : EDangerousPermissionsForCats.values()) {
            for (String permission : permissions) {
                if (callerApp
                        && (permission.equals(Manifest.permission.CALL_PHONE) || permission.equals(
                        Manifest.permission.SEND_SMS) || permission.equals(
                        Manifest.permission.PROCESS_OUTGOING_CALLS))) {
                    // caller apps may hold call and SMS permissions in any category
                    continue;
                }

                // Both comparisons are exact and case-sensitive, so a category must match the
                // lower-case names above character for character.
                if (perm.getPermissions().equals(permission)
                        && !EDangerousPermissionsForCats.getWhiteListedCats(perm).contains(
                        data.category)) {
                    TraceLog.logDebugWithTag("nge_sta",
                            "SCORE: " + data.appId + " category >" + data.category + "< "
                                    + "holds permission " + permission);

                    results.add(EStaticCheck.PERMISSION_NOT_FIT_CATEGORY);
                    // Returning here ends both loops, so later mismatches add nothing more.
                    return;
                }
            }
        }
    }

    /**
     * The three title tests are independent and case-sensitive. Because of the leading space in "
     * call", a title like "Free call" matches, but a title that starts with "Call" does not.
     * IS_CALLER_APP also sets callerApp for the later fit check.
     */
    private void checkSensitiveTitles(StoreData data, List<String> permissions,
                                      List<EStaticCheck> results) {
        if ((permissions.contains(Manifest.permission.CALL_PHONE) || permissions.contains(
                Manifest.permission.SEND_SMS)) && data.appTitle != null && (data.appTitle.contains(
                " call") || data.appTitle.contains("antivirus"))) {
            results.add(EStaticCheck.IS_CALLER_APP);
            callerApp = true;
        }
        // HAS_ACCESSIBILITY_SERVICES can only be present if a runner earlier in the same pass
        // added it to results, so runner order decides this flag.
        if (results.contains(EStaticCheck.HAS_ACCESSIBILITY_SERVICES) && data.appTitle != null && (
                data.appTitle.contains("antivirus") || data.appTitle.contains("launcher")
                        || data.appTitle.contains("clean"))) {
            results.add(EStaticCheck.IS_ANTIVIRUS_WEBFILTER);
        }
        if (permissions.contains(Manifest.permission.PACKAGE_USAGE_STATS) && data.appTitle != null
                && (data.appTitle.contains("antivirus") || data.appTitle.contains("launcher")
                || data.appTitle.contains("clean"))) {
            results.add(EStaticCheck.IS_ANTIVIRUS_APP_PROTECT);
        }
    }

    private void checkHighDownloads(StoreData data, List<EStaticCheck> results) {
        // A minimum download count of 1,000,000 or more counts as high.
        if (data.minDownLoads >= 1000000) {
            results.add(EStaticCheck.HIGH_DOWNLOADS);
        }
    }

    private void checkLowDownloads(StoreData data, List<EStaticCheck> results) {
        // Zero is treated as unknown and skipped. Example: 10,000 is low, anything from 50,000 to
        // 999,999 is neither low nor high, and 1,000,000 is high.
        if (data.minDownLoads != 0 && data.minDownLoads < 50000) {
            results.add(EStaticCheck.LOW_DOWNLOADS);
        }
    }

    /**
     * Returns negative, zero or positive in the manner of compareTo. Missing parts count as "0",
     * so "1.0" equals "1". Example: "1.10" against "1.9" compares "10" with "9"; both are digits
     * with lengths 2 and 1, so the result is positive.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                // Strips leading zeros, but the lookahead keeps one character, so "007" becomes
                // "7" and "000" becomes "0".
                x = x.replaceFirst("^0+(?!$)", "");
                y = y.replaceFirst("^0+(?!$)", "");
                // Equal-length digit strings sort the same way as their numbers, so no parsing is
                // needed and very long parts cannot overflow.
                c = x.length() != y.length() ? Integer.compare(x.length(), y.length()) : x.compareTo(y);
            } else {
                // A non-numeric part falls back to plain string order: "2b" sorts after "2a", and
                // "10a" sorts before "9a".
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private void checkVersion(Context context, String appId, StoreData data,
                              List<EStaticCheck> results) {
        // Reset first so that a skipped or failed lookup leaves it false.
        outdatedVersion = false;

        try {
            PackageInfo pInfo = PackageUtils.getPackageInfo(context, appId, PackageManager.GET_META_DATA);

            // Skipped when either version is missing, when the store reports a varying version
            // (matched case-insensitively), or when the strings are identical. An installed
            // version newer than the store's is not flagged.
            if (pInfo != null && pInfo.versionName != null && data.version != null && !data.version.toLowerCase(
                    Locale.US).contains("varies") && !pInfo.versionName.equals(data.version)) {
                // Dot-separated parts are compared as numbers when both are digits, else as strings.
                if (compareVersions(pInfo.versionName, data.version) < 0) {
                    outdatedVersion = true;
                    results.add(EStaticCheck.NOT_CURRENT_VERSION);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is only logged; no check is added.
            TraceLog.logErrorWithTagAndThrowable("nge_sta", "Package not found", e);
        }
    }

    private void checkAppPermissions(Context context, AppScanInfo appInfo, StoreData data,
                                     List<EStaticCheck> results) {
        // The title check must come first, because it sets callerApp, which the fit check reads to
        // exempt the call and SMS permissions.
        checkSensitiveTitles(data, appInfo.permissions, results);
        checkPermissionCategoryFit(data, appInfo.permissions, results);
    }

    @Override
    public void run(Context context, AppScanInfo appInfo, List<EStaticCheck> results) {

        TrackedEvent fce = new TrackedEvent(this.getClass().getSimpleName());

        callerApp = false;
        try {
            // A null result adds nothing. If appInfo is null, the dereference fails and the catch
            // below swallows it.
            StoreData data = playstore.PlayStoreCache.getStoreData(context, appInfo.packageName);
            if (data != null) {
                // A download error without a store listing adds nothing, so a failed lookup is not
                // reported as missing from the store.
                if (data.isStoreApp || data.downLoadError) {
                    if (data.isStoreApp) {
                        checkVersion(context, appInfo.packageName, data, results);
                        checkAppPermissions(context, appInfo, data, results);
                        checkLowDownloads(data, results);
                        checkHighDownloads(data, results);
                    }

                } else {
                    results.add(EStaticCheck.NOT_FOUND_IN_APP_STORE);

                    if (appInfo.isSigned) {
                        results.add(EStaticCheck.NOT_FROM_PLAY_STORE);
                    }
                }
            }
        } catch (Exception e) {
            // Entries added before the failure stay in results, and the event below is still
            // finished.
            TraceLog.logErrorWithTagAndThrowable("nge_sta", "Error checking app store stuff:", e);
        }

        fce.finish();
    }

    /**
     * These getters return the arrays themselves, not copies.
     */
    static String[] getStoreCategories() {
        return storeCategories;
    }

    static String[] getCommunicationCategories() {
        return communicationCategories;
    }

    static String[] getToolCategories() {
        return toolCategories;
    }
}
