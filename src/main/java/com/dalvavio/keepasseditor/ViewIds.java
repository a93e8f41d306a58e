package com.dalvavio.keepasseditor;

import com.dalvavio.smsec.R;

public final class ViewIds {

    public static final int contentRoot = R.id.keepass_content_root;
    public static final int headerTitle = R.id.keepass_header_title;
    public static final int headerIcon = R.id.keepass_header_icon;
    public static final int createButton = R.id.keepass_create_button;
    public static final int nameLayout = R.id.keepass_name_layout;
    public static final int passwordLayout = R.id.keepass_password_layout;
    public static final int passwordConfirmLayout = R.id.keepass_password_confirm_layout;
    public static final int keyFileCheckBox = R.id.keepass_key_file_check_box;
    public static final int keyFileName = R.id.keepass_key_file_name;
    public static final int keyFileClear = R.id.keepass_key_file_clear;
    public static final int keyFileSelect = R.id.keepass_key_file_select;
    public static final int keyFileCreate = R.id.keepass_key_file_create;
    public static final int confirm_password_wrapper = R.id.confirm_password_wrapper;
    public static final int confirm_password = R.id.confirm_password;

    private ViewIds() {
    }
}
