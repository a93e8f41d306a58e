package com.dalvavio.smsec.plugin.securityadvisor;

/**
 * Drawable resource IDs, in the form setImageResource expects.
 */
public final class DrawableIds {

    public static final int advisorIcon = 2131230893;

    public static final int shieldIcon = 2131230951;

    public static final int warningIcon = 2131231068;
}
