package res;

import com.dalvavio.smsec.R;

/** Resource ids (layout) under the names the code reads; they point at the R fields. */
public final class LayoutIds {
    public static final int activityNetworkDetail = R.layout.activity_network_detail;
    public static final int blankItem = R.layout.blank_item;
    public static final int buttonItem = R.layout.button_item;
    public static final int dashboard_button = R.layout.dashboard_button;
    public static final int dashboard_card_button = R.layout.dashboard_card_button;
    public static final int dashboard_info_content = R.layout.dashboard_info_content;
    public static final int headerItem = R.layout.header_item;
    public static final int itemButton = R.layout.item_button;
    public static final int itemHeader = R.layout.item_header;
    public static final int itemIcon = R.layout.item_icon;
    public static final int itemIconText = R.layout.item_icon_text;
    public static final int itemImage = R.layout.item_image;
    public static final int itemSwitch = R.layout.item_switch;
    public static final int itemTable = R.layout.item_table;
    public static final int itemTwoText = R.layout.item_two_text;
    public static final int listItem = R.layout.list_item;
    public static final int networkDetailFragment = R.layout.network_detail_fragment;
    public static final int networkItem = R.layout.network_item;
    public static final int networkSecurityList = R.layout.network_security_list;
    public static final int permissionRequirementFragment = R.layout.permission_requirement_fragment;
    public static final int progress_dialog_horizontal = R.layout.progress_dialog_horizontal;
    public static final int progress_dialog_spinner = R.layout.progress_dialog_spinner;
    public static final int requirementWizard = R.layout.requirement_wizard;
    public static final int sectionItem = R.layout.section_item;
    public static final int settingRequirementFragment = R.layout.setting_requirement_fragment;
    public static final int switchItem = R.layout.switch_item;
    public static final int tableDivider = R.layout.table_divider;
    public static final int tableRow = R.layout.table_row;
    public static final int web_help = R.layout.web_help;
    public static final int web_help_no_network = R.layout.web_help_no_network;

    private LayoutIds() {
    }
}
