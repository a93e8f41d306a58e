/*
 * Holds drawable resource ids for the advisor screens: three fixed integer constants and two
 * aliases taken from the generated R class.
 */
package com.dalvavio.smsec.plugin.securityadvisor;

public final class DrawableIds {

    public static final int advisorIcon = 2131230893;

    public static final int shieldIcon = 2131230951;

    public static final int warningIcon = 2131231068;
    public static final int ic_check_circle_green_64dp = R.drawable.ic_state_secure;
    public static final int ic_warning_orange_64dp = R.drawable.ic_state_unsecure;
}
