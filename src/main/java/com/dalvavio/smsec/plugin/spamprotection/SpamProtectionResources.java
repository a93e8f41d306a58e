package com.dalvavio.smsec.plugin.spamprotection;

import com.dalvavio.smsec.R;

/**
 * Resource ids of spam protection, under the holder names its classes use.
 */
public final class SpamProtectionResources {

    private SpamProtectionResources() {
    }

    public static final class DrawableIds {
        public static final int dna_list_selector_holo_light = R.drawable.dna_list_selector_holo_light;
        public static final int ic_call_grey_32dp = R.drawable.ic_call_grey_32dp;
        public static final int ic_dialpad_grey_48dp = R.drawable.ic_dialpad_grey_48dp;
        public static final int ic_group_grey_48dp = R.drawable.ic_group_grey_48dp;
        public static final int ic_person_grey_48dp = R.drawable.ic_person_grey_48dp;

        private DrawableIds() {
        }
    }

    public static final class IdRes {
        public static final int blockrulename = R.id.blockrulename;
        public static final int date = R.id.date;
        public static final int db_call_history_list = R.id.db_call_history_list;
        public static final int delete_entry = R.id.delete_entry;
        public static final int emptytext = R.id.emptytext;
        public static final int fragment_container = R.id.fragment_container;
        public static final int icon = R.id.icon;
        public static final int list_fragment = R.id.list_fragment;
        public static final int logPreview = R.id.logPreview;
        public static final int logTime = R.id.logTime;
        public static final int logType = R.id.logType;
        public static final int menuClear = R.id.menuClear;
        public static final int menu_add_spam_number_add = R.id.menu_add_spam_number_add;
        public static final int menu_add_spam_number_delete = R.id.menu_add_spam_number_delete;
        public static final int open_contact = R.id.open_contact;
        public static final int phone_number_edittext = R.id.phone_number_edittext;
        public static final int phonenumber = R.id.phonenumber;
        public static final int sp_info_menu = R.id.sp_info_menu;

        private IdRes() {
        }
    }

    public static final class LayoutRes {
        public static final int callhistorypicker_activity_fragment = R.layout.callhistorypicker_activity_fragment;
        public static final int emptylistview = R.layout.emptylistview;
        public static final int generic_list_layout = R.layout.generic_list_layout;
        public static final int phone_number_dialog = R.layout.phone_number_dialog;
        public static final int quarantinecalldialog = R.layout.quarantinecalldialog;
        public static final int quarantinelistitem = R.layout.quarantinelistitem;
        public static final int spamnumberlistactivity = R.layout.spamnumberlistactivity;
        public static final int spquarantineactivity = R.layout.spquarantineactivity;
        public static final int spsettingsactivity = R.layout.spsettingsactivity;

        private LayoutRes() {
        }
    }

    public static final class MenuRes {
        public static final int spam_item_context_menu = R.menu.spam_item_context_menu;
        public static final int spam_item_context_menu_contact = R.menu.spam_item_context_menu_contact;
        public static final int spam_numbers_menu = R.menu.spam_numbers_menu;
        public static final int spam_protection_main_menu = R.menu.spam_protection_main_menu;
        public static final int spam_protection_quarantine_menu = R.menu.spam_protection_quarantine_menu;

        private MenuRes() {
        }
    }

    public static final class PluralsIds {
        public static final int action_mode_action_delete_message = R.plurals.action_mode_action_delete_message;
        public static final int action_mode_selected_title = R.plurals.action_mode_selected_title;
        public static final int list_item_secondary_info = R.plurals.list_item_secondary_info;
        public static final int list_item_secondary_info_contact_group = R.plurals.list_item_secondary_info_contact_group;
        public static final int list_setting_secondary_info_allow = R.plurals.list_setting_secondary_info_allow;
        public static final int list_setting_secondary_info_blocked = R.plurals.list_setting_secondary_info_blocked;

        private PluralsIds() {
        }
    }

    public static final class SpamProtectionDrawables {
        public static final int dna_list_selector_holo_light = R.drawable.dna_list_selector_holo_light;
        public static final int ic_person_grey_48dp = R.drawable.ic_person_grey_48dp;

        private SpamProtectionDrawables() {
        }
    }

    public static final class SpamProtectionIds {
        public static final int ch_identifier = R.id.ch_identifier;
        public static final int ch_image = R.id.ch_image;
        public static final int ch_number = R.id.ch_number;
        public static final int ch_time = R.id.ch_time;

        private SpamProtectionIds() {
        }
    }

    public static final class SpamProtectionLayouts {
        public static final int call_history_item = R.layout.call_history_item;
        public static final int emptylistview = R.layout.emptylistview;
        public static final int generic_list_layout = R.layout.generic_list_layout;
        public static final int smshistorypicker_activity = R.layout.smshistorypicker_activity;

        private SpamProtectionLayouts() {
        }
    }

    public static final class SpamProtectionStrings {
        public static final int callhistorypicker_title = R.string.callhistorypicker_title;
        public static final int sp_mms_blocked = R.string.sp_mms_blocked;
        public static final int sp_sms_blocked = R.string.sp_sms_blocked;
        public static final int unknown_number = R.string.unknown_number;

