package app.protection;

import com.dalvavio.smsec.R;

/**
 * Layouts of the app protection screens.
 */
public final class LayoutIds {

    private LayoutIds() {
    }

    public static final int appEntry = R.layout.app_toggle_row;
    public static final int appIconItem = R.layout.app_icon_item;
    public static final int appToggleRow = R.layout.app_toggle_row;
    public static final int authorizeMethodDialog = R.layout.authorize_method_dialog;
    public static final int authorizePatternActivity = R.layout.authorize_pattern_activity;
    public static final int basic_settings_fragment = R.layout.basic_settings_fragment;
    public static final int block_dialog = R.layout.block_dialog;
    public static final int configuration_warning_dialog = R.layout.configuration_warning_dialog;
    public static final int configuration_warning_entry = R.layout.configuration_warning_entry;
    public static final int emptySection = R.layout.spacer_list_item;
    public static final int jalbeRexSettingsActivity = R.layout.jalberex_settings_activity;
    public static final int fingerprintDialog = R.layout.fingerprint_dialog;
    public static final int password_dialog = R.layout.password_dialog;
    public static final int pin_dialog = R.layout.pin_dialog;
    public static final int recoveryPasswordDialog = R.layout.recovery_password_dialog;
    public static final int sectionHeader = R.layout.text_list_item;
    public static final int spacer_list_item = R.layout.spacer_list_item;
    public static final int switch_list_item = R.layout.switch_list_item;
    public static final int text_list_item = R.layout.text_list_item;
}
