package com.dalvavio.smsec.plugin.privacyadvisor;

/**
 * attr resource ids of the privacy advisor.
 */
public final class AttrIds {
    public static final int state_red = R.attr.state_red;
    public static final int state_yellow = R.attr.state_yellow;

    private AttrIds() {
    }
}
