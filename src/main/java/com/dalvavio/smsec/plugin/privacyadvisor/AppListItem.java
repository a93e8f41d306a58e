package com.dalvavio.smsec.plugin.privacyadvisor;

import android.content.pm.PackageInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * A item for the PA app list
 * 
 */
public class AppListItem implements Serializable {
    /**
     * Items are written to the instance state bundle as a serialized list, so every field must
     * stay serializable.
     */
    private static final long serialVersionUID = 1L;

    /** Name of the app as displayed in the list. */
    private CharSequence mAppName;

    /** Package name of the app. */
    private String mPackageName;

    /** The app's used permissions. */
    private String[] mPermissions;

    /**
     * Score per filter state code. A code missing from this map scores 0.
     */
    private Map<String, Integer> mScore = null;

    /**
     * Simplest constructor for all needed data.
     * 
     * @param pkgInfo the PackageInfo for the app that is displayed in by this list item.
     * @param name The Name of the app
     * @param scores The scores as integer
     */
    public AppListItem(PackageInfo pkgInfo, CharSequence name, Map<String, Integer> scores) {
        mAppName = name;
        mPackageName = pkgInfo.packageName;
        // PackageInfo leaves this null when the app requests no permissions.
        mPermissions = pkgInfo.requestedPermissions;
        mScore = scores;
    }

    /**
     * Gets the name of the app.
     * 
     * @return The name
     */
    public final CharSequence getAppName() {
        return mAppName;
    }

    /**
     * Gets the package name of the app.
     * 
     * @return The package name
     */
    public final String getPackageName() {
        return mPackageName;
    }

    /**
     * Gets the app's requested permissions.
     * 
     * @return Array of permissions
     */
    public final String[] getPermissions() {
        return mPermissions;
    }

    /**
     * Returns the score stored for the filter's current state code, or 0 if there is none. mScore
     * must not be null.
     */
    int getScore(PrivacyAdvisorFilter mFilter) {
        String code = mFilter.getStateCode();

        if (mScore.containsKey(code)) {
            return mScore.get(code);
        }
        else {

            return 0;
        }
    }
}
