package com.dalvavio.appprotectengine.interfaces;

import java.io.Serializable;

/**
 * The application on top: its package and the class of its window. Sent as extra "JalbeRexItem"
 * with the action SMSEC_WEB_FILTER.
 */
public class JalbeRexItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String packageName;

    private final String className;

    public JalbeRexItem(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }
}
