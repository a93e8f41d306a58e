package com.dalvavio.smsec.core.datastore;

import com.dalvavio.smsec.R;

/**
 * String resource ids of the log types and of the log export message.
 */
public final class StringDefaults {

    public static final int LOG_TYPE_UNKNOWN = R.string.log_type_unknown;
    public static final int LOG_TYPE_APPLICATION = R.string.log_type_application;
    public static final int LOG_TYPE_PRIVACY = R.string.log_type_privacy;
    public static final int LOG_TYPE_SCANNER = R.string.log_type_scanner;
    public static final int LOG_TYPE_LOSTTHEFT = R.string.log_type_losttheft;
    public static final int LOG_TYPE_LOCATION = R.string.log_type_location;
    public static final int LOG_TYPE_SMS = R.string.log_type_sms;
    public static final int LOG_TYPE_SPAM_PROTECTION = R.string.log_type_spam_protection;
    public static final int LOG_TYPE_APP_PROTECTION = R.string.log_type_app_protection;
    public static final int LOG_TYPE_BACKUP = R.string.log_type_backup;
    public static final int LOG_TYPE_RESTORE = R.string.log_type_restore;
    public static final int LOG_TYPE_QUARANTINE_USER_LOG = R.string.log_type_quarantine;
    public static final int LOG_EXPORTED = R.string.log_exported;

    private StringDefaults() {
    }
}
