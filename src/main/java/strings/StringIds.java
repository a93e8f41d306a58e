package strings;

import com.dalvavio.smsec.R;

/** Resource ids (string) under the names the code reads; they point at the R fields. */
public final class StringIds {
    public static final int permissionDialogButton = R.string.permission_dialog_button;
    public static final int permissionSettingsButton = R.string.permission_settings_button;
    public static final int samsung5xActionButton = R.string.samsung5x_action_button;
    public static final int samsung5xActivateStep = R.string.samsung5x_activate_step;
    public static final int samsung5xDescription = R.string.samsung5x_description;
    public static final int samsung5xTitle = R.string.samsung5x_title;
    public static final int settingsActionButton = R.string.settings_action_button;
    public static final int usageStatsActivateStep = R.string.usage_stats_activate_step;
    public static final int usageStatsAdditionalDescription = R.string.usage_stats_additional_description;
    public static final int usageStatsTitle = R.string.usage_stats_title;

    private StringIds() {
    }
}
