package app.tracking;

import com.dalvavio.smsec.R;

/**
 * View ids of the Wi-Fi issue rows, pointing at R.
 */
public final class ViewIds {

    public static final int wifiIssueText = R.id.ns_wifi_issue_text;
}
