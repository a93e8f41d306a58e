package app.protection;

import com.dalvavio.smsec.R;

/**
 * Strings of the recovery mail and the app protection state.
 */
public final class AppSettings {

    private AppSettings() {
    }

    public static final int SCAN_COUNT_TITLE = R.string.SCAN_COUNT_TITLE;
    public static final int chooserTitle = R.string.chooserTitle;
    public static final int mailFooter = R.string.mailFooter;
    public static final int mailIntro = R.string.mailIntro;
    public static final int mailPasswordNote = R.string.mailPasswordNote;
    public static final int mailQrCodeText = R.string.mailQrCodeText;
    public static final int mailTitle = R.string.mailTitle;
    public static final int noActivityMessage = R.string.noActivityMessage;
}
