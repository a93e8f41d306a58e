package res;

import com.dalvavio.smsec.R;

/** Resource ids (string) under the names the code reads; they point at the R fields. */
public final class StringIds {
    public static final int cancel = R.string.cancel;
    public static final int declineButton = R.string.decline_button;
    public static final int denialWarningTitle = R.string.denial_warning_title;
    public static final int feature_not_available = R.string.feature_not_available;
    public static final int grantButton = R.string.grant_button;
    public static final int manageStorageAdditionalDescription = R.string.manage_storage_additional_description;
    public static final int multipleRequirementsTitle = R.string.multiple_requirements_title;
    public static final int no = R.string.no;
    public static final int no_browser_found = R.string.no_browser_found;
    public static final int ok = R.string.ok;
    public static final int openSettingsError = R.string.open_settings_error;
    public static final int permissionButton = R.string.permission_button;
    public static final int permissionDenialOkButton = R.string.permission_denial_ok_button;
    public static final int permissionDialogButton = R.string.permission_dialog_button;
    public static final int permissionDialogMessage = R.string.permission_dialog_message;
    public static final int permissionDialogTitle = R.string.permission_dialog_title;
    public static final int phonePermissionDenialWarning = R.string.phone_permission_denial_warning;
    public static final int phonePermissionTitle = R.string.phone_permission_title;
    public static final int settingButtonDefault = R.string.setting_button_default;
    public static final int settingsButton = R.string.settings_button;
    public static final int settingsDenialOkButton = R.string.settings_denial_ok_button;
    public static final int singleRequirementTitle = R.string.single_requirement_title;
    public static final int web_help_unavailable = R.string.web_help_unavailable;
    public static final int yes = R.string.yes;

    private StringIds() {
    }
}
