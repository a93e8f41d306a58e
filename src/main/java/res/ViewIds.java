package res;

import com.dalvavio.smsec.R;

/** Resource ids (id) under the names the code reads; they point at the R fields. */
public final class ViewIds {
    public static final int actionButton = R.id.action_button;
    public static final int background = R.id.background;
    public static final int backgroundScanSwitch = R.id.background_scan_switch;
    public static final int bssidText = R.id.bssid_text;
    public static final int forgetButton = R.id.forget_button;
    public static final int fragmentContainer = R.id.fragment_container;
    public static final int header = R.id.header;
    public static final int headerStatusText = R.id.header_status_text;
    public static final int issueCountText = R.id.issue_count_text;
    public static final int issuesContainer = R.id.issues_container;
    public static final int issuesList = R.id.issues_list;
    public static final int logo = R.id.logo;
    public static final int networkList = R.id.network_list;
    public static final int progress = R.id.progress;
    public static final int removeButton = R.id.remove_button;
    public static final int rootView = R.id.root_view;
    public static final int sectionAction = R.id.section_action;
    public static final int ssidText = R.id.ssid_text;
    public static final int statusText = R.id.status_text;
    public static final int subtitle = R.id.subtitle;
    public static final int title = R.id.title;
    public static final int titleText = R.id.title_text;
    public static final int versionText = R.id.version_text;

    private ViewIds() {
    }
}
