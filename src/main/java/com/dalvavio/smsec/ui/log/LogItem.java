/*
 * Immutable log row: time in epoch milliseconds, an already resolved type label and description
 * text, serializable with a fixed serialVersionUID.
 */
package com.dalvavio.smsec.ui.log;

import java.io.Serializable;

class LogItem implements Serializable {
    private static final long serialVersionUID = 702898690861035616L;
    final long mTime;
    final String mType;
    final String  mInfo;

    LogItem(long time, String type, String info) {
        mTime = time;
        mType = type;
        mInfo = info;
    }
}
