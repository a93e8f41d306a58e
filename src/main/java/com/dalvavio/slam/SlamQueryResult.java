package com.dalvavio.slam;

import android.annotation.SuppressLint;
import android.util.Pair;

import logging.TraceLog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * This is the class where the result of a SLAM query should be stored. It contains meta-information like the threat status and threat name.
 */
@SuppressLint("DefaultLocale")
public final class SlamQueryResult implements Serializable {
    
    /** UID to be able to restore this object after serialization/deserialization */
    private static final long serialVersionUID = 1453414671073918583L;
    
    /** The threat status (clean, threat, unknown, ...). */
    private final ThreatStatus mThreatStatus;
    
    /** The name of the threat (if any). */
    private final String mThreatName;
    
    /** Additional information about the threat, used to build the miscategorization link. */
    private final String mThreatInfo;
    
    /** Denotes an URI to the description of the reported threat. Created on demand. */
    private URI mThreatDescriptionLink = null;
    
    /** Denotes an URI to the Dalvavio site where you can report wrong decisions. Created on demand. */
    private URI mMiscategorizationLink = null;
    
    /** The network traffic value passed in with the query result. */
    private final int mNetworkTraffic;
    
    /** Creates a SlamQueryResult with a {@link ThreatStatus} and a name. */
    public SlamQueryResult(ThreatStatus threatStatus, String threatName, String threatInfo, int networkTraffic) {
        mNetworkTraffic = networkTraffic;
        mThreatStatus = threatStatus;
        // Only malicious statuses keep name and info, so clean or unknown results never produce a
        // description or miscategorization link.
        if (mThreatStatus.isMalicious()) {
            mThreatName = threatName;
            mThreatInfo = threatInfo;
        }
        else {
            mThreatName = null;
            mThreatInfo = null;
            mThreatDescriptionLink = null;
            mMiscategorizationLink = null;
        }
        // PUA names are split into category and short name here, e.g. "App/Adware/Foo" gives
        // (ADWARE, "Foo").
        if (mThreatStatus == ThreatStatus.PUA) {
            Pair<PuaCategory, String> puaInformation = createPuaInformation(mThreatName);
            mPuaCategory = puaInformation.first;
            mPuaName = puaInformation.second;
        } else {
            mPuaCategory = null;
            mPuaName = null;
        }
    }
    
    /** Returns the threat status (clean, threat, unknown, ...). */
    public ThreatStatus getThreatStatus() {
        return mThreatStatus;
    }
    
    /** Returns the name of the threat (if any). */
    public String getThreatName() {
        return mThreatName;
    }
    
    /** Returns additional information about the threat. */
    public String getThreatInfo() {
        return mThreatInfo;
    }
    
    /** Map used to translate language codes to the locale identifiers used in Dalvavio URLs. */
    private static final HashMap<String, String> localeMap;
    // Configure the locale map
    static {
        localeMap = new HashMap<String, String>();
        localeMap.put("en", "en-us");
        localeMap.put("de", "de-de");
        localeMap.put("es", "es-es");
        localeMap.put("fr", "fr-fr");
        localeMap.put("it", "it-it");
        localeMap.put("ja", "ja-jp");
    }

    /** Returns the locale identifier for the default language, falling back to English. */
    private static String getLocaleCode() {
        Locale locale = Locale.getDefault();
        // Only the language part is used, so "de_AT" and "de_DE" both map to "de-de".
        String langCode = locale.getLanguage().toLowerCase();
        String langCode1 = localeMap.get(langCode);
        // Unmapped languages fall back to "en-us", e.g. "pt" gives "en-us".
        if (langCode1 == null) {
            langCode1 = localeMap.get("en");
        }
        return langCode1;
    }

    /**
     * Builds a site search link; any failure falls back to the older threat-analysis page link,
     * and a null name gives null.
     */
    public static URI createThreatDescriptionLink(ThreatStatus threatStatus, String threatName) {
        URI uri;
        if (threatName == null) {
            TraceLog.logDebugWithTag("SlamQueryResult",
                    "createThreatDescriptionLink() called while no threat name available. Returning null.");
            uri = null;
        } else {
            String tdLink = threatName;
            // createPuaInformation always returns a category, falling back to OTHER, so a PUA
            // search is by category name, e.g. "App/Adware/Foo" searches "Adware".
            if (threatStatus == ThreatStatus.PUA && threatName != null) {
                Pair<PuaCategory, String> pair = createPuaInformation(threatName);
                if (pair != null && pair.first != null) {
                    tdLink = pair.first.getName();
                }
            }
            if (tdLink == null) {
                uri = createThreatDescriptionLinkOld(threatStatus, threatName);
            } else {
                try {
                    // URLEncoder turns "/" into "%2F", which becomes "~", and spaces into "+",
                    // which becomes "%20". A literal "+" is already "%2B", so only spaces are
                    // affected: "Troj/Foo Bar" becomes "Troj~Foo%20Bar".
                    uri = new URI(String.format(Locale.US, "https://www.dalvavio.com/%s/search-results.aspx?search=%s",
                            getLocaleCode(), URLEncoder.encode(tdLink, "UTF-8").replace("%2F", "~").replace("%2f", "~")
                                    .replace("+", "%20")));
                } catch (URISyntaxException use) {
                    TraceLog.logErrorWithTagAndThrowable("SlamQueryResult", "URISyntaxException", use);
                    uri = createThreatDescriptionLinkOld(threatStatus, threatName);
                } catch (UnsupportedEncodingException uee) {
                    TraceLog.logErrorWithTagAndThrowable("SlamQueryResult", "UnsupportedEncodingException", uee);
                    uri = createThreatDescriptionLinkOld(threatStatus, threatName);
                } catch (Exception e) {
                    uri = createThreatDescriptionLinkOld(threatStatus, threatName);
                }
            }
        }
        return uri;
    }

