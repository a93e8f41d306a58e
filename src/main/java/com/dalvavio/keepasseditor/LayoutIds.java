package com.dalvavio.keepasseditor;

import com.dalvavio.smsec.R;

public final class LayoutIds {

    public static final int activityKeepassCreate = R.layout.activity_keepass_create;

    public static final int KEEPASS_VIEWER = R.layout.keepass_viewer;
    public static final int attachmentView = R.layout.kp_attachment_view;
    public static final int dialog_change_master_password = R.layout.dialog_change_master_password;
    public static final int dialog_edit_group = R.layout.dialog_edit_group;
    public static final int dialog_edit_property = R.layout.dialog_edit_property;
    public static final int dialog_entry_history = R.layout.dialog_entry_history;
    public static final int dialog_icon_selection = R.layout.dialog_icon_selection;
    public static final int entryDetailsFragment = R.layout.kp_entry_details_fragment;
    public static final int entryListItem = R.layout.kp_entry_list_item;
    public static final int entry_list_item = R.layout.kp_entry_list_item;
    public static final int header = R.layout.kp_header;
    public static final int headerWithButton = R.layout.kp_header_with_button;
    public static final int icon_list_item = R.layout.kp_icon_list_item;
    public static final int keepassEntryList = R.layout.kp_entry_list;
    public static final int passwordConfirmView = R.layout.kp_password_confirm_view;
    public static final int passwordEnterDialog = R.layout.kp_password_enter_dialog;
    public static final int passwordExpirationView = R.layout.kp_password_expiration_view;
    public static final int password_generator_dialog = R.layout.password_generator_dialog;
    public static final int propertyView = R.layout.kp_property_view;

    private LayoutIds() {
    }
}
