package com.dalvavio.smsec.plugin.webfiltering;

/**
 * Holds two int constants; no logic reads or derives them here.
 */
public final class WebFilterStringIds {

    public static final int firstStringId = 2131623941;

    public static final int secondStringId = 2131623942;
}