    /**
     * Builds the threat-analysis page link, for example PUA "App/Adware/Foo" gives
     * ".../adware-and-puas/Foo.aspx". Returns null when the name is null or the URI cannot be
     * built.
     */
    public static URI createThreatDescriptionLinkOld(ThreatStatus threatStatus, String threatName) {
        URI uri = null;
        if (threatName == null) {
            TraceLog.logDebugWithTag("SlamQueryResult",
                    "createThreatDescriptionLink() called while no threat name available. Returning null.");
        } else {
            String tdLink = threatName;
            if (threatStatus == ThreatStatus.PUA) {
                // 47 is the forward slash, so PUA names keep only the part after the last slash.
                int idxOfFwdSlash = threatName.lastIndexOf(47);
                if (idxOfFwdSlash >= 0) {
                    tdLink = tdLink.substring(idxOfFwdSlash + 1);
                }
            }
            try {
                Object[] formatArgs = new Object[3];
                formatArgs[0] = getLocaleCode();
                String section = "adware-and-puas";
                // Every status other than PUA goes under the viruses section.
                if (threatStatus != ThreatStatus.PUA) {
                    section = "viruses-and-spyware";
                }
                formatArgs[1] = section;
                formatArgs[2] = URLEncoder.encode(tdLink, "UTF-8").replace("%2F", "~").replace("%2f", "~").replace("+",
                        "%20");
                uri = new URI(String.format(Locale.US,
                        "http://www.dalvavio.com/%s/threat-center/threat-analyses/%s/%s.aspx", formatArgs));
            } catch (URISyntaxException use) {
                TraceLog.logErrorWithTagAndThrowable("SlamQueryResult", "URISyntaxException", use);
            } catch (UnsupportedEncodingException uee) {
                TraceLog.logErrorWithTagAndThrowable("SlamQueryResult", "UnsupportedEncodingException", uee);
            }
        }
        return uri;
    }
    /**
     * Returns a URI to the threat's description web page, creating it on first use.
     * 
     * @return A URI to the threat's description web page or null, if no valid address could be composed.
     */
    public URI getThreatDescriptionLink() {
        // Creation is retried on each call while it keeps returning null.
        if (mThreatDescriptionLink == null && mThreatStatus.isMalicious()) {
            mThreatDescriptionLink = createThreatDescriptionLink(mThreatStatus, mThreatName);
        }
        return mThreatDescriptionLink;
    }
    
