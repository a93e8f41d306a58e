package com.dalvavio.smsec.plugin.webfiltering;

import com.dalvavio.smsec.R;

/**
 * Colours of the web filter settings rows and lists, pointing at R.
 */
public final class WebFilterColors {

    public static final int ACTIVE_BLACKLIST = R.color.wf_active_blacklist;
    public static final int ACTIVE_WHITELIST = R.color.wf_active_whitelist;
    public static final int DISABLED_TEXT = R.color.wf_disabled_text;
    public static final int ENABLED_BACKGROUND = R.color.wf_enabled_background;
    public static final int ENABLED_TEXT = R.color.wf_enabled_text;
    public static final int INACTIVE_BACKGROUND = R.color.wf_inactive_background;
    public static final int blacklistColorId = R.color.wf_blacklist_color_id;
    public static final int colorSelected = R.color.wf_color_selected;
    public static final int colorSurface = R.color.wf_color_surface;
    public static final int colorTextDisabled = R.color.wf_color_text_disabled;
    public static final int colorTextEnabled = R.color.wf_color_text_enabled;
    public static final int defaultColorId = R.color.wf_default_color_id;
    public static final int disabledColor = R.color.wf_disabled_color;
    public static final int enabledColor = R.color.wf_enabled_color;
    public static final int normalColorId = R.color.wf_normal_color_id;
    public static final int selectedColorId = R.color.wf_selected_color_id;
}
