package app.protection;

import com.dalvavio.smsec.R;

/**
 * String resources of the app protection.
 */
public final class StringIds {

    private StringIds() {
    }

    public static final int adb_enabled_warning = R.string.adb_enabled_warning;
    public static final int appIconSummary = R.string.appIconSummary;
    public static final int appIconSwitchDescription = R.string.appIconSwitchDescription;
    public static final int appIconTitle = R.string.appIconTitle;
    public static final int appProtectedAnnouncement = R.string.appProtectedAnnouncement;
    public static final int appUnprotectedAnnouncement = R.string.appUnprotectedAnnouncement;
    public static final int authorizeMethodTitle = R.string.authorizeMethodTitle;
    public static final int authorize_title = R.string.authorize_title;
    public static final int buttonCancel = R.string.buttonCancel;
    public static final int button_allow = R.string.button_allow;
    public static final int button_block = R.string.button_block;
    public static final int button_details = R.string.button_details;
    public static final int cameraRationale = R.string.cameraRationale;
    public static final int cancel = R.string.cancel;
    public static final int cancelButtonText = R.string.cancelButtonText;
    public static final int configuration_warning_confirm = R.string.configuration_warning_confirm;
    public static final int configuration_warning_multiple = R.string.configuration_warning_multiple;
    public static final int configuration_warning_single = R.string.configuration_warning_single;
    public static final int configuration_warning_title = R.string.configuration_warning_title;
    public static final int confirm_button_label = R.string.confirm_button_label;
    public static final int device_admin_warning = R.string.device_admin_warning;
    public static final int emergencyCall = R.string.emergencyCall;
    public static final int emergency_call_link_text = R.string.emergency_call_link_text;
    public static final int emptyPasswordError = R.string.emptyPasswordError;
    public static final int emptyScannedCodeError = R.string.emptyScannedCodeError;
    public static final int errorTitle = R.string.errorTitle;
    public static final int error_wrong_password = R.string.error_wrong_password;
    public static final int error_wrong_pin = R.string.error_wrong_pin;
    public static final int fingerprintDialogTitle = R.string.fingerprintDialogTitle;
    public static final int fingerprintError = R.string.fingerprintError;
    public static final int fingerprintNotRecognized = R.string.fingerprintNotRecognized;
    public static final int fingerprintPrompt = R.string.fingerprintPrompt;
    public static final int fingerprintRecognized = R.string.fingerprintRecognized;
    public static final int fingerprintVerificationFailed = R.string.fingerprintVerificationFailed;
    public static final int fingerprint_description = R.string.fingerprint_description;
    public static final int fingerprint_not_available = R.string.fingerprint_not_available;
    public static final int fingerprint_settings_toast = R.string.fingerprint_settings_toast;
    public static final int fingerprint_title = R.string.fingerprint_title;
    public static final int grace_period_off_log = R.string.grace_period_off_log;
    public static final int grace_period_title = R.string.grace_period_title;
    public static final int home_button_label = R.string.home_button_label;
    public static final int info_dialog_message = R.string.info_dialog_message;
    public static final int info_dialog_title = R.string.info_dialog_title;
    public static final int message_allow = R.string.message_allow;
    public static final int message_blocked_app = R.string.message_blocked_app;
    public static final int message_malicious = R.string.message_malicious;
    public static final int message_surveillance = R.string.message_surveillance;
    public static final int message_surveillance_allow = R.string.message_surveillance_allow;
    public static final int neutralButtonText = R.string.neutralButtonText;
    public static final int noProtectedApps = R.string.noProtectedApps;
    public static final int noUnprotectedApps = R.string.noUnprotectedApps;
    public static final int notificationText = R.string.notificationText;
    public static final int notificationTitle = R.string.notificationTitle;
    public static final int password_delay_message = R.string.password_delay_message;
    public static final int password_delay_title = R.string.password_delay_title;
    public static final int pin_delay_message = R.string.pin_delay_message;
    public static final int pin_delay_title = R.string.pin_delay_title;
    public static final int positiveButtonText = R.string.positiveButtonText;
    public static final int protectedAppsHeader = R.string.protectedAppsHeader;
    public static final int protectionDisabledLog = R.string.protectionDisabledLog;
    public static final int protectionEnabledLog = R.string.protectionEnabledLog;
    public static final int protectionOffDescription = R.string.protectionOffDescription;
    public static final int protectionOffLabel = R.string.protectionOffLabel;
    public static final int protectionOnDescription = R.string.protectionOnDescription;
    public static final int protectionOnLabel = R.string.protectionOnLabel;
    public static final int protectionTitle = R.string.protectionTitle;
    public static final int gracePeriodTitle = R.string.grace_period_title;
    public static final int recoveryPasswordLink = R.string.recoveryPasswordLink;
    public static final int recoveryPasswordLogMessage = R.string.recoveryPasswordLogMessage;
    public static final int recoveryPasswordText = R.string.recoveryPasswordText;
    public static final int recoveryPasswordTitle = R.string.recoveryPasswordTitle;
    public static final int recoveryRemoveMessage = R.string.recoveryRemoveMessage;
    public static final int recoveryRemoveTitle = R.string.recoveryRemoveTitle;
    public static final int recoverySetupMessage = R.string.recoverySetupMessage;
    public static final int recoverySetupTitle = R.string.recoverySetupTitle;
    public static final int recoverySummary = R.string.recoverySummary;
    public static final int recoverySummaryActive = R.string.recoverySummaryActive;
    public static final int recoveryTitle = R.string.recoveryTitle;
    public static final int recovery_link_text = R.string.recovery_link_text;
    public static final int scanCancelled = R.string.scanCancelled;
    public static final int security_settings_toast = R.string.security_settings_toast;
    public static final int switchTextOff = R.string.switchTextOff;
    public static final int switchTextOn = R.string.switchTextOn;
    public static final int title_blocked_app = R.string.title_blocked_app;
    public static final int title_malicious = R.string.title_malicious;
    public static final int title_pua = R.string.title_pua;
    public static final int title_surveillance = R.string.title_surveillance;
    public static final int unprotectedAppsHeader = R.string.unprotectedAppsHeader;
    public static final int usage_stats_wizard_header = R.string.usage_stats_wizard_header;
    public static final int usage_stats_wizard_info = R.string.usage_stats_wizard_info;
    public static final int wrongPasswordError = R.string.wrongPasswordError;
    public static final int wrongScannedCodeError = R.string.wrongScannedCodeError;
}
