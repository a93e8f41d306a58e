package resources;

import com.dalvavio.smsec.R;

/** Resource ids (string) under the names the code reads; they point at the R fields. */
public final class AppStrings {
    public static final int ACTION_BUTTON_LABEL = R.string.action_button_label;
    public static final int ALERT_TICKER_TEXT = R.string.alert_ticker_text;
    public static final int ALERT_TITLE = R.string.alert_title;
    public static final int SYSTEM_ALERT_WINDOW_DESCRIPTION = R.string.system_alert_window_description;
    public static final int SYSTEM_ALERT_WINDOW_HELP = R.string.system_alert_window_help;
    public static final int SYSTEM_ALERT_WINDOW_NAME = R.string.system_alert_window_name;
    public static final int SYSTEM_ALERT_WINDOW_SUMMARY = R.string.system_alert_window_summary;
    public static final int USAGE_STATS_HELP = R.string.usage_stats_help;
    public static final int USAGE_STATS_NAME = R.string.usage_stats_name;
    public static final int USAGE_STATS_SUMMARY = R.string.usage_stats_summary;

    private AppStrings() {
    }
}
