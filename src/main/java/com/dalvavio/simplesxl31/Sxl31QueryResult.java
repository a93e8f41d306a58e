package com.dalvavio.simplesxl31;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * OO interface to represent the result of an SXL query.
 */
@SuppressLint("DefaultLocale")
public final class Sxl31QueryResult implements Serializable
{
    /**
     * A fixed id keeps existing serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 149706355926651869L;

    /**
     * Unique, non-localized symbolic identifier for threat scanning.
     */
    public enum ThreatStatus {
        /**
         * Each constant pairs the single character of a query reply with a risk level. The
         * characters must stay distinct because the lookup returns the first match.
         */
        TRUSTED('t', RISK_LEVEL_TRUSTED), UNKNOWN('u', RISK_LEVEL_UNKNOWN), HIGH('h', RISK_LEVEL_HIGH),
        MEDIUM('m', RISK_LEVEL_MEDIUM), LOW('l', RISK_LEVEL_LOW);

        private final char mThreatStatusChar;
        private final int mRiskLevel;


        private ThreatStatus(final char threatStatusChar, final int riskLevel)
        {
            this.mThreatStatusChar = threatStatusChar;
            this.mRiskLevel = riskLevel;
        }


        /**
         * Any character with no matching constant, including an uppercase one, maps to UNKNOWN
         * instead of throwing.
         */
        public static ThreatStatus getThreadStatusFromChar(final char threatStatusChar)
        {
            for (final ThreatStatus website : ThreatStatus.values()) {
                if (website.mThreatStatusChar == threatStatusChar) {
                    return website;
                }
            }
            return UNKNOWN;
        }


        /**
         * Get the risk level.
         *
         * @return the risk level between 4 (high) and 0 (unknown)
         */
        public int getRiskLevel()
        {
            return this.mRiskLevel;
        }


        /**
         * Check if it is considered non malicious content.
         *
         * @return true if it is proven non malicious content
         */
        public boolean isClean()
        {
            return this == TRUSTED;
        }


        /**
         * Check if it is considered malicious content.
         *
         * @return true if the threat status is HIGH
         */
        public boolean isMalicious()
        {
            // Only HIGH counts as malicious; MEDIUM and LOW are neither clean nor malicious.
            return this == HIGH;
        }
    }


    /**
     * These are compile-time constants, so the enum above can use them even though they are
     * declared later.
     */
    private static final int RISK_LEVEL_HIGH = 4;
    private static final int RISK_LEVEL_MEDIUM = 3;
    private static final int RISK_LEVEL_LOW = 2;
    private static final int RISK_LEVEL_TRUSTED = 1;
    public static final int RISK_LEVEL_UNKNOWN = 0;

    private final ThreatStatus mThreatStatus;
    private final int mCatorization;
    private final String mThreatName;
    private final String mThreatInfo;

    /**
     * Both links are built lazily by their getters and cached. They are not transient, so a cached
     * link is serialized along with the result.
     */
    private URI mThreatDescriptionLink = null;
    private URI mMiscategorizationLink = null;


    /**
     * Construct a Sxl31QueryResult for a successful query.
     *
     * @param threatStatusChar the char representing a {@link ThreatStatus}
     * @param threatName the name of the threat, if it was found malicious
     * @param threatInfo the threat info, if it was found malicious
     * @param catorization the classification value
     */
    public Sxl31QueryResult(final char threatStatusChar, final String threatName, final String threatInfo,
                            final int catorization)
    {
        // Unrecognised characters become UNKNOWN, so this constructor never passes a null status
        // on.
        this(ThreatStatus.getThreadStatusFromChar(threatStatusChar), threatName, threatInfo, catorization);
    }


    /**
     * Construct a Sxl31QueryResult for a successful query.
     *
     * @param threadStatus the threat status
     * @param threatName the name of the threat, if it was found malicious
     * @param threatInfo the threat info, if it was found malicious
     * @param catorization the classification value
     */
    public Sxl31QueryResult(final ThreatStatus threadStatus, final String threatName, final String threatInfo,
                            final int catorization)
    {
        // threadStatus must not be null, or the isMalicious call below throws
        // NullPointerException.
        this.mThreatStatus = threadStatus;
        this.mCatorization = catorization;

        // The name and info are kept only for HIGH results. For any other status they are dropped
        // even when supplied, so their getters return null.
        if (threadStatus.isMalicious()) {
            this.mThreatName = threatName;
            this.mThreatInfo = threatInfo;
        }
        else {
            this.mThreatName = null;
            this.mThreatInfo = null;
            this.mThreatDescriptionLink = null;
            this.mMiscategorizationLink = null;
        }
    }


