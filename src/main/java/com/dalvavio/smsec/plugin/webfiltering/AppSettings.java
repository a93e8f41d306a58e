package com.dalvavio.smsec.plugin.webfiltering;

import com.dalvavio.smsec.R;

/**
 * String resources of the web filter screens and requirements, pointing at R.
 */
public final class AppSettings {

    public static final int ACCESSIBILITY_NOT_ENABLED_TOAST = R.string.wf_accessibility_not_enabled_toast;
    public static final int ACTION_ON_UNAVAILABLE_SUMMARY = R.string.wf_action_on_unavailable_summary;
    public static final int ACTION_ON_UNAVAILABLE_TEXT = R.string.wf_action_on_unavailable_text;
    public static final int BLACKLIST_SUMMARY = R.string.wf_blacklist_summary;
    public static final int CONFIRM_MESSAGE = R.string.wf_confirm_message;
    public static final int CONFIRM_TITLE = R.string.wf_confirm_title;
    public static final int NOTIFICATION_SWITCH_TITLE = R.string.wf_notification_switch_title;
    public static final int SCAN_COUNT_TITLE = R.string.wf_scan_count_title;
    public static final int WEB_FILTER_DISABLED_MESSAGE = R.string.wf_web_filter_disabled_message;
    public static final int WHITELIST_SUMMARY = R.string.wf_whitelist_summary;
    public static final int accessibilityHintRes = R.string.wf_accessibility_hint_res;
    public static final int accessibilityHintToast = R.string.wf_accessibility_hint_toast;
    public static final int actionButtonNotSupportedText = R.string.wf_action_button_not_supported_text;
    public static final int actionButtonText = R.string.wf_action_button_text;
    public static final int blacklistHeaderRes = R.string.wf_blacklist_header_res;
    public static final int browserHeaderSummaryRes = R.string.wf_browser_header_summary_res;
    public static final int browserHeaderTitleRes = R.string.wf_browser_header_title_res;
    public static final int browsersHeaderRes = R.string.wf_browsers_header_res;
    public static final int categoriesHeaderRes = R.string.wf_categories_header_res;
    public static final int chooserTitle = R.string.wf_chooser_title;
    public static final int infoSummaryRes = R.string.wf_info_summary_res;
    public static final int infoTitleRes = R.string.wf_info_title_res;
    public static final int itemRoleRes = R.string.wf_item_role_res;
    public static final int listHeaderRes = R.string.wf_list_header_res;
    public static final int mailFooter = R.string.wf_mail_footer;
    public static final int mailIntro = R.string.wf_mail_intro;
    public static final int mailPasswordNote = R.string.wf_mail_password_note;
    public static final int mailQrCodeText = R.string.wf_mail_qr_code_text;
    public static final int mailTitle = R.string.wf_mail_title;
    public static final int mainToggleTitleRes = R.string.wf_main_toggle_title_res;
    public static final int modeHeaderRes = R.string.wf_mode_header_res;
    public static final int noActivityMessage = R.string.wf_no_activity_message;
    public static final int notificationTitleRes = R.string.wf_notification_title_res;
    public static final int offDescriptionRes = R.string.wf_off_description_res;
    public static final int offTextRes = R.string.wf_off_text_res;
    public static final int onDescriptionRes = R.string.wf_on_description_res;
    public static final int onTextRes = R.string.wf_on_text_res;
    public static final int summaryRes = R.string.wf_summary_res;
    public static final int titleRes = R.string.wf_title_res;
    public static final int weakEncryptionAdditionalDescription = R.string.wf_weak_encryption_additional_description;
    public static final int weakEncryptionAdditionalDescriptionSamsung = R.string.wf_weak_encryption_additional_description_samsung;
    public static final int weakEncryptionDescription = R.string.wf_weak_encryption_description;
    public static final int weakEncryptionDescriptionSamsung = R.string.wf_weak_encryption_description_samsung;
    public static final int weakEncryptionSummary = R.string.wf_weak_encryption_summary;
    public static final int weakEncryptionTitle = R.string.wf_weak_encryption_title;
    public static final int webFilter5xDenialWarning = R.string.wf_web_filter5x_denial_warning;
    public static final int webFilter5xDescription = R.string.wf_web_filter5x_description;
    public static final int webFilter5xWebPolicyDescription = R.string.wf_web_filter5x_web_policy_description;
    public static final int webFilterDescription = R.string.wf_web_filter_description;
    public static final int webFilterDescriptionSamsung = R.string.wf_web_filter_description_samsung;
    public static final int webFilterNotSupportedDescription = R.string.wf_web_filter_not_supported_description;
    public static final int webFilterServiceOffDescription = R.string.wf_web_filter_service_off_description;
    public static final int webFilterServiceOffDescriptionSamsung = R.string.wf_web_filter_service_off_description_samsung;
    public static final int webFilterSummary = R.string.wf_web_filter_summary;
    public static final int webFilterTitle = R.string.wf_web_filter_title;
    public static final int webFilterUserAgreement = R.string.wf_web_filter_user_agreement;
    public static final int webPolicyDescription = R.string.wf_web_policy_description;
    public static final int webPolicyDescriptionSamsung = R.string.wf_web_policy_description_samsung;
    public static final int webPolicyServiceOffDescription = R.string.wf_web_policy_service_off_description;
    public static final int webPolicyServiceOffDescriptionSamsung = R.string.wf_web_policy_service_off_description_samsung;
}
