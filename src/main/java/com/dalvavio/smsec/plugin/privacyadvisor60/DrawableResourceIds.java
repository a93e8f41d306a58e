/*
 * Exposes three color resource IDs of the plugin as constants, assigned once in a static
 * initializer when the class first loads.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60;

/**
 * Holds resource IDs of the plugin.
 */
public final class DrawableResourceIds {

    public static final int primaryResId;
    public static final int secondaryResId;
    public static final int tertiaryResId;

    static {
        primaryResId = R.color.padmin_rounded_white;
        secondaryResId = R.color.pa_32dp_levelbar_green;
        tertiaryResId = R.color.pa_32dp_levelbar_red;
    }
}
