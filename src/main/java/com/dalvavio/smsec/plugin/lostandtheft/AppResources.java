package com.dalvavio.smsec.plugin.lostandtheft;

/**
 * Resource ids of loss and theft, under the holder names its classes use.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class IdRes {
        public static final int OwnerEditText = R.id.OwnerEditText;
        public static final int enableLocationServiceBtn = R.id.enableLocationServiceBtn;
        public static final int enableLocationService_Text = R.id.enableLocationService_Text;
        public static final int lt_btn_clear1 = R.id.lt_btn_clear1;
        public static final int lt_btn_clear2 = R.id.lt_btn_clear2;
        public static final int lt_btn_clear3 = R.id.lt_btn_clear3;
        public static final int lt_btn_clear4 = R.id.lt_btn_clear4;
        public static final int lt_btn_clear5 = R.id.lt_btn_clear5;
        public static final int lt_btn_search1 = R.id.lt_btn_search1;
        public static final int lt_btn_search2 = R.id.lt_btn_search2;
        public static final int lt_btn_search3 = R.id.lt_btn_search3;
        public static final int lt_btn_search4 = R.id.lt_btn_search4;
        public static final int lt_btn_search5 = R.id.lt_btn_search5;
        public static final int lt_checkBoxAlarm = R.id.lt_checkBoxAlarm;
        public static final int lt_checkBoxJalbeRex = R.id.lt_checkBoxJalbeRex;
        public static final int lt_checkBoxLocate = R.id.lt_checkBoxLocate;
        public static final int lt_checkBoxLock = R.id.lt_checkBoxLock;
        public static final int lt_checkBoxLowBattery = R.id.lt_checkBoxLowBattery;
        public static final int lt_checkBoxSdCardWipe = R.id.lt_checkBoxSdCardWipe;
        public static final int lt_checkBoxUnlock = R.id.lt_checkBoxUnlock;
        public static final int lt_checkBoxWipe = R.id.lt_checkBoxWipe;
        public static final int lt_checkSimChange = R.id.lt_checkSimChange;
        public static final int lt_guide_select_feature_fragment = R.id.lt_guide_select_feature_fragment;
        public static final int lt_header_select_feature_Text = R.id.lt_header_select_feature_Text;
        public static final int lt_list_config = R.id.lt_list_config;
        public static final int lt_number1 = R.id.lt_number1;
        public static final int lt_number2 = R.id.lt_number2;
        public static final int lt_number3 = R.id.lt_number3;
        public static final int lt_number4 = R.id.lt_number4;
        public static final int lt_number5 = R.id.lt_number5;
        public static final int numberExists_Text = R.id.numberExists_Text;
        public static final int PinConfirmText = R.id.PinConfirmText;
        public static final int PinConfirmTextLayout = R.id.PinConfirmTextLayout;
        public static final int PinEditText = R.id.PinEditText;
        public static final int PinEditTextLayout = R.id.PinEditTextLayout;
        public static final int checkBoxSendSettings = R.id.checkBoxSendSettings;
        public static final int radio_fast_audio = R.id.radio_fast_audio;
        public static final int radio_slow_audio = R.id.radio_slow_audio;
        public static final int si_audio_description = R.id.si_audio_description;
        public static final int radio_fast_pictures = R.id.radio_fast_pictures;
        public static final int radio_slow_pictures = R.id.radio_slow_pictures;
        public static final int si_pictures_description = R.id.si_pictures_description;
        public static final int radio_fast_movies = R.id.radio_fast_movies;
        public static final int radio_slow_movies = R.id.radio_slow_movies;
        public static final int si_movies_description = R.id.si_movies_description;
        public static final int radio_fast_downloads = R.id.radio_fast_downloads;
        public static final int radio_slow_downloads = R.id.radio_slow_downloads;
        public static final int si_downloads_description = R.id.si_downloads_description;
        public static final int radio_fast_other = R.id.radio_fast_other;
        public static final int radio_slow_other = R.id.radio_slow_other;
        public static final int si_other_description = R.id.si_other_description;

        private IdRes() {
        }
    }

    public static final class LayoutRes {
        public static final int lt_guide_first_instructions_fragment = R.layout.lt_guide_first_instructions_fragment;
        public static final int lt_guide_location_settings_fragment = R.layout.lt_guide_location_settings_fragment;
        public static final int lt_guide_numbers_fragment = R.layout.lt_guide_numbers_fragment;
        public static final int lt_guide_select_feature_fragment = R.layout.lt_guide_select_feature_fragment;
        public static final int owner_enter_dialog = R.layout.owner_enter_dialog;
        public static final int lt_guide_wipe_folder_fragment = R.layout.lt_guide_wipe_folder_fragment;
        public static final int password_enter_dialog = R.layout.password_enter_dialog;

        private LayoutRes() {
        }
    }

    public static final class StringRes {
        public static final int log_lt_command_activated = R.string.log_lt_command_activated;
        public static final int log_lt_command_deactivated = R.string.log_lt_command_deactivated;
        public static final int log_lt_owner_changed = R.string.log_lt_owner_changed;
        public static final int lt_alarm_info_header = R.string.lt_alarm_info_header;
        public static final int lt_alarm_info_txt = R.string.lt_alarm_info_txt;
        public static final int lt_app_protection_info_header = R.string.lt_app_protection_info_header;
        public static final int lt_app_protection_txt = R.string.lt_app_protection_txt;
        public static final int lt_confirm_remove_number = R.string.lt_confirm_remove_number;
        public static final int lt_contact_has_no_number = R.string.lt_contact_has_no_number;
        public static final int lt_contacts_permission_denial_warning = R.string.lt_contacts_permission_denial_warning;
        public static final int lt_contacts_permission_description = R.string.lt_contacts_permission_description;
        public static final int lt_contacts_permission_never_allow = R.string.lt_contacts_permission_never_allow;
        public static final int lt_header_enable_Location_services = R.string.lt_header_enable_Location_services;
        public static final int lt_header_enable_Lock_screen = R.string.lt_header_enable_Lock_screen;
        public static final int lt_header_enable_device_admin = R.string.lt_header_enable_device_admin;
        public static final int lt_header_first_instructions = R.string.lt_header_first_instructions;
        public static final int lt_header_folder_list = R.string.lt_header_folder_list;
        public static final int lt_header_owner = R.string.lt_header_owner;
        public static final int lt_header_phone_numbers = R.string.lt_header_phone_numbers;
        public static final int lt_header_select_feature = R.string.lt_header_select_feature;
        public static final int lt_info_feature = R.string.lt_info_feature;
        public static final int lt_info_locationservice = R.string.lt_info_locationservice;
        public static final int lt_info_no_feature = R.string.lt_info_no_feature;
        public static final int lt_info_no_locationservice = R.string.lt_info_no_locationservice;
        public static final int lt_info_numberExits = R.string.lt_info_numberExits;
        public static final int lt_locate_info_header = R.string.lt_locate_info_header;
        public static final int lt_locate_info_txt = R.string.lt_locate_info_txt;
        public static final int lt_location_permission_denial_warning = R.string.lt_location_permission_denial_warning;
        public static final int lt_location_permission_description = R.string.lt_location_permission_description;
        public static final int lt_location_permission_never_allow = R.string.lt_location_permission_never_allow;
        public static final int lt_lock_info_header = R.string.lt_lock_info_header;
        public static final int lt_lock_info_txt = R.string.lt_lock_info_txt;
        public static final int lt_message_explain_info_text = R.string.lt_message_explain_info_text;
        public static final int lt_phone_permission_denial_warning = R.string.lt_phone_permission_denial_warning;
        public static final int lt_phone_permission_description = R.string.lt_phone_permission_description;
        public static final int lt_phone_permission_never_allow = R.string.lt_phone_permission_never_allow;
        public static final int lt_select_enable_alarm = R.string.lt_select_enable_alarm;
        public static final int lt_select_enable_ap_deactivation = R.string.lt_select_enable_ap_deactivation;
        public static final int lt_select_enable_locate = R.string.lt_select_enable_locate;
        public static final int lt_select_enable_lock = R.string.lt_select_enable_lock;
        public static final int lt_select_enable_lowbattery = R.string.lt_select_enable_lowbattery;
        public static final int lt_select_enable_sdcard_wipe = R.string.lt_select_enable_sdcard_wipe;
        public static final int lt_select_enable_sim_change = R.string.lt_select_enable_sim_change;
        public static final int lt_select_enable_unlock = R.string.lt_select_enable_unlock;
        public static final int lt_select_enable_wipe = R.string.lt_select_enable_wipe;
        public static final int lt_sms_permission_denial_warning = R.string.lt_sms_permission_denial_warning;
        public static final int lt_sms_permission_description = R.string.lt_sms_permission_description;
        public static final int lt_sms_permission_never_allow = R.string.lt_sms_permission_never_allow;
        public static final int lt_unlock_info_add_txt = R.string.lt_unlock_info_add_txt;
        public static final int lt_unlock_info_header = R.string.lt_unlock_info_header;
        public static final int lt_unlock_info_txt = R.string.lt_unlock_info_txt;
        public static final int lt_warning_owner_empty = R.string.lt_warning_owner_empty;
        public static final int lt_wipe_info_header = R.string.lt_wipe_info_header;
        public static final int lt_wipe_info_txt = R.string.lt_wipe_info_txt;
        public static final int runtime_perm_necessary_permission = R.string.runtime_perm_necessary_permission;
        public static final int log_lt_password_changed = R.string.log_lt_password_changed;
        public static final int log_lt_settings_sent = R.string.log_lt_settings_sent;
        public static final int lt_btntxt_ok = R.string.lt_btntxt_ok;
        public static final int lt_header_sms_password = R.string.lt_header_sms_password;
        public static final int lt_settings_sms = R.string.lt_settings_sms;
        public static final int lt_wipe_light_mode = R.string.lt_wipe_light_mode;
        public static final int lt_wipe_secure_mode = R.string.lt_wipe_secure_mode;
        public static final int smsec_cancel = R.string.smsec_cancel;
        public static final int log_lt_no_number_configured = R.string.log_lt_no_number_configured;
        public static final int log_lt_number_changed = R.string.log_lt_number_changed;
        public static final int lt_info_no_numberExits = R.string.lt_info_no_numberExits;
        public static final int lt_info_no_pwdExists = R.string.lt_info_no_pwdExists;
        public static final int lt_warning_long_password_short = R.string.lt_warning_long_password_short;
        public static final int lt_warning_password_confirmation = R.string.lt_warning_password_confirmation;
        public static final int lt_warning_password_short = R.string.lt_warning_password_short;

        private StringRes() {
        }
    }

    public static final class DrawableRes {
        public static final int ic_check_circle_green_32dp = R.drawable.ic_check_circle_green_32dp;
        public static final int ic_error_orange_32dp = R.drawable.ic_error_orange_32dp;
        public static final int ic_help_yellow_32dp = R.drawable.ic_help_yellow_32dp;

        private DrawableRes() {
        }
    }

    public static final class drawable {
        public static final int ic_check_circle_green_32dp = R.drawable.ic_check_circle_green_32dp;
        public static final int ic_error_orange_32dp = R.drawable.ic_error_orange_32dp;

        private drawable() {
        }
    }

    public static final class id {
        public static final int changePwdCheck = R.id.changePwdCheck;
        public static final int pwdExists_Text = R.id.pwdExists_Text;
        public static final int removePwd = R.id.removePwd;
        public static final int enableScreenLockPwdBtn = R.id.enableScreenLockPwdBtn;
        public static final int enableScreenLockPwd_Text = R.id.enableScreenLockPwd_Text;

        private id() {
        }
    }

    public static final class layout {
        public static final int lt_guide_pwd_fragment = R.layout.lt_guide_pwd_fragment;
        public static final int lt_guide_screenlock_fragment = R.layout.lt_guide_screenlock_fragment;

        private layout() {
        }
    }

    public static final class string {
        public static final int lt_info_no_pwdExists = R.string.lt_info_no_pwdExists;
        public static final int lt_info_pwdExists = R.string.lt_info_pwdExists;
        public static final int lt_phone_permission_denial_warning = R.string.lt_phone_permission_denial_warning;
        public static final int lt_phone_permission_description = R.string.lt_phone_permission_description;
        public static final int lt_phone_permission_never_allow = R.string.lt_phone_permission_never_allow;
        public static final int lt_sms_permission_denial_warning = R.string.lt_sms_permission_denial_warning;
        public static final int lt_sms_permission_description = R.string.lt_sms_permission_description;
        public static final int lt_sms_permission_never_allow = R.string.lt_sms_permission_never_allow;
        public static final int runtime_perm_necessary_permission = R.string.runtime_perm_necessary_permission;
        public static final int lt_info_no_screenLock = R.string.lt_info_no_screenLock;
        public static final int lt_info_screenLock = R.string.lt_info_screenLock;

        private string() {
        }
    }
}
