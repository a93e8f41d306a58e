/*
 * Holds the color resource ids, one per state, that SecureState and the activity pass to
 * ColorResolver.
 */
package com.dalvavio.smsec.plugin.securityadvisor;

public final class ColorIds {
    public static final int secureColor = 2131099809;
    public static final int unsecureColor = 2131099813;
    public static final int notAvailableColor = 2131099814;
    public static final int disabledColor = 2131099817;
}
