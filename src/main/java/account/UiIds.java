package account;

import com.dalvavio.smsec.R;

/**
 * View ids of the authenticator's list rows.
 */
public final class UiIds {

    private UiIds() {
    }

    public static final int codeView = R.id.codeView;
    public static final int nameView = R.id.nameView;
    public static final int issuerView = R.id.issuerView;
    public static final int rowView = R.id.rowView;
    public static final int refreshIcon = R.id.refreshIcon;
    public static final int progressBar = R.id.progressBar;
    public static final int content_root = R.id.otp_content_root;
    public static final int title = R.id.otp_header_title;
    public static final int subtitle = R.id.otp_header_subtitle;
    public static final int icon = R.id.otp_header_icon;
    public static final int advanced_button = R.id.otp_advanced_button;
    public static final int name = R.id.otp_name;
    public static final int name_layout = R.id.otp_name_layout;
    public static final int secret = R.id.otp_secret;
    public static final int secret_layout = R.id.otp_secret_layout;
    public static final int type = R.id.otp_type;
    public static final int type_layout = R.id.otp_type_layout;
    public static final int issuer = R.id.otp_issuer;
    public static final int issuer_layout = R.id.otp_issuer_layout;
    public static final int period = R.id.otp_period;
    public static final int period_layout = R.id.otp_period_layout;
    public static final int digits = R.id.otp_digits;
    public static final int digits_layout = R.id.otp_digits_layout;
    public static final int algorithm = R.id.otp_algorithm;
    public static final int algorithm_layout = R.id.otp_algorithm_layout;
    public static final int color = R.id.otp_color;
    public static final int action_save = R.id.otp_action_save;
    public static final int defaultHiddenItem = R.id.otp_menu_default_hidden;
    public static final int alternateHiddenItemFirst = R.id.otp_menu_alternate_hidden_first;
    public static final int alternateHiddenItemSecond = R.id.otp_menu_alternate_hidden_second;
    public static final int alternateHiddenItemThird = R.id.otp_menu_alternate_hidden_third;
}
