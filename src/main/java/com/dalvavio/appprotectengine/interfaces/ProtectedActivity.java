/*
 * Value type naming one activity by package and class name; it is serializable, and equality and
 * hashing use the class name alone, so the package name never affects set or map membership.
 */
package com.dalvavio.appprotectengine.interfaces;

import java.io.Serializable;

/**
 * An activity which is protected by us.
 *
 */
public class ProtectedActivity implements Serializable {

    private static final long   serialVersionUID = 33737027582304330L;
    private String              mPkgName;
    private final String        mClassName;

    public ProtectedActivity(String pkgName, String className) {
        mPkgName = pkgName;
        mClassName = className;
    }

    protected ProtectedActivity() {
        mPkgName = null;
        mClassName = null;
    }

    /**
     * A null class name on either side makes the result false, even when both objects are the same
     * instance.
     */
    public boolean equals(Object obj) {
        if (obj instanceof ProtectedActivity == false) {
            return false;
        }
        if (getClassName() == null) {
            return false;
        }
        ProtectedActivity other = (ProtectedActivity) obj;
        if (other.getClassName() == null) {
            return false;
        }
        return other.getClassName().equals(getClassName());
    }

    public String getClassName() {
        return mClassName;
    }

    public String getPackageName() {
        return mPkgName;
    }

    /**
     * Matches equals by hashing only the class name, or 0 when it is null.
     */
    public int hashCode() {
        if (getClassName() == null) {
            return 0;
        }
        return getClassName().hashCode();
    }

}
