package resources;

import com.dalvavio.smsec.R;

/** Resource ids (id) under the names the code reads; they point at the R fields. */
public final class ViewIds {
    public static final int btnIntro_next = R.id.btn_intro_next;
    public static final int checkBoxEulaPrivacy = R.id.check_box_eula_privacy;
    public static final int fragmentContainer = R.id.fragment_container;
    public static final int indicator_bar_1 = R.id.indicator_bar_1;
    public static final int indicator_bar_2 = R.id.indicator_bar_2;
    public static final int indicator_bar_3 = R.id.indicator_bar_3;
    public static final int indicator_bar_4 = R.id.indicator_bar_4;
    public static final int indicator_bar_5 = R.id.indicator_bar_5;
    public static final int indicator_bar_6 = R.id.indicator_bar_6;
    public static final int indicator_dot_1 = R.id.indicator_dot_1;
    public static final int indicator_dot_2 = R.id.indicator_dot_2;
    public static final int indicator_dot_3 = R.id.indicator_dot_3;
    public static final int indicator_dot_4 = R.id.indicator_dot_4;
    public static final int indicator_dot_5 = R.id.indicator_dot_5;
    public static final int indicator_dot_6 = R.id.indicator_dot_6;
    public static final int indicator_dot_7 = R.id.indicator_dot_7;
    public static final int ivWizardLogo = R.id.iv_wizard_logo;
    public static final int main_content = R.id.main_content;
    public static final int textViewAppName = R.id.text_view_app_name;
    public static final int textViewEulaPrivacy = R.id.text_view_eula_privacy;
    public static final int textViewPrivacy = R.id.text_view_privacy;
    public static final int wizard_navi_container = R.id.wizard_navi_container;

    private ViewIds() {
    }
}
