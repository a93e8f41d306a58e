package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

/**
 * Resource ids of the SMS command handling.
 */
public final class PluginResources {

    private PluginResources() {
    }

    public static final class string {
        public static final int log_lt_command_with_invalid_password = R.string.log_lt_command_with_invalid_password;
        public static final int log_lt_command_from_invalid_number = R.string.log_lt_command_from_invalid_number;
        public static final int smshandler_simchange_log = R.string.smshandler_simchange_log;
        public static final int smshandler_simchange_sms_log = R.string.smshandler_simchange_sms_log;

        private string() {
        }
    }
}
