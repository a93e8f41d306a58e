package com.dalvavio.keepasseditor;

import com.dalvavio.smsec.R;

public final class StringIds {

    public static final int createDatabaseTitle = R.string.keepass_create_database_title;
    public static final int databaseCreateFailed = R.string.keepass_database_create_failed;
    public static final int databaseNameEmpty = R.string.keepass_database_name_empty;
    public static final int file_access_denied = R.string.keepass_file_access_denied;
    public static final int groupNamePasswords = R.string.keepass_group_name_passwords;
    public static final int groupNameWebsites = R.string.keepass_group_name_websites;
    public static final int groupNameCreditCards = R.string.keepass_group_name_credit_cards;
    public static final int groupNameBooks = R.string.keepass_group_name_books;
    public static final int groupNameDatabases = R.string.keepass_group_name_databases;
    public static final int groupNameRecycleBin = R.string.keepass_group_name_recycle_bin;
    public static final int keyFileCreateFailed = R.string.keepass_key_file_create_failed;
    public static final int keyFileNotSelected = R.string.keepass_key_file_not_selected;
    public static final int keyFileSelectedAnnouncement = R.string.keepass_key_file_selected_announcement;
    public static final int passwordEmpty = R.string.keepass_password_empty;
    public static final int passwordsDoNotMatch = R.string.keepass_passwords_do_not_match;
    public static final int proceed = R.string.keepass_proceed;
    public static final int cancel = R.string.keepass_cancel;
    public static final int shortPasswordTitle = R.string.keepass_short_password_title;
    public static final int shortPasswordMessage = R.string.keepass_short_password_message;
    public static final int shortPasswordMessageSuffix = R.string.keepass_short_password_message_suffix;

    private StringIds() {
    }
}
