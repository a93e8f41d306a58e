/*
 * Record of one app under protection, keyed by package name, holding its categorization,
 * block-list flag, password-protection flag, version code and threat texts. Static factories pick
 * the private constructor for each use: password-protected clean entries, block-list entries,
 * low-reputation entries and scan-list entries, with the int-category overloads converting through
 * AppCategorization.getMode first. Equality and hashing use the package name alone, so other
 * fields do not affect map or set lookups. Categorization, block-list state, package name and
 * threat texts can be changed later, while password protection and version code are fixed at
 * construction.
 */
package com.dalvavio.appprotectengine.interfaces;

import java.io.Serializable;

/**
 * An app which is protected by us.
 *
 */
public class ProtectedApp implements Serializable {

    private static final long serialVersionUID = -5075884334773663L;

    /**
     * The only factory that sets password protection; the app is categorized CLEAN with version
     * code 0.
     */
    public static ProtectedApp createJalbeRexEntry(String pkgName) {
        return new ProtectedApp(pkgName, AppCategorization.CLEAN, true, 0);
    }

    /**
     * Block-list entries are CLEAN, not password protected, version code 0, with the block-list
     * flag set.
     */
    public static ProtectedApp createBlockListEntry(String pkgName) {
        return new ProtectedApp(pkgName, true);
    }

    public static ProtectedApp createLowReputationEntry(String pkgName, AppCategorization categorization) {
        return new ProtectedApp(pkgName, categorization, false, 0);
    }

    public static ProtectedApp createLowReputationEntry(String pkgName, int categorization) {
        AppCategorization cat = AppCategorization.getMode(categorization);
        return new ProtectedApp(pkgName, cat, false, 0);
    }
    /**
     * A version code that does not parse as an int, such as null, "abc" or "3000000000", becomes 0
     * instead of failing.
     */
    public static ProtectedApp createScanListEntry(String pkgName, AppCategorization categorization, String versionCode) {
        int versionCodeLong = 0;
        try { versionCodeLong = Integer.parseInt(versionCode);} catch(NumberFormatException e){}
        return new ProtectedApp(pkgName, categorization, false, versionCodeLong);
    }

    public static ProtectedApp createScanListEntry(String pkgName, int categorization, String versionCode) {
        AppCategorization cat = AppCategorization.getMode(categorization);
        return createScanListEntry(pkgName, cat, versionCode);
    }

    private AppCategorization   mCategorization;
    private boolean             mBlockList;
    private String              mPkgName;
    private final boolean       mPasswordProtected;
    private final int           mVersionCode;

    private String              mThreatName;
    private String              mThreatDesc;

    /**
     * Threat name and description start empty rather than null.
     */
    private ProtectedApp(String name, AppCategorization categorization, boolean passwordProtected, int versionCode) {
        mPkgName = name;
        mCategorization = categorization;
        mPasswordProtected = passwordProtected;
        mVersionCode = versionCode;
        mBlockList = false;
        mThreatName = "";
        mThreatDesc = "";
    }

    protected ProtectedApp() {
        mPkgName = null;
        mCategorization = AppCategorization.CLEAN;
        mPasswordProtected = false;
        mVersionCode = 0;
        mBlockList = false;
        mThreatName = "";
        mThreatDesc = "";
    }

    protected ProtectedApp(String pkgName) {
        mPkgName = pkgName;
        mCategorization = AppCategorization.CLEAN;
        mPasswordProtected = false;
        mVersionCode = 0;
        mBlockList = false;
    }

    private ProtectedApp(String pkgName, boolean blockList) {
        mPkgName = pkgName;
        mCategorization = AppCategorization.CLEAN;
        mPasswordProtected = false;
        mVersionCode = 0;
        mBlockList = blockList;
        mThreatName = "";
        mThreatDesc = "";
    }

    /**
     * Compares package names only: two entries for "a.b" with different categories are equal, and
     * a null package name on either side gives false.
     */
    public boolean equals(Object obj) {
        if (obj instanceof ProtectedApp == false) {
            return false;
        }
        if (getPackageName() == null) {
            return false;
        }
        ProtectedApp other = (ProtectedApp) obj;
        if (other.getPackageName() == null) {
            return false;
        }
        return other.getPackageName().equals(getPackageName());
    }

    public AppCategorization getCategorization() {
        return mCategorization;
    }

    public String getPackageName() {
        return mPkgName;
    }

    public String getThreatDesc() {
        return mThreatDesc;
    }

    public String getThreatName() {
        return mThreatName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    /**
     * Consistent with equals, hashing only the package name, or 0 when it is null.
     */
    public int hashCode() {
        if (getPackageName() == null) {
            return 0;
        }
        return getPackageName().hashCode();
    }

    public boolean isOnBlockList() {
        return mBlockList;
    }

    public boolean isPasswordProtected() {
        return mPasswordProtected;
    }

    public void setCategorization(AppCategorization newEntry) {
        mCategorization = newEntry;
    }

    public void setOnBlockList(boolean isOnBlockList) {
        mBlockList = isOnBlockList;
    }

    /**
     * Changing the package name changes equals and hashCode, so an entry already stored in a
     * hash-based set or as a map key should be removed before renaming.
     */
    public void setPackageName(String pkgName) {
        mPkgName = pkgName;
    }

    public void setThreatDesc(String threatDesc) {
        mThreatDesc = threatDesc;
    }

    public void setThreatName(String threatName) {
        mThreatName = threatName;
    }
}
