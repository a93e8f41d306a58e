package com.dalvavio.smsec.plugin.privacyadvisor60;

/**
 * Holds animation resource IDs of the plugin.
 */
public final class AnimationResourceIds {
    /**
     * Set in the static block, so callers never inline them as constants.
     */
    public static final int firstResId;
    public static final int secondResId;

    static {
        firstResId = R.menu.pa_menu;
        secondResId = R.anim.interpolator_translate_50px;
    }
}
