/*
 * Builds and runs static app scans. createRequest turns an app name or archive path into an
 * AppCheckRequest. collectAppInfo reads that app's manifest components through the package manager
 * into an AppScanInfo. runChecks passes the info to every runner in EStaticCheckAssemblies and
 * gathers the flagged checks into one list. A single shared instance keeps the Context from the
 * first getInstance call and uses it for all lookups.
 */
package com.dalvavio.nge.ste;

import com.dalvavio.nge.ste.StaticCheck.EStaticCheck;

import app.install.AppScanInfo;
import app.install.PackageUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import file.utils.FileTools;
import logging.TraceLog;

import java.util.ArrayList;
import java.util.Arrays;

public class AppScanner {

    private static AppScanner instance;
    private final Context context;

    private AppScanner(Context context){
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context passed on
     * any later call is ignored.
     */
    public synchronized static AppScanner getInstance(Context context){
        if(instance == null){
            instance = new AppScanner(context);
        }
        return instance;
    }

    /**
     * Copies the request fields, then turns each component array of the PackageInfo into a list.
     * An empty list is used when the PackageInfo is null or the array is null or empty.
     */
    public AppScanInfo collectAppInfo(AppCheckRequest request) {
        AppScanInfo res = new AppScanInfo();
        res.packageName = request.packageName;
        res.isArchive = request.archive;
        res.isSystemApp = request.systemApp;
        res.resolvedPackageName = request.resolvedPackageName;
        res.appLabel = request.appLabel;
        res.installTime = PackageUtils.getInstallDate(context);
        res.valid = true;
        try {
            // The combined flags ask for permissions, providers, services, receivers and
            // activities in one package manager lookup.
            PackageInfo packageInfo = PackageUtils.getPackageInfo(context, request.packageName, PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS
                    | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_ACTIVITIES);

            if(packageInfo != null && packageInfo.requestedPermissions != null
                    && packageInfo.requestedPermissions.length > 0){

                res.permissions = Arrays.asList(packageInfo.requestedPermissions);
            } else {
                res.permissions = new ArrayList<>();
            }

            if(packageInfo != null && packageInfo.services != null
                    && packageInfo.services.length > 0){
                res.services = Arrays.asList(packageInfo.services);
            } else {
                res.services = new ArrayList<>();
            }

            if(packageInfo != null && packageInfo.receivers != null
                    && packageInfo.receivers.length > 0){
                res.receivers = Arrays.asList(packageInfo.receivers);
            } else {
                res.receivers = new ArrayList<>();
            }

            if(packageInfo != null && packageInfo.activities != null
                    && packageInfo.activities.length > 0){
                res.activities = Arrays.asList(packageInfo.activities);
            } else {
                res.activities = new ArrayList<>();
            }

            if(packageInfo != null && packageInfo.providers != null
                    && packageInfo.providers.length > 0){
                res.providers = Arrays.asList(packageInfo.providers);
            } else {
                res.providers = new ArrayList<>();
            }

            // Receivers do not count in this test. A package with 0 permissions, services,
            // activities and providers but 2 receivers is still marked invalid.
            if(res.permissions.isEmpty() && res.providers.isEmpty() && res.activities.isEmpty() && res.services.isEmpty()){
                TraceLog.logErrorWithTag("nge_sta", "Error getting apps permissions, services, providers");
                res.valid = false;
            }
        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("nge_sta", "Error getting apps permissions, services, receiver:", e);
            // the error is only logged, the app info is marked as invalid
            res.permissions = new ArrayList<>();
            res.services = new ArrayList<>();
            res.receivers = new ArrayList<>();
            res.valid = false;
        }

        return res;
    }

    /**
     * Every field is resolved from the same string, which may be an installed package name or an
     * archive file path.
     */
    public AppCheckRequest createRequest(String packageNameOrPath) {
        AppCheckRequest res = new AppCheckRequest(packageNameOrPath);
        res.archive = PackageUtils.isArchivePath(packageNameOrPath);
        res.systemApp = PackageUtils.isSystemPackage(context, packageNameOrPath);
        res.resolvedPackageName = PackageUtils.getPackageName(context, packageNameOrPath);
        res.appLabel = PackageUtils.getAppLabel(context, packageNameOrPath);
        return res;
    }

    public AppCheckRequest runChecks(AppCheckRequest request) {
        ArrayList<EStaticCheck> checkResult = new ArrayList<>();

        // Collecting first means appInfo and valid are set on the request even when the archive
        // branch below returns early.
        AppScanInfo appInfo = collectAppInfo(request);
        request.appInfo = appInfo;

        request.valid = appInfo.valid;

        // An archive path that is not an APK file returns an empty check list, while valid still
        // reflects the collected info.
        if(PackageUtils.isArchivePath(request.packageName) && !FileTools.isApkFile(request.packageName)){
            // no APK file
            request.checks = checkResult;
            return request;
        }

        // if collecting the app info failed we will not run the checks
        if (appInfo.valid) {
            // Runners execute in the enum's declaration order, and each appends its findings to
            // the shared checkResult list.
            for (EStaticCheckAssemblies check : EStaticCheckAssemblies.values()) {
                check.getStaticCheck().run(context, appInfo, checkResult);
            }
        }
        request.checks = checkResult;
        return request;
    }
}
