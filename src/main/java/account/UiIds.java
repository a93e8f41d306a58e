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
}
