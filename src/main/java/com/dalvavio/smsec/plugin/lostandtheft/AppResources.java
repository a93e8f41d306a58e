package com.dalvavio.smsec.plugin.lostandtheft;

/**
 * Resource ids of loss and theft, under the holder names its classes use.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class IdRes {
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
        public static final int lt_guide_wipe_folder_fragment = R.layout.lt_guide_wipe_folder_fragment;
        public static final int password_enter_dialog = R.layout.password_enter_dialog;

        private LayoutRes() {
        }
    }

    public static final class StringRes {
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

    public static final class drawable {
        public static final int ic_check_circle_green_32dp = R.drawable.ic_check_circle_green_32dp;
        public static final int ic_error_orange_32dp = R.drawable.ic_error_orange_32dp;

        private drawable() {
        }
    }

    public static final class id {
        public static final int enableScreenLockPwdBtn = R.id.enableScreenLockPwdBtn;
        public static final int enableScreenLockPwd_Text = R.id.enableScreenLockPwd_Text;

        private id() {
        }
    }

    public static final class layout {
        public static final int lt_guide_screenlock_fragment = R.layout.lt_guide_screenlock_fragment;

        private layout() {
        }
    }

    public static final class string {
        public static final int lt_info_no_screenLock = R.string.lt_info_no_screenLock;
        public static final int lt_info_screenLock = R.string.lt_info_screenLock;

        private string() {
        }
    }
}
