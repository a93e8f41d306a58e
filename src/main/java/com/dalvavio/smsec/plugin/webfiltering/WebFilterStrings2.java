package com.dalvavio.smsec.plugin.webfiltering;

import com.dalvavio.smsec.R;

/**
 * String resources of the block page, the warnings and the web filter service, pointing at R.
 */
public final class WebFilterStrings2 {

    public static final int actionButtonStringId = R.string.wf_action_button_string_id;
    public static final int allCategoriesStringId = R.string.wf_all_categories_string_id;
    public static final int blacklistHeaderStringId = R.string.wf_blacklist_header_string_id;
    public static final int blacklistTitleStringId = R.string.wf_blacklist_title_string_id;
    public static final int blockedHeading = R.string.wf_blocked_heading;
    public static final int blockedSummary = R.string.wf_blocked_summary;
    public static final int blockedTitle = R.string.wf_blocked_title;
    public static final int confirmationStringId = R.string.wf_confirmation_string_id;
    public static final int continueLabel = R.string.wf_continue_label;
    public static final int descriptionStringId = R.string.wf_description_string_id;
    public static final int enabledText = R.string.wf_enabled_text;
    public static final int maliciousSummary = R.string.wf_malicious_summary;
    public static final int maliciousTitle = R.string.wf_malicious_title;
    public static final int notificationChannelDescription = R.string.wf_notification_channel_description;
    public static final int notificationChannelName = R.string.wf_notification_channel_name;
    public static final int notificationText = R.string.wf_notification_text;
    public static final int notificationTitle = R.string.wf_notification_title;
    public static final int okLabel = R.string.wf_ok_label;
    public static final int requirementsDescription = R.string.wf_requirements_description;
    public static final int requirementsTitle = R.string.wf_requirements_title;
    public static final int settingsTitle = R.string.wf_settings_title;
    public static final int titleStringId = R.string.wf_title_string_id;
    public static final int toastStringId = R.string.wf_toast_string_id;
    public static final int unavailableHeading = R.string.wf_unavailable_heading;
    public static final int unavailableSummary = R.string.wf_unavailable_summary;
    public static final int unavailableTitle = R.string.wf_unavailable_title;
    public static final int userListHeaderStringId = R.string.wf_user_list_header_string_id;
    public static final int whitelistHeaderStringId = R.string.wf_whitelist_header_string_id;
}
