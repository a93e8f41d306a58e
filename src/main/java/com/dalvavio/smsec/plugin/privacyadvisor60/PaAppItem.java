/*
 * Serializable snapshot of one app's dangerous permission groups, split into a granted list and a
 * requested (not granted) list, with the sizes cached as counts. A separate constructor builds
 * separator items that carry no app data. The nested singleton factory builds items from a
 * PackageInfo (optionally through a filter), from a package name, from stored strings, or by
 * copying another item with new lists. updatePermissionsIfChanged re-reads the package and mutates
 * an existing item only when its groups differ. The two count methods compare a fresh item with an
 * older snapshot to find newly granted and revoked groups.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import logging.TraceLog;

public class PaAppItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * True when the app's target SDK is below 23; it is fixed at construction and carried over by
     * copyWithPermissions.
     */
    private final boolean mOldSdkVersion;
    private final CharSequence mAppName;
    private final String mPackageName;
    private final boolean isSeparator;

    /**
     * Both lists stay null until setPermissions is called, which is the case for items built with
     * the separator constructor.
     */
    private List<EDangerousPermissions> mPermissionGranted;
    private List<EDangerousPermissions> mPermissionRequested;
    /**
     * Sizes of the two lists, cached whenever updatePermissions runs.
     */
    private int numberPermissionRequested = 0, numberGrantedPermission = 0;


    /**
     * With no old item, or an old item that had no granted groups, every currently granted group
     * counts as new. Otherwise it counts the current granted groups that are missing from the old
     * list. For example, old [CAMERA] and new [CAMERA, LOCATION] give 1.
     */
    public int countNewlyGrantedPermission(PaAppItem oldItem) {
        int countOfNewlyGrantedPermissions = 0;
        if (oldItem != null) {
            if (oldItem.getNumberGrantedPermission() == 0) {
                countOfNewlyGrantedPermissions = this.numberGrantedPermission;
            } else {
                for (EDangerousPermissions dpg : this.getPermissionGranted()) {
                    if (!oldItem.getPermissionGranted().contains(dpg)) {
                        countOfNewlyGrantedPermissions += 1;
                    }
                }
            }
        } else {
            countOfNewlyGrantedPermissions = this.numberGrantedPermission;
        }
        return countOfNewlyGrantedPermissions;
    }

    /**
     * Counts groups granted in the old item but no longer granted now. It returns 0 when there is
     * no old item or the old item had nothing granted. For example, old [CAMERA, SMS] and new
     * [CAMERA] give 1.
     */
    public int countNewlyRevokedPermission(PaAppItem oldItem) {
        int countOfRevokedPermissions = 0;
        if (oldItem != null) {
            if (oldItem.getNumberGrantedPermission() == 0) {
                countOfRevokedPermissions = 0;
            } else {
                for (EDangerousPermissions dpg : oldItem.getPermissionGranted()) {
                    if (!this.getPermissionGranted().contains(dpg)) {
                        countOfRevokedPermissions += 1;
                    }
                }
            }
        }
        return countOfRevokedPermissions;
    }

    /**
     * The third argument is stored as the old-SDK flag; every caller shown passes the target-SDK
     * result here.
     */
    private PaAppItem(String packageName, CharSequence appName, final boolean isUserApp) {
        this.mAppName = appName;
        this.mPackageName = packageName;
        this.mOldSdkVersion = isUserApp;
        this.isSeparator = false;
    }

    /**
     * Separator items get empty strings for name and package and have no permission lists.
     */
    PaAppItem(boolean isSeparator) {
        this.mAppName = "";
        this.mPackageName = "";
        this.mOldSdkVersion = false;
        this.isSeparator = isSeparator;
    }

    static boolean isOldSdkVersion(PaAppItem paAppItem) {
        return paAppItem.mOldSdkVersion;
    }

    static void setPermissions(PaAppItem paAppItem, List<EDangerousPermissions> list, List<EDangerousPermissions> list2) {
        paAppItem.updatePermissions(list, list2);
    }

    /**
     * The lists are kept as passed, not copied, and the counts are taken from their sizes at this
     * moment.
     */
    private void updatePermissions(List<EDangerousPermissions> permissionsGranted,
                                   List<EDangerousPermissions> permissionsRequested) {
        this.mPermissionGranted = permissionsGranted;
        this.mPermissionRequested = permissionsRequested;
        this.numberPermissionRequested = permissionsRequested.size();
        this.numberGrantedPermission = permissionsGranted.size();
    }

    /**
     * @return the mAppName
     */
    public final CharSequence getAppName() {
        return this.mAppName;
    }

    public int getNumberGrantedPermission() {
        return this.numberGrantedPermission;
    }

    /**
     * Total of granted and denied groups, for example 2 granted plus 3 denied gives 5.
     */
    public int getNumberPermission() {
        return this.numberPermissionRequested + this.numberGrantedPermission;
    }

    /**
     * @return the mPackageName
     */
    public final String getPackageName() {
        return this.mPackageName;
    }

    public List<EDangerousPermissions> getPermissionGranted() {
        return this.mPermissionGranted;
    }

    public List<EDangerousPermissions> getPermissionRequested() {
        return this.mPermissionRequested;
    }


    public boolean hasOldSdkVersion() {
        return this.mOldSdkVersion;
    }

    /**
     * Compare two PaListItems
     *
     * @param other the item to compare this to
     * @return true if the items have the same permissions and are of the same
     * app. False otherwise, also if the other is null
     */
    public boolean hasSamePermission(PaAppItem other) {
        if (other == null) {
            return false;
        }

        if (!mPackageName.equals(other.mPackageName)) {
            return false;
        }

        // Checking the counts first means the one-way containment loops below treat the lists as
        // equal sets, as long as neither list holds duplicates.
        if (this.numberPermissionRequested != other.numberPermissionRequested) {
            return false;
        }

        if (this.numberGrantedPermission != other.numberGrantedPermission) {
            return false;
        }

        for (EDangerousPermissions psg : other.mPermissionGranted) {
            if (!this.mPermissionGranted.contains(psg)) {
                return false;
            }
        }

        for (EDangerousPermissions psg : other.mPermissionRequested) {
            if (!this.mPermissionRequested.contains(psg)) {
                return false;
            }
        }

        return true;
    }

    public boolean isPermissionGranted(EDangerousPermissions dpg) {
        return this.mPermissionGranted.contains(dpg);
    }

    public boolean isPermissionRequested(EDangerousPermissions dpg) {
        return this.mPermissionRequested.contains(dpg);
    }

    public boolean isSeparator() {
        return this.isSeparator;
    }

    /**
     * Process-wide singleton: the first context passed to getInstance is kept, and the context
     * argument of every later call is ignored.
     */
    public static class PaAppItemFactory {
        private final Context context;
        private static PaAppItemFactory instance;

        /**
         * @param context Context used for reading package information
         * @return the shared factory instance
         */
        public static PaAppItemFactory getInstance(Context context) {
            if (instance == null) {
                instance = new PaAppItemFactory(context);
            }
            return instance;
        }

        private PaAppItemFactory(Context context) {
            this.context = context;
        }

        /**
         * Returns null when the app has no dangerous groups at all, or when the filter matches
         * none of them. It also returns null when the target SDK is not below 23 and the filter's
         * isShowSystem is true.
         */
        public PaAppItem createFiltered(PackageInfo packageInfo, PaFilterSettings filter) {
            List<EDangerousPermissions> permissionsGranted = DangerousPermissionUtils.getGrantedDangerousPermissions(context, packageInfo);
            List<EDangerousPermissions> permissionsRequested = DangerousPermissionUtils.getDeniedDangerousPermissions(context, packageInfo);

            if ((permissionsGranted.isEmpty() && permissionsRequested.isEmpty())
                    || !filter.matchesAnyPermission(permissionsGranted, permissionsRequested)) {
                return null;
            }

            // An APK that cannot be read falls back to the package name as the display name,
            // without trying to load the label.
            boolean isUserApp = isApkAccessible(packageInfo.applicationInfo);
            boolean isOldSdkVersion = DangerousPermissionUtils.isTargetSdkBelow23(packageInfo.applicationInfo);

            if (isOldSdkVersion || !filter.isShowSystem()) {
                CharSequence appName;
                if (!isUserApp) {
                    TraceLog.logWarnWithTag("PA60", "APK not accessible for " + packageInfo.packageName + ", using package name");
                    appName = packageInfo.packageName;
                } else {
                    try {
                        appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager());
                        // An empty label also falls back to the package name, so the app name is
                        // never blank for a real package.
                        if (TextUtils.isEmpty(appName)) {
                            appName = packageInfo.packageName;
                        }
                    } catch (Exception e) {
                        TraceLog.logWarnWithTagAndThrowable("PA60", "Failed to load label for " + packageInfo.packageName + ", using package name", e);
                        appName = packageInfo.packageName;
                    }
                }
                PaAppItem paAppItem = new PaAppItem(packageInfo.packageName, appName, isOldSdkVersion);
                PaAppItem.setPermissions(paAppItem, permissionsGranted, permissionsRequested);
                return paAppItem;
            }

            return null;
        }

        /**
         * Same name and label resolution as createFiltered, but without the filter and the SDK
         * check, so an item is always built, even if it has no dangerous groups.
         */
        public PaAppItem createFromPackageInfo(PackageInfo packageInfo) {
            List<EDangerousPermissions> permissionsGranted = DangerousPermissionUtils.getGrantedDangerousPermissions(context, packageInfo);
            List<EDangerousPermissions> permissionsRequested = DangerousPermissionUtils.getDeniedDangerousPermissions(context, packageInfo);
            boolean isUserApp = isApkAccessible(packageInfo.applicationInfo);
            boolean isOldSdkVersion = DangerousPermissionUtils.isTargetSdkBelow23(packageInfo.applicationInfo);
            CharSequence appName;
            if (!isUserApp) {
                TraceLog.logWarnWithTag("PA60", "APK not accessible for " + packageInfo.packageName + ", using package name");
                appName = packageInfo.packageName;
            } else {
                try {
                    appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager());
                    if (TextUtils.isEmpty(appName)) {
                        appName = packageInfo.packageName;
                    }
                } catch (Exception e) {
                    TraceLog.logWarnWithTagAndThrowable("PA60", "Failed to load label for " + packageInfo.packageName + ", using package name", e);
                    appName = packageInfo.packageName;
                }
            }
            PaAppItem paAppItem = new PaAppItem(packageInfo.packageName, appName, isOldSdkVersion);
            PaAppItem.setPermissions(paAppItem, permissionsGranted, permissionsRequested);

            return paAppItem;
        }

        /**
         * The new item takes the name, label and old-SDK flag from the other item and uses the
         * given lists as they are.
         */
        public PaAppItem copyWithPermissions(PaAppItem other,
                                             List<EDangerousPermissions> permissionsGranted,
                                             List<EDangerousPermissions> permissionsRequested) {
            PaAppItem paAppItem = new PaAppItem(other.getPackageName(), other.getAppName(), PaAppItem.isOldSdkVersion(other));
            PaAppItem.setPermissions(paAppItem, permissionsGranted, permissionsRequested);

            return paAppItem;
        }

        /**
         * Returns null if the package is not installed, which is logged at info level, or if any
         * other failure occurs, which is logged as an error.
         */
        public PaAppItem createFromPackageName(String packageName) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA + PackageManager.GET_PERMISSIONS);

                return createFromPackageInfo(packageInfo);
            } catch (PackageManager.NameNotFoundException e) {
                TraceLog.logInfoWithTag("paHistory", "Cannot find package");
            } catch (Exception e) {
                TraceLog.logErrorWithTagAndThrowable("paHistory", "getPackageInfo causes a problem", e);
            }

            return null;
        }

        /**
         * isOldSdkVersion is an int flag from storage: any nonzero value, for example 1, means
         * true.
         */
        public PaAppItem createFromStoredData(String packageName,
                                              String appName,
                                              String grantedPermsString,
                                              String deniedPermsString, int isOldSdkVersion) {

            List<EDangerousPermissions> permissionsGranted = DangerousPermissionUtils.parsePermissionGroups(grantedPermsString);
            List<EDangerousPermissions> permissionsRequested = DangerousPermissionUtils.parsePermissionGroups(deniedPermsString);
            PaAppItem paAppItem = new PaAppItem(packageName, appName, isOldSdkVersion != 0);

            PaAppItem.setPermissions(paAppItem, permissionsGranted, permissionsRequested);

            return paAppItem;
        }

        /**
         * True only when sourceDir names a readable, non-directory file larger than zero bytes; a
         * missing ApplicationInfo or path gives false. An IOException while reading the size is
         * logged and also gives false.
         */
        public boolean isApkAccessible(ApplicationInfo applicationInfo) {
            if (applicationInfo != null && applicationInfo.sourceDir != null) {
                try {
                    Path path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? Path.of(applicationInfo.sourceDir) : new File(applicationInfo.sourceDir).toPath();

                    return Files.isReadable(path) && !Files.isDirectory(path) && Files.size(path) > 0;
                } catch (IOException e) {
                    TraceLog.logErrorWithTagAndThrowable("PA60", "Error checking APK accessibility for " + applicationInfo.packageName, e);
                }
            }
            return false;
        }

        /**
         * Builds a temporary item from the package's current state and compares it with
         * hasSamePermission. The passed item is mutated only when the groups differ, and the
         * return value tells whether that happened. Any failure, including a package that is no
         * longer installed, is logged and returns false with the item left unchanged.
         */
        public boolean updatePermissionsIfChanged(PaAppItem paAppItem) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(paAppItem.getPackageName(), PackageManager.GET_META_DATA + PackageManager.GET_PERMISSIONS);

                List<EDangerousPermissions> permissionsGranted = DangerousPermissionUtils.getGrantedDangerousPermissions(context, packageInfo);
                List<EDangerousPermissions> permissionsDenied = DangerousPermissionUtils.getDeniedDangerousPermissions(context, packageInfo);

                PaAppItem newPaAppItem = copyWithPermissions(paAppItem, permissionsGranted, permissionsDenied);
                boolean equalPermissions = paAppItem.hasSamePermission(newPaAppItem);
                if (!equalPermissions) {
                    PaAppItem.setPermissions(paAppItem, permissionsGranted, permissionsDenied);
                }
                return !equalPermissions;
            } catch (Exception e) {
                TraceLog.logErrorWithTagAndThrowable("PA60", "getInstalledPackages causes a problem", e);
            }
            return false;
        }

    }
}