    /**
     * Creates a URI to the web page on which false classifications can be reported.
     * 
     * @param threatInfo
     *            The info string from {@link #mThreatInfo}.
     * @return A URI to the miscategorization page or null, if no valid address could be composed.
     */
    private static URI createMiscategorizationLink(String threatInfo) {
         URI uri = null;
        if (threatInfo == null) {
            TraceLog.logDebugWithTag("SlamQueryResult",
                    "createMiscategorizationLink() called while no threat information available. Returning null.");
        } else {
            StringBuilder misLink = new StringBuilder(128);
            StringBuilder configId = new StringBuilder(20);
            short err = Scanner.getConfigOption(Scanner.DALVAVIO_CONFIG_FALSEPOS_BASE_URI, misLink);
            if (err != SlamException.DALVAVIO_S_OK) {
                TraceLog.logDebugWithTag("SlamQueryResult", "Cannot retrieve DALVAVIO_CONFIG_FALSEPOS_BASE_URI from SLAM library.");
            } else {
                err = Scanner.getConfigOption(Scanner.DALVAVIO_CONFIG_ID, configId);
                if (err != SlamException.DALVAVIO_S_OK) {
                    TraceLog.logDebugWithTag("SlamQueryResult", "Cannot retrieve DALVAVIO_CONFIG_ID from SLAM library.");
                } else {
                    try {
                        // Parameters are appended straight to the base URI, so the base must
                        // already end where query parameters can follow.
                        uri = new URI(misLink.append("m=").append(URLEncoder.encode(threatInfo, "UTF-8")).append("&i=")
                                .append(URLEncoder.encode(configId.toString(), "UTF-8")).append("&l=")
                                .append(getLocaleCode()).toString());
                    } catch (URISyntaxException use) {
                        TraceLog.logErrorWithTagAndThrowable("SlamQueryResult", "URISyntaxException", use);
                    } catch (UnsupportedEncodingException uee) {
                        TraceLog.logErrorWithTagAndThrowable("SlamQueryResult", "UnsupportedEncodingException", uee);
                    }
                }
            }
        }
        return uri;
    }
    /**
     * Returns a URI to the web page on which false classifications can be reported, creating it on first use.
     * 
     * @return A URI to the miscategorization page or null, if no valid address could be composed.
     */
    public URI getMiscategorizationLink() {
        if (mMiscategorizationLink == null && mThreatStatus.isMalicious()) {
            mMiscategorizationLink = createMiscategorizationLink(mThreatInfo);
        }
        return mMiscategorizationLink;
    }

    
    /**
     * The split limit of 3 keeps further slashes in the name: "App/Adware/Foo/Bar" gives (ADWARE,
     * "Foo/Bar"). A name without the "App" prefix gives (OTHER, first token), e.g. "Troj/X" gives
     * "Troj".
     */
    public static Pair<PuaCategory, String> createPuaInformation(String threatName) {
        String[] tokens = threatName.split("/", 3);
        if (tokens.length == 1 || !tokens[0].equals("App"))
        {
            return Pair.create(PuaCategory.OTHER, tokens[0]);
        }
        else if (tokens.length == 2)
        {
            return Pair.create(PuaCategory.OTHER, tokens[1]);
        }
        else
        {
            // Unknown category text maps to OTHER, e.g. "App/Toolbar/X" gives (OTHER, "X").
            return Pair.create(PuaCategory.getCategory(tokens[1]),tokens[2]);
        }
    }
    
    /**
     * Assigned if #mThreatStatus is PUA
     */
    private final PuaCategory mPuaCategory;

    
    /**
     * Assigned if #mThreatStatus is PUA, represents the original name without the category prefix part
     */
    private final String mPuaName;
    
    public PuaCategory getPuaCategory() {
        return mPuaCategory;
    }
    
    public String getPuaName() {
        return mPuaName;
    }


    public int getNetworkTraffic() {
        return mNetworkTraffic;
    }

    public static enum PuaCategory {
        ADWARE("Adware"),
        DIALER("Dialler"),
        HACKTOOL("HackTool"),
        SPYWARE("Spyware"),
        REMADMIN("RemAdmin"),
        OTHER("Other");
        
        public String getName() {
            return mName;
        }

        private final String mName;

        PuaCategory(String name) {
            mName = name;
        }
        
        /**
         * Matching is exact and case-sensitive against the display names, so "Dialer" or "adware"
         * fall back to OTHER.
         */
        public static PuaCategory getCategory(String name) {
            for (PuaCategory cat : PuaCategory.values()) {
                if (name.equals(cat.mName))
                    return cat;
            }
            return OTHER;
        }
    }
            
    /** Potential result fields during a SLAM query */
    public enum ThreatStatus {
         CLEAN ('t',0),
         THREAT ('d', 16),
         UNKNOWN ('m',2),
         SUSPICIOUS('s', 8),
         PUA('p',4);
        
        /** Gets the status ID */
        public int getId() {
            return mId;
        }

        private final char mId;
        
        /** Maps a status ID to a threat status */
        public static ThreatStatus id2ThreatStatus(int id) {
            // Matches character codes only; any unmatched id yields UNKNOWN.
            for (ThreatStatus status : ThreatStatus.values()) {
                if (status.getId() == id)
                    return status;
            }
            return UNKNOWN;
        }
        
        /** Checks if the threat status should be treated as "malicious" */
        public boolean isMalicious() {
            return this == THREAT || this == SUSPICIOUS || this == PUA;
        }
        
        /** Checks if the threat status should be treated as "unknown" */
        public boolean isUnknown() {
            return this == UNKNOWN;
        }
        
        /** Checks if the threat status should be treated as "clean" */
        public boolean isClean() {
            return this == CLEAN;
        }
        
        /** Returns a status-dependent threat level */
        public int getThreatLevel() {
            return mThreatLevel;
        }
        
        /** Constructor for status with fixed values */
        private ThreatStatus(char id, int threadLevel) {
            mId = id;
            mThreatLevel = threadLevel;
        }
        
        private final int mThreatLevel;
    }
}
