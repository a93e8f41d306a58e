package account;

import com.dalvavio.smsec.R;

/**
 * String resources of the authenticator.
 */
public final class StringRes {

    private StringRes() {
    }

    public static final int add_manually_subtitle = R.string.add_manually_subtitle;
    public static final int add_manually_title = R.string.add_manually_title;
    public static final int advanced_tag = R.string.advanced_tag;
    public static final int codeCopied = R.string.codeCopied;
    public static final int codeDescription = R.string.codeDescription;
    public static final int color_dialog_title = R.string.color_dialog_title;
    public static final int counter_hint = R.string.counter_hint;
    public static final int edit_manually_title = R.string.edit_manually_title;
    public static final int error_algorithm = R.string.error_algorithm;
    public static final int error_digits = R.string.error_digits;
    public static final int error_duplicate = R.string.error_duplicate;
    public static final int error_empty = R.string.error_empty;
    public static final int error_issuer = R.string.error_issuer;
    public static final int error_period = R.string.error_period;
    public static final int error_secret = R.string.error_secret;
    public static final int error_type = R.string.error_type;
    public static final int hotp = R.string.hotp;
    public static final int issuerDescription = R.string.issuerDescription;
    public static final int nameDescription = R.string.nameDescription;
    public static final int noCodeDescription = R.string.noCodeDescription;
    public static final int period_hint = R.string.period_hint;
    public static final int sha1 = R.string.sha1;
    public static final int sha256 = R.string.sha256;
    public static final int sha512 = R.string.sha512;
    public static final int toast_duplicate = R.string.toast_duplicate;
    public static final int toast_save_failed = R.string.toast_save_failed;
    public static final int toast_saved = R.string.toast_saved;
    public static final int totp = R.string.totp;
    public static final int totpCodeDescription = R.string.totpCodeDescription;
    public static final int totpExpiringAnnouncement = R.string.totpExpiringAnnouncement;
}
