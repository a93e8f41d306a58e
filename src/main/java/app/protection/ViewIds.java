package app.protection;

import com.dalvavio.smsec.R;

/**
 * View ids of the app protection screens.
 */
public final class ViewIds {

    private ViewIds() {
    }

    public static final int advancedContainer = R.id.ap_advanced_container;
    public static final int appIcon = R.id.appIcon;
    public static final int appName = R.id.appName;
    public static final int appSwitch = R.id.appSwitch;
    public static final int app_icon = R.id.app_icon;
    public static final int app_label = R.id.app_label;
    public static final int app_name = R.id.app_name;
    public static final int block_message = R.id.block_message;
    public static final int emergencyCall = R.id.emergencyCall;
    public static final int emergencyCallLink = R.id.emergencyCallLink;
    public static final int emergency_call_link = R.id.emergency_call_link;
    public static final int emptyText = R.id.emptyText;
    public static final int fingerprintHint = R.id.fingerprintHint;
    public static final int fingerprintIcon = R.id.fingerprintIcon;
    public static final int fingerprintStatus = R.id.fingerprintStatus;
    public static final int forgotPattern = R.id.forgotPattern;
    public static final int headerTitle = R.id.item_title;
    public static final int item_description = R.id.item_description;
    public static final int item_indicator = R.id.item_indicator;
    public static final int item_switch = R.id.item_switch;
    public static final int item_title = R.id.item_title;
    public static final int passwordField = R.id.passwordField;
    public static final int passwordLayout = R.id.passwordLayout;
    public static final int password_input = R.id.password_input;
    public static final int password_layout = R.id.password_layout;
    public static final int policy_source = R.id.policy_source;
    public static final int recoveryPassword = R.id.recoveryPassword;
    public static final int recovery_link = R.id.recovery_link;
    public static final int rootLayout = R.id.rootLayout;
    public static final int rowBackground = R.id.rowBackground;
    public static final int selectionTypeOne = R.id.selectionTypeOne;
    public static final int selectionTypeTwo = R.id.selectionTypeTwo;
    public static final int selectionTypeZero = R.id.selectionTypeZero;
    public static final int settingIcon = R.id.settingIcon;
    public static final int settingsContainer = R.id.ap_settings_container;
    public static final int settings_list = R.id.settings_list;
    public static final int showPatternSwitch = R.id.showPatternSwitch;
    public static final int statusIndicator = R.id.statusIndicator;
    public static final int summary = R.id.summary;
    public static final int title = R.id.title;
    public static final int toggleSwitch = R.id.item_switch;
    public static final int warning_text = R.id.warning_text;
    public static final int warnings_container = R.id.warnings_container;
    public static final int warnings_header = R.id.warnings_header;
}