        private SpamProtectionStrings() {
        }
    }

    public static final class StringIds {
        public static final int confirm_delete_all_entries_message = R.string.confirm_delete_all_entries_message;
        public static final int dialog_clear_quarantine = R.string.dialog_clear_quarantine;
        public static final int dialog_clear_quarantine_title = R.string.dialog_clear_quarantine_title;
        public static final int error_no_contact = R.string.error_no_contact;
        public static final int list_view_allow_title_string = R.string.list_view_allow_title_string;
        public static final int list_view_block_title_string = R.string.list_view_block_title_string;
        public static final int list_view_empty_string = R.string.list_view_empty_string;
        public static final int log_ui_user_cleared_quarantine_entry = R.string.log_ui_user_cleared_quarantine_entry;
        public static final int menu_add = R.string.menu_add;
        public static final int menu_delete_all = R.string.menu_delete_all;
        public static final int no_phone_functionality = R.string.no_phone_functionality;
        public static final int number_picker_type_dialog_fragment_contact = R.string.number_picker_type_dialog_fragment_contact;
        public static final int number_picker_type_dialog_fragment_contact_group = R.string.number_picker_type_dialog_fragment_contact_group;
        public static final int number_picker_type_dialog_fragment_history_number = R.string.number_picker_type_dialog_fragment_history_number;
        public static final int number_picker_type_dialog_fragment_number = R.string.number_picker_type_dialog_fragment_number;
        public static final int phone_number_input_error = R.string.phone_number_input_error;
        public static final int pn_dialog_fragment_header = R.string.pn_dialog_fragment_header;
        public static final int section_contact_groups = R.string.section_contact_groups;
        public static final int section_contacts = R.string.section_contacts;
        public static final int section_phone_number = R.string.section_phone_number;
        public static final int smsec_cancel = R.string.smsec_cancel;
        public static final int sp_call_blocked = R.string.sp_call_blocked;
        public static final int sp_call_quarantine_item_format = R.string.sp_call_quarantine_item_format;
        public static final int sp_contacts_permission_denial_warning = R.string.sp_contacts_permission_denial_warning;
        public static final int sp_contacts_permission_description = R.string.sp_contacts_permission_description;
        public static final int sp_overall_permission_introduction = R.string.sp_overall_permission_introduction;
        public static final int sp_phone_permission_denial_warning = R.string.sp_phone_permission_denial_warning;
        public static final int sp_phone_permission_description = R.string.sp_phone_permission_description;
        public static final int sp_quarantine_delete_item = R.string.sp_quarantine_delete_item;
        public static final int sp_reason_none = R.string.sp_reason_none;
        public static final int sp_reason_unknown = R.string.sp_reason_unknown;
        public static final int sp_quarantine_title = R.string.sp_quarantine_title;
        public static final int sp_settings_block_listed_numbers_title = R.string.sp_settings_block_listed_numbers_title;
        public static final int sp_settings_call_filter_title = R.string.sp_settings_call_filter_title;
        public static final int sp_settings_contacts_never_blocked_title = R.string.sp_settings_contacts_never_blocked_title;
        public static final int sp_settings_sms_filter_title = R.string.sp_settings_sms_filter_title;
        public static final int sp_settings_block_numbers_not_in_contacts_title = R.string.sp_settings_block_numbers_not_in_contacts_title;
        public static final int sp_settings_block_suspicious_url_in_sms_title = R.string.sp_settings_block_suspicious_url_in_sms_title;
        public static final int sp_settings_block_unknown_numbers_title = R.string.sp_settings_block_unknown_numbers_title;
        public static final int sp_settings_numbers_always_blocked_title = R.string.sp_settings_numbers_always_blocked_title;
        public static final int sp_settings_numbers_separator_protocol_title = R.string.sp_settings_numbers_separator_protocol_title;
        public static final int sp_settings_title = R.string.sp_settings_title;
        public static final int title_quarantine_dialog_title = R.string.title_quarantine_dialog_title;
        public static final int unknown_number = R.string.unknown_number;

        private StringIds() {
        }
    }

    public static final class drawable {
        public static final int dna_list_selector_holo_light = R.drawable.dna_list_selector_holo_light;
        public static final int ic_person_grey_48dp = R.drawable.ic_person_grey_48dp;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ch_identifier = R.id.ch_identifier;
        public static final int ch_image = R.id.ch_image;
        public static final int ch_number = R.id.ch_number;
        public static final int ch_time = R.id.ch_time;

        private id() {
        }
    }

    public static final class layout {
        public static final int call_history_item = R.layout.call_history_item;
        public static final int emptylistview = R.layout.emptylistview;

        private layout() {
        }
    }

    public static final class string {
        public static final int callhistorypicker_title = R.string.callhistorypicker_title;
        public static final int cg_picker_dialog_fragment_header = R.string.cg_picker_dialog_fragment_header;

        private string() {
        }
    }
}
