package res;

import com.dalvavio.smsec.R;

/** Resource ids (color) under the names the code reads; they point at the R fields. */
public final class ColorIds {
    public static final int colorDanger = R.color.color_danger;
    public static final int colorIssueBackground = R.color.color_issue_background;
    public static final int colorSafe = R.color.color_safe;
    public static final int colorWarning = R.color.color_warning;
    public static final int statusAlert = R.color.status_alert;
    public static final int statusDefault = R.color.status_default;
    public static final int statusEnabled = R.color.status_enabled;
    public static final int statusUnknown = R.color.status_unknown;
    public static final int statusWarning = R.color.status_warning;

    private ColorIds() {
    }
}
