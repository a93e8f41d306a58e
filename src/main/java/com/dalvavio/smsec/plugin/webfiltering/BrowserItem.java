/*
 * Immutable serializable carrier of a package name, a URL string and an integer event type, plus
 * string constants used as broadcast action names and extra tags.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import java.io.Serializable;

/**
 * Object used e.g. in broadcast messages to transport url and package
 * information.
 *
 */
public class BrowserItem implements Serializable {

    public static final String					BROADCAST_TAG = "BrowserItem";
    public static final String					BROADCAST_ACTION_TRIGGER_BACK = "SMSEC_WEB_FILTER_TRIGGER_BACK";
    public static final String					BROADCAST_ACTION_TRIGGER_FORWARD = "SMSEC_WEB_FILTER_TRIGGER_FORWARD";
    public static final String					BROADCAST_ACTION_TEXT_ENTER = "SMSEC_WEB_FILTER_ENTER_MODE";
    public static final String					BROADCAST_ACTION_TEXT_CHANGED = "SMSEC_WEB_FILTER_TEXT_CHANGED";
    public static final String					BROADCAST_DISABLE_WEB_FILTER = "SMSEC_WEB_FILTER_DISABLE";
    public static final String					BROADCAST_CLEAR_TEMP_IGNORE_LIST = "SMSEC_CLEAR_TEMP_IGNORE_LIST";
    public static final String					ENTER_MODE_TAG = "EnterMode";

    /**
     * A fixed version id keeps serialized instances compatible while the field set stays the same.
     */
    private static final long 				serialVersionUID = 2427169118677285968L;
    /**
     * Set once in the constructor with no null checks. mUrlStr and mEventType have no getter, so
     * only code in this package can read them.
     */
    final String							mPackageName;
    final String							mUrlStr;
    final int								mEventType;

    public BrowserItem(String packageName, String url, int eventType){
        mPackageName = packageName;
        mUrlStr = url;
        mEventType = eventType;
    }

    public String getPackageName() {
        return mPackageName;
    }

}
