package com.dalvavio.smsec.plugin.privacyadvisor60;

/**
 * id resource ids of the privacy advisor.
 */
public final class PaViewIds {
    public static final int allAppsRadioButton = R.id.pa_all_apps_radio_button;
    public static final int apkDetailFragment = R.id.pa_apk_detail_fragment;
    public static final int appIcon = R.id.pa_app_icon;
    public static final int appImg = R.id.pa_app_img;
    public static final int appName = R.id.pa_app_name;
    public static final int appTitle = R.id.pa_app_title;
    public static final int badgeLayout = R.id.pa_badge_layout;
    public static final int calendarFilter = R.id.pa_calendar_filter;
    public static final int calendarLayout = R.id.pa_calendar_layout;
    public static final int cameraFilter = R.id.pa_camera_filter;
    public static final int cameraLayout = R.id.pa_camera_layout;
    public static final int contactsFilter = R.id.pa_contacts_filter;
    public static final int contactsLayout = R.id.pa_contacts_layout;
    public static final int contentRoot = R.id.pa_content_root;
    public static final int costs_info_tile = R.id.costs_info_tile;
    public static final int costs_switch = R.id.costs_switch;
    public static final int costs_toggle_btn = R.id.costs_toggle_btn;
    public static final int countText = R.id.pa_count_text;
    public static final int dateHeaderText = R.id.pa_date_header_text;
    public static final int dateText = R.id.pa_date_text;
    public static final int emptyView = R.id.pa_empty_view;
    public static final int filterFlag16CheckBox = R.id.pa_filter_flag16_check_box;
    public static final int filterFlag17CheckBox = R.id.pa_filter_flag17_check_box;
    public static final int filterFlag18CheckBox = R.id.pa_filter_flag18_check_box;
    public static final int filterMenuItem = R.id.pa_filter_menu_item;
    public static final int filter_info = R.id.filter_info;
    public static final int fragmentContainer = R.id.pa_fragment_container;
    public static final int fragment_pafilteredlistfragment = R.id.fragment_pafilteredlistfragment;
    public static final int groupIcon = R.id.pa_group_icon;
    public static final int groupInfo = R.id.pa_group_info;
    public static final int groupTitle = R.id.pa_group_title;
    public static final int headerImage = R.id.pa_header_image;
    public static final int headerImageView = R.id.pa_header_image_view;
    public static final int headerTitle = R.id.pa_header_title;
    public static final int headerTitleView = R.id.pa_header_title_view;
    public static final int helpMenuItem = R.id.pa_help_menu_item;
    public static final int historyMenuItem = R.id.pa_history_menu_item;
    public static final int iconView = R.id.pa_icon_view;
    public static final int infoText = R.id.pa_info_text;
    public static final int internet_info_tile = R.id.internet_info_tile;
    public static final int internet_switch = R.id.internet_switch;
    public static final int internet_toggle_btn = R.id.internet_toggle_btn;
    public static final int locationFilter = R.id.pa_location_filter;
    public static final int locationLayout = R.id.pa_location_layout;
    public static final int menu_webhelp = R.id.menu_webhelp;
    public static final int microphoneFilter = R.id.pa_microphone_filter;
    public static final int microphoneLayout = R.id.pa_microphone_layout;
    public static final int permissionDescription = R.id.pa_permission_description;
    public static final int permissionIcon = R.id.pa_permission_icon;
    public static final int permissionIcon1 = R.id.pa_calendar_layout;
    public static final int permissionIcon2 = R.id.pa_camera_layout;
    public static final int permissionIcon3 = R.id.pa_contacts_layout;
    public static final int permissionIcon4 = R.id.pa_location_layout;
    public static final int permissionIcon5 = R.id.pa_microphone_layout;
    public static final int permissionIcon6 = R.id.pa_phone_layout;
    public static final int permissionIcon7 = R.id.pa_sensors_layout;
    public static final int permissionIcon8 = R.id.pa_sms_layout;
    public static final int permissionIcon9 = R.id.pa_storage_layout;
    public static final int permissionLabel = R.id.pa_permission_label;
    public static final int phoneFilter = R.id.pa_phone_filter;
    public static final int phoneLayout = R.id.pa_phone_layout;
    public static final int privacy_info_tile = R.id.privacy_info_tile;
    public static final int privacy_switch = R.id.privacy_switch;
    public static final int privacy_toggle_btn = R.id.privacy_toggle_btn;
    public static final int recyclerListView = R.id.pa_recycler_list_view;
    public static final int recyclerView = R.id.pa_recycler_view;
    public static final int rootView = R.id.pa_root_view;
    public static final int sensorsFilter = R.id.pa_sensors_filter;
    public static final int sensorsLayout = R.id.pa_sensors_layout;
    public static final int settingsButton = R.id.pa_settings_button;
    public static final int smsFilter = R.id.pa_sms_filter;
    public static final int smsLayout = R.id.pa_sms_layout;
    public static final int sortMenuItem = R.id.pa_sort_menu_item;
    public static final int storageFilter = R.id.pa_storage_filter;
    public static final int storageLayout = R.id.pa_storage_layout;
    public static final int systemAppsRadioButton = R.id.pa_system_apps_radio_button;
    public static final int titleView = R.id.pa_title_view;
    public static final int uninstallButton = R.id.pa_uninstall_button;
    public static final int userAppsRadioButton = R.id.pa_user_apps_radio_button;

    private PaViewIds() {
    }
}
