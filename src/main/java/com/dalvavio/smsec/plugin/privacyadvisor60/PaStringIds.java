package com.dalvavio.smsec.plugin.privacyadvisor60;

/**
 * string resource ids of the privacy advisor.
 */
public final class PaStringIds {
    public static final int appTitle = R.string.pa_app_title;
    public static final int applyButtonText = R.string.pa_apply_button_text;
    public static final int cancelButtonText = R.string.pa_cancel_button_text;
    public static final int dangerousPermissionsHeader = R.string.pa_dangerous_permissions_header;
    public static final int dateHeaderFormat = R.string.pa_date_header_format;
    public static final int defaultDescription = R.string.pa_default_description;
    public static final int detailTitle = R.string.pa_detail_title;
    public static final int newInstalledDescription = R.string.pa_new_installed_description;
    public static final int oldSdkInfo = R.string.pa_old_sdk_info;
    public static final int oldSdkWarning = R.string.pa_old_sdk_warning;
    public static final int otherPermissionsHeader = R.string.pa_other_permissions_header;
    public static final int pa_app_name = R.string.pa_app_name;
    public static final int pa_filter_info_text_cost_set = R.string.pa_filter_info_text_cost_set;
    public static final int pa_filter_info_text_costs_internet_set = R.string.pa_filter_info_text_costs_internet_set;
    public static final int pa_filter_info_text_costs_privacy_internet_set = R.string.pa_filter_info_text_costs_privacy_internet_set;
    public static final int pa_filter_info_text_internet_set = R.string.pa_filter_info_text_internet_set;
    public static final int pa_filter_info_text_no_filter_set = R.string.pa_filter_info_text_no_filter_set;
    public static final int pa_filter_info_text_privacy_costs_set = R.string.pa_filter_info_text_privacy_costs_set;
    public static final int pa_filter_info_text_privacy_internet_set = R.string.pa_filter_info_text_privacy_internet_set;
    public static final int pa_filter_info_text_privacy_set = R.string.pa_filter_info_text_privacy_set;
    public static final int permissionDenied = R.string.pa_permission_denied;
    public static final int permissionFilterTitle = R.string.pa_permission_filter_title;
    public static final int radioFilterTitle = R.string.pa_radio_filter_title;
    public static final int settingsToast = R.string.pa_settings_toast;
    public static final int unchangedDescription = R.string.pa_unchanged_description;
    public static final int uninstalledDescription = R.string.pa_uninstalled_description;
    public static final int warningsHeader = R.string.pa_warnings_header;

    private PaStringIds() {
    }
}
