package com.dalvavio.smsec.plugin.lostandtheft;

/**
 * Resource ids of loss and theft, under the holder names its classes use.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class StringRes {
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
}
