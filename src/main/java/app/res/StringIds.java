package app.res;

import com.dalvavio.smsec.R;

/** Resource ids (string) under the names the code reads; they point at the R fields. */
public final class StringIds {
    public static final int aboutHeader = R.string.about_header;
    public static final int contactHeader = R.string.contact_header;
    public static final int deviceInfoTitle = R.string.device_info_title;
    public static final int infoTextFormat = R.string.info_text_format;
    public static final int infoTextValue = R.string.info_text_value;
    public static final int legalHeader = R.string.legal_header;
    public static final int licensesTitle = R.string.licenses_title;
    public static final int linkAvailable = R.string.link_available;
    public static final int linkUnavailable = R.string.link_unavailable;
    public static final int mailTitle = R.string.mail_title;
    public static final int mailUriMobileControl = R.string.mail_uri_mobile_control;
    public static final int mailUriSmenc = R.string.mail_uri_smenc;
    public static final int mailUriSmsec = R.string.mail_uri_smsec;
    public static final int ossLicensesTitle = R.string.oss_licenses_title;
    public static final int privacyTitle = R.string.privacy_title;
    public static final int privacyUri = R.string.privacy_uri;
    public static final int shareSubject = R.string.share_subject;
    public static final int shareTextSmenc = R.string.share_text_smenc;
    public static final int shareTextSmsec = R.string.share_text_smsec;
    public static final int shareTitle = R.string.share_title;
    public static final int termsTitle = R.string.terms_title;
    public static final int termsUri = R.string.terms_uri;
    public static final int websiteTitle = R.string.website_title;
    public static final int whatsNewTitle = R.string.whats_new_title;
    public static final int wikiTitle = R.string.wiki_title;
    public static final int wikiUri = R.string.wiki_uri;

    private StringIds() {
    }
}
