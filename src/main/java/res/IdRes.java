package res;

import com.dalvavio.smsec.R;

/** Resource ids (id) under the names the code reads; they point at the R fields. */
public final class IdRes {
    public static final int actionButton = R.id.action_button;
    public static final int additionalDescription = R.id.additional_description;
    public static final int agreementCheckbox = R.id.agreement_checkbox;
    public static final int background = R.id.background;
    public static final int button = R.id.button;
    public static final int clickTarget = R.id.click_target;
    public static final int denialButton = R.id.denial_button;
    public static final int description = R.id.description;
    public static final int icon = R.id.icon;
    public static final int info_container = R.id.info_container;
    public static final int loadingView = R.id.loading_view;
    public static final int menu_reload = R.id.menu_reload;
    public static final int message = R.id.message;
    public static final int no_network_description = R.id.no_network_description;
    public static final int progress = R.id.progress;
    public static final int progress_bar = R.id.progress_bar;
    public static final int progress_number = R.id.progress_number;
    public static final int progress_percent = R.id.progress_percent;
    public static final int requirementsContainer = R.id.requirements_container;
    public static final int retry_button = R.id.retry_button;
    public static final int rootView = R.id.root_view;
    public static final int rowLabel = R.id.row_label;
    public static final int rowValue = R.id.row_value;
    public static final int secondaryText = R.id.secondary_text;
    public static final int subtitle = R.id.subtitle;
    public static final int table = R.id.table;
    public static final int title = R.id.title;
    public static final int touch_area = R.id.touch_area;
    public static final int web_help_root = R.id.web_help_root;
    public static final int web_view = R.id.web_view;

    private IdRes() {
    }
}
