package app.tracking;

import com.dalvavio.smsec.R;

/**
 * Layout of a Wi-Fi issue row, pointing at R.
 */
public final class WifiIssueLayouts {

    public static final int wifiIssueItem = R.layout.ns_wifi_issue_item;
}
