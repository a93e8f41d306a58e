package app.startup;

import com.dalvavio.smsec.R;

/** Resource ids (id) under the names the code reads; they point at the R fields. */
public final class ViewIds {
    public static final int activate_button = R.id.activate_button;
    public static final int activationRoot = R.id.activation_root;
    public static final int activation_root = R.id.activation_root;
    public static final int button_register = R.id.button_register;
    public static final int captionText = R.id.caption_text;
    public static final int cloudSettingsRoot = R.id.cloud_settings_root;
    public static final int companyInfoHeader = R.id.company_info_header;
    public static final int companyInfoRow = R.id.company_info_row;
    public static final int companyInfoText = R.id.company_info_text;
    public static final int complianceDetailsRoot = R.id.compliance_details_root;
    public static final int contactEmail = R.id.contact_email;
    public static final int contactEmailRow = R.id.contact_email_row;
    public static final int contactFirstName = R.id.contact_first_name;
    public static final int contactLastName = R.id.contact_last_name;
    public static final int contactMobile = R.id.contact_mobile;
    public static final int contactMobileRow = R.id.contact_mobile_row;
    public static final int contactPhone = R.id.contact_phone;
    public static final int contactPhoneRow = R.id.contact_phone_row;
    public static final int contactSection = R.id.contact_section;
    public static final int content = R.id.content;
    public static final int contentRoot = R.id.content_root;
    public static final int deviceName = R.id.device_name;
    public static final int edit_activation_code = R.id.edit_activation_code;
    public static final int edit_email = R.id.edit_email;
    public static final int edit_server = R.id.edit_server;
    public static final int fixButton = R.id.fix_button;
    public static final int fixDescription = R.id.fix_description;
    public static final int fixHeader = R.id.fix_header;
    public static final int fragmentContainer = R.id.fragment_container;
    public static final int headerBackground = R.id.header_background;
    public static final int headerIcon = R.id.header_icon;
    public static final int headerSubtitle = R.id.header_subtitle;
    public static final int headerTitle = R.id.header_title;
    public static final int helpCenterButton = R.id.help_center_button;
    public static final int infoHeader = R.id.info_header;
    public static final int infoMessage = R.id.info_message;
    public static final int lastSyncStatus = R.id.last_sync_status;
    public static final int logo = R.id.logo;
    public static final int managementStatus = R.id.management_status;
    public static final int menuHelp = R.id.menu_help;
    public static final int menuOpenPage = R.id.menu_open_page;
    public static final int menuUnenroll = R.id.menu_unenroll;
    public static final int moreButton = R.id.more_button;
    public static final int optionButton1 = R.id.option_button1;
    public static final int optionButton2 = R.id.option_button2;
    public static final int optionButton3 = R.id.option_button3;
    public static final int progress_bar = R.id.progress_bar;
    public static final int questionFullText = R.id.question_full_text;
    public static final int questionMediumText = R.id.question_medium_text;
    public static final int questionShortText = R.id.question_short_text;
    public static final int question_item = R.id.question_item;
    public static final int question_text = R.id.question_text;
    public static final int scan_button = R.id.scan_button;
    public static final int scannerPolicyRow = R.id.scanner_policy_row;
    public static final int scannerPolicyStatus = R.id.scanner_policy_status;
    public static final int scrollView = R.id.scroll_view;
    public static final int serverName = R.id.server_name;
    public static final int status_text = R.id.status_text;
    public static final int swipeRefresh = R.id.swipe_refresh;
    public static final int syncButton = R.id.sync_button;
    public static final int syncInfoRow = R.id.sync_info_row;
    public static final int tabLayout = R.id.tab_layout;
    public static final int toastIcon = R.id.toast_icon;
    public static final int toastText = R.id.toast_text;
    public static final int viewPager = R.id.view_pager;
    public static final int violationDate = R.id.violation_date;
    public static final int violationDescription = R.id.violation_description;
    public static final int violationHeader = R.id.violation_header;
    public static final int violationItem = R.id.violation_item;
    public static final int violationName = R.id.violation_name;
    public static final int violationTitle = R.id.violation_title;
    public static final int violationsList = R.id.violations_list;
    public static final int webPolicyRow = R.id.web_policy_row;
    public static final int webPolicyStatus = R.id.web_policy_status;
    public static final int wifiPolicyRow = R.id.wifi_policy_row;
    public static final int wifiPolicyStatus = R.id.wifi_policy_status;

    private ViewIds() {
    }
}
