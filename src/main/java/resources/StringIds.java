package resources;

import com.dalvavio.smsec.R;

/** Resource ids (string) under the names the code reads; they point at the R fields. */
public final class StringIds {
    public static final int a11y_format_xofy = R.string.a11y_format_xofy;
    public static final int action_eula_accept = R.string.action_eula_accept;
    public static final int batteryOptimizationActivateStep = R.string.battery_optimization_activate_step;
    public static final int batteryOptimizationButton = R.string.battery_optimization_button;
    public static final int batteryOptimizationStepDescription = R.string.battery_optimization_step_description;
    public static final int batteryOptimizationStepTitle = R.string.battery_optimization_step_title;
    public static final int cameraPermissionExplanation = R.string.camera_permission_explanation;
    public static final int cameraPermissionName = R.string.camera_permission_name;
    public static final int dataSaverStepDescription = R.string.data_saver_step_description;
    public static final int dataSaverStepTitle = R.string.data_saver_step_title;
    public static final int deviceAdminExplanation = R.string.device_admin_explanation;
    public static final int deviceAdminStepDescription = R.string.device_admin_step_description;
    public static final int deviceAdminStepTitle = R.string.device_admin_step_title;
    public static final int dialog_permission_denied_forever_message = R.string.dialog_permission_denied_forever_message;
    public static final int dialog_permission_denied_forever_positive = R.string.dialog_permission_denied_forever_positive;
    public static final int dialog_permission_denied_forever_title = R.string.dialog_permission_denied_forever_title;
    public static final int error_notFound = R.string.error_not_found;
    public static final int eulaStepTitle = R.string.eula_step_title;
    public static final int huaweiActionButton = R.string.huawei_action_button;
    public static final int huaweiStepTitle = R.string.huawei_step_title;
    public static final int loginWizardDescriptionFirstScreen = R.string.login_wizard_description_first_screen;
    public static final int openSettingsButton = R.string.open_settings_button;
    public static final int permissionStepTitle = R.string.permission_step_title;
    public static final int wizard_eula_text_speak_link_description = R.string.wizard_eula_text_speak_link_description;
    public static final int wizard_eula_text_speak_link_label = R.string.wizard_eula_text_speak_link_label;

    private StringIds() {
    }
}