    /**
     * Builds a relative URI that holds only a query string, with its parameters in the order m, i,
     * l. For example, info "a b" is encoded as "m=a+b" at the start of the query.
     */
    private static URI buildMiscategorizationUri(final String threatInfo)
    {
        if (threatInfo == null) return null;

        final StringBuilder queryStringBuilder = new StringBuilder(128);
        final StringBuilder fragmentStringBuilder = new StringBuilder(20);
        final String queryString;
        try {
            queryString =
                    queryStringBuilder.append("m=").append(URLEncoder.encode(threatInfo, "UTF-8")).append("&i=")
                    .append(URLEncoder.encode(fragmentStringBuilder.toString(), "UTF-8")).append("&l=")
                    .append(getLocaleCode()).toString();
            return new URI(queryString);
        }
        catch (URISyntaxException | UnsupportedEncodingException ignored) {
            return null;
        }
    }


    /**
     * Returns a URI to the threat analysis page for the given threat name in the current locale.
     *
     * @param threadStatus the threat status
     * @param threatName the threat name, the link points to
     * @return an https: URI, or null
     */
    private static URI buildThreatDescriptionUri(final ThreatStatus threadStatus, final String threatName)
    {
        if (threatName == null) return null;

        final String label = "viruses-and-spyware";
        try {
            // %2F (in either case) becomes '~' so a slash adds no path segment, and '+' becomes
            // %20 so spaces stay spaces in a path. For example, "Troj/Foo Bar" becomes
            // "Troj~Foo%20Bar".
            return new URI(String.format(Locale.US, "https://www.dalvavio.com/%s/threat-center/threat-analyses/%s/%s.aspx",
                                         getLocaleCode(), label,
                                         URLEncoder.encode(threatName, "UTF-8").replace("%2F", "~").replace("%2f", "~").replace("+", "%20")));
        }
        catch (URISyntaxException | UnsupportedEncodingException ignored) {
            return null;
        }
    }


    /**
     * Returns the locale code for the default language, falling back to English.
     *
     * @return the locale code
     */
    private static String getLocaleCode()
    {
        // Lowercasing with Locale.ROOT avoids locale-specific case rules such as the Turkish
        // dotted I. Languages with no entry in the map fall back to the "en" code.
        final String language = Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT);
        final String localeCode = localeByLanguage.get(language);
        return localeCode == null ? localeByLanguage.get("en") : localeCode;
    }

    private final static HashMap<String, String> localeByLanguage = new HashMap<String, String>();
    static {
        localeByLanguage.put("en", "en-us");
        localeByLanguage.put("de", "de-de");
        localeByLanguage.put("es", "es-es");
        localeByLanguage.put("fr", "fr-fr");
        localeByLanguage.put("it", "it-it");
        localeByLanguage.put("ja", "ja-jp");
    }


    /**
     * Return the catorization value.
     *
     * @return the catorization value.
     */
    public int getCatagorization()
    {
        return this.mCatorization;
    }


    /**
     * Return the SXL misclassification uri.
     *
     * @return the misclassification uri, or 'NULL' if no info is available.
     */
    public URI getMiscategorizationLink()
    {
        // The link is built on first use, and only for malicious results. A null build result is
        // not cached, so the build is retried on every call.
        if ((this.mMiscategorizationLink == null) && (this.mThreatStatus.isMalicious())) {
            this.mMiscategorizationLink = buildMiscategorizationUri(this.mThreatInfo);
        }
        return this.mMiscategorizationLink;
    }


    /**
     * Return the SXL threat description uri.
     *
     * @return the threat description uri, or 'NULL' if no info is available.
     */
    public URI getThreatDescriptionLink()
    {
        // This is built and cached the same way as the miscategorization link.
        if ((this.mThreatDescriptionLink == null) && (this.mThreatStatus.isMalicious())) {
            this.mThreatDescriptionLink = buildThreatDescriptionUri(this.mThreatStatus, this.mThreatName);
        }
        return this.mThreatDescriptionLink;
    }


    /**
     * Return the SXL threat info.
     *
     * @return the threat info, or 'NULL' if no info is available.
     */
    public String getThreatInfo()
    {
        return this.mThreatInfo;
    }


    /**
     * Return the SXL threat name.
     *
     * @return the threat name, or 'NULL' if no offending threat was detected.
     */
    public String getThreatName()
    {
        return this.mThreatName;
    }


    /**
     * Return the SXL status identifier.
     *
     * @return the status identifier (never returns null)
     */
    public ThreatStatus getThreatStatus()
    {
        return this.mThreatStatus;
    }


    /**
     * Was the query successful?
     *
     * @return always true
     */
    public boolean wasQuerySuccessful()
    {
        // No constructor records a failed query, so every instance stands for a successful one.
        return true;
    }
}
