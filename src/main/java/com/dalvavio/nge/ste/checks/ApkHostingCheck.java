/*
 * Flags signs of hidden or repackaged content in an installed app's APK by appending EStaticCheck
 * values to a list the caller supplies. run resolves the package's source path and builds an
 * ApkReader and an ApkEntryInspector over it. It then runs three passes in a fixed order: hosted
 * entries (a wear-host metadata lookup feeds the entry inspection), the resource string table, and
 * the manifest flags. Each pass only appends and nothing is deduplicated, so the same value can
 * appear more than once. Failures are logged rather than thrown, and an IOException in the entry
 * pass does not stop the resource and manifest passes.
 */
package com.dalvavio.nge.ste.checks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.apk.ApkEntryInspector;
import app.apk.ApkReader;
import app.apk.ApkThreatScanner;
import app.apk.ManifestParser.ManifestFlags;
import app.apk.StringPoolReader;
import app.install.AppScanInfo;
import app.install.PackageUtils;
import app.tracking.TrackedEvent;
import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;
import com.dalvavio.nge.ste.StaticCheckRunner;
import logging.TraceLog;

import java.io.IOException;
import java.util.List;

public class ApkHostingCheck implements StaticCheckRunner {

    /**
     * Reports embedded packages, executables, native libraries, images, Windows binaries and
     * encrypted entries, all from one inspection of the APK. An IOException is logged and the
     * method returns, keeping whatever it had already appended; the wear lookup handles its own
     * exception separately.
     */
    private void checkHostedFiles(final Context ctx, final ApkEntryInspector apkEntryInspector, final List<EStaticCheck> threats, final String packageName) {
        try {
            boolean isWearHost = isWearHost(ctx, packageName);
            if (isWearHost) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " package hosts wear app");
                threats.add(EStaticCheck.HOSTS_WEAR_APP);
            }
            // The wear-host answer is passed to the inspector, so one lookup drives both the
            // HOSTS_WEAR_APP flag and the entry scan.
            ApkEntryInspector.ScanResult2 scan = apkEntryInspector.inspect(isWearHost);
            if (scan.isEmbeddedApk()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " package hosts an apk");
                threats.add(EStaticCheck.HOSTS_APKS);
                // The hidden-payload result is only consulted when an embedded APK was found.
                // Together with the image test below, this means HAS_FAKE_PNG can be appended
                // twice for one app.
                if (scan.isHiddenPayload()) {
                    TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " package hosts an hidden apk");
                    threats.add(EStaticCheck.HAS_FAKE_PNG);
                }
            }
            if (scan.isElfFound()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " package hosts an executable");
                threats.add(EStaticCheck.HOSTS_ELF);
            }
            // The native lib must have a positive size and be more than three times the dex size,
            // and only dex sizes below 2,000,000 qualify. For example, dex 500,000 with lib
            // 1,600,000 flags (1,600,000 > 1,500,000), while dex 2,100,000 never flags, whatever
            // the lib size.
            if (scan.isLibFound() && (scan.getLibSize() > 0) &&
                    (scan.getDexSize() < 2000000) &&
                    (scan.getLibSize() > 3 * scan.getDexSize())) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " large native lib");
                threats.add(EStaticCheck.LARGE_NATIVE_LIB);
            }
            if (scan.isImageFound()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " package hosts an fake PNG");
                threats.add(EStaticCheck.HAS_FAKE_PNG);
            }
            if (scan.isDllFound()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " package hosts MS binary");
                threats.add(EStaticCheck.HOSTS_DLL);
            }
            if (scan.isEncryptedFound()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " package hosts encrypted files");
                threats.add(EStaticCheck.HOSTS_ENCRYPTED);
            }
        } catch (IOException e) {
            TraceLog.logErrorWithTag("nge_sta", "Cannot open APK file " + packageName);
        }
    }

    /**
     * Inspects the resource table's string pool. When the table is missing, NO_RESOURCES_ARSC is
     * appended and every other resource test is skipped.
     */
    private void checkResources(final List<EStaticCheck> threats, final String packageName, final ApkReader reader) {
        StringPoolReader pool = reader.readResourceTable();
        if (pool == null) {
            TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " has no resource file");
            threats.add(EStaticCheck.NO_RESOURCES_ARSC);
        } else {
            // RESOURCES_UTF16 follows the isResourceTableValid result directly: a true result
            // appends it.
            if (reader.isResourceTableValid(pool)) {
                threats.add(EStaticCheck.RESOURCES_UTF16);
            }
            // The hello-world search runs only for small pools: 49 resources trigger both
            // LOW_RESOURCE_STRINGS and the search, while 50 trigger neither. An empty listing
            // skips the search.
            if (reader.countResources(pool) < 50) {
                threats.add(EStaticCheck.LOW_RESOURCE_STRINGS);
                List<String> strings = reader.listResources(pool);
                if (!strings.isEmpty()) {
                    if (ApkThreatScanner.hasHelloWorld(strings)) {
                        TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " has hello world string");
                        threats.add(EStaticCheck.HELLO_WORLD);
                    }
                }
            }
        }
    }

    /**
     * Maps each boolean in the parsed manifest flags to one check. A null result from readManifest
     * appends nothing.
     */
    private void checkManifest(final ApkReader reader, final List<EStaticCheck> threats, final String packageName) {
        ManifestFlags manifestFlags = reader.readManifest();
        if (manifestFlags != null) {
            if (manifestFlags.getApktool()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " build by tool");
                threats.add(EStaticCheck.TOOL_PACKED);
            }
            if (manifestFlags.getUtf8()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " has UTF8");
                threats.add(EStaticCheck.MANIFEST_UTF8);
            }
            if (manifestFlags.getDuplicatePermission()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " has double permission");
                threats.add(EStaticCheck.HAS_DOUBLE_PERMISSIONS);
            }
            if (manifestFlags.getPermissionInApplication()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " permission added");
                threats.add(EStaticCheck.PERMISSION_ADDED);
            }
            if (manifestFlags.getRequestedPermission()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " has permission prefix");
                threats.add(EStaticCheck.HAS_PERMISSION_PREFIX);
            }
            if (manifestFlags.getExportedComponent()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " has activities names in resources");
                threats.add(EStaticCheck.HAS_ACTIVITY_NAME_RESOURCES);
            }
            if (manifestFlags.getMissingVersionName()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " has version name missing");
                threats.add(EStaticCheck.VERSION_NAME_MISSING);
            }
            if (manifestFlags.getUserPresent()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " receives user present");
                threats.add(EStaticCheck.RECEIVE_USER_PRESENT);
            }
            if (manifestFlags.getHomeCategory()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " has home category");
                threats.add(EStaticCheck.HAS_HOME_CATEGORY);
            }
            if (manifestFlags.getSharedUserId()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " has shared user ID");
                threats.add(EStaticCheck.HAS_SHARED_USER_ID);
            }
            if (manifestFlags.getEmptyString()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " attribute name missing");
                threats.add(EStaticCheck.ATTRIBUTE_NAME_MISSING);
            }
            if (manifestFlags.getMediaScanFinished()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " receives media scanner finished");
                threats.add(EStaticCheck.MEDIA_SCANNER_FINISHED);
            }
            // This test is inverted: unlike the flags above, this one is reported when the
            // manifest lacks a main action.
            if (!manifestFlags.getMainAction()) {
                TraceLog.logDebugWithTag("nge_sta", "App " + packageName + " has no main action");
                threats.add(EStaticCheck.HAS_NO_ACTION_MAIN);
            }
        }
    }

    /**
     * Treats the package as a wear host when its application metadata holds the wearable key with
     * any non-null value. A missing package, null info or absent metadata all give false.
     */
    private boolean isWearHost(final Context ctx, final String packageName) {
        try {
            ApplicationInfo info = PackageUtils.getApplicationInfo(ctx, packageName, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                Object id = info.metaData.get("com.google.android.wearable.beta.app");
                if (id != null) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            TraceLog.logErrorWithTag("nge_sta", "Cannot decode APK file " + packageName);
        }
        return false;
    }

    /**
     * The passes share the threats list in a fixed order. Any exception skips the remaining passes
     * and the event finish, but values already appended stay in the list.
     */
    @Override
    public void run(final Context ctx, final AppScanInfo info, final List<EStaticCheck> threats) {
        try {
            // The timing event is named after the concrete class and is finished only on the
            // success path.
            TrackedEvent event = new TrackedEvent(getClass().getSimpleName());
            final String sourceDir = PackageUtils.getSourceDir(ctx, info.packageName);
            final ApkReader apkReader = new ApkReader(sourceDir);
            final ApkEntryInspector apkEntryInspector = new ApkEntryInspector(sourceDir, ctx);
            checkHostedFiles(ctx, apkEntryInspector, threats, info.packageName);
            checkResources(threats, info.packageName, apkReader);
            checkManifest(apkReader, threats, info.packageName);
            event.finish();
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("nge_sta", "Error checking app content", e);
        }
    }
}
