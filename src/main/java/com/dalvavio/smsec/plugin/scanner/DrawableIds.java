package com.dalvavio.smsec.plugin.scanner;

import com.dalvavio.smsec.R;

/**
 * Drawable resource ids used by the scanner plugin.
 */
public final class DrawableIds {
    public static final int allowListHeaderIcon = R.drawable.ic_list_blue_24dp;
    public static final int defaultAppIcon = R.drawable.ic_installer_unknown;
    public static final int detailIcon = R.drawable.db_scan;
    public static final int dialogIcon = R.drawable.ic_dialog_smsec_icon_color_accent;
    public static final int iconAlert = R.drawable.alert_icon;
    public static final int iconDefault = R.drawable.ic_default;
    public static final int iconInfo = R.drawable.ic_info_blue_24dp;
    public static final int iconWarning = R.drawable.ic_error_orange_32dp;
    public static final int listSelector = R.drawable.dna_list_selector_holo_light;
    public static final int lowReputationSymbol = R.drawable.sa_warning_icon;
    public static final int puaSymbol = R.drawable.pa_warning_icon;
    public static final int scanIcon = R.drawable.db_scan;
    public static final int suspiciousSymbol = R.drawable.ic_error_orange_32dp;
    public static final int threatSymbol = R.drawable.alert_icon;
}
