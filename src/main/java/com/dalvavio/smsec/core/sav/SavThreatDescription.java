/*
 * Turns threat names reported by the scanner into a PUA category plus short name, and into links
 * to web pages describing the threat. splitThreatName parses names of the form App/Category/Name;
 * createThreatDescriptionUri uses it for PUAs to search by category and falls back to
 * createThreatAnalysisUri when building the search link fails. Both link builders pick a locale
 * path from the default language through LANGUAGE_MAP, defaulting to English, and percent-encode
 * the query with slashes rewritten to tildes and spaces as %20.
 */
package com.dalvavio.smsec.core.sav;

import android.util.Pair;

import logging.TraceLog;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * Utils that relate to SAV specific information about threats and indicators.
 */
public final class SavThreatDescription {
    /**
     * Maps language codes to the locale part of the threat description links.
     */
    private static final HashMap<String, String> LANGUAGE_MAP = new HashMap<String, String>();

    static {
        LANGUAGE_MAP.put("en", "en-us");
        LANGUAGE_MAP.put("de", "de-de");
        LANGUAGE_MAP.put("es", "es-es");
        LANGUAGE_MAP.put("fr", "fr-fr");
        LANGUAGE_MAP.put("it", "it-it");
        LANGUAGE_MAP.put("ja", "ja-jp");
    }

    public static Pair<PuaCategory, String> splitThreatName(final String shortname) {
        // Splits into at most three parts, so a name like App/Adware/Foo/Bar keeps Foo/Bar as the
        // short name.
        final String[] pieces = shortname.split("/", 3);
        // A name without a slash, or not starting with App, returns its first part with OTHER,
        // e.g. Troj/Agent-X gives (OTHER, Troj).
        if ((pieces.length == 1) || !pieces[0].equals("App")) {
            return Pair.create(PuaCategory.OTHER, pieces[0]);
        }

        // App/Name without a category gives (OTHER, Name).
        if (pieces.length == 2) {
            return Pair.create(PuaCategory.OTHER, pieces[1]);
        }

        // Unknown category texts such as App/Toolbar/X map to OTHER through getCategory.
        return Pair.create(PuaCategory.getCategory(pieces[1]), pieces[2]);
    }

    /**
     * Creates a URI for opening a detailed threat description.
     *
     * @return the URI or null if no threat name is given
     */
    public static URI createThreatDescriptionUri(final SavThreatResult.ThreatType threatType, final String threatName) {
        if (threatName == null) {
            TraceLog.logErrorWithTag("SavThreatDescription",
                                     "createThreatDescriptionLink() called while no threat name available. " +
                                             "Returning null.");
            return null;
        }

        String query = threatName;

        // For PUAs the search uses the category name instead of the full threat name, e.g.
        // App/Adware/Foo searches for Adware, while a PUA name not starting with App searches for
        // Other.
        if (threatType == SavThreatResult.ThreatType.PUA) {
            // special handling for PUAs
            final Pair<PuaCategory, String> puaCategoryAndShortname = SavThreatDescription.splitThreatName(threatName);

            if (puaCategoryAndShortname != null && puaCategoryAndShortname.first != null) {
                query = puaCategoryAndShortname.first.getName();
            }
        }

        if (query == null) {
            return createThreatAnalysisUri(threatType, threatName);
        }

        try {
            // URLEncoder turns spaces into + and slashes into %2F; the replacements make these %20
            // and ~, e.g. App/Foo Bar becomes App~Foo%20Bar, while a literal plus is already %2B
            // and stays untouched.
            return new URI(String.format(Locale.US,
                                         "https://www.vendor.example/%s/search-results.aspx#q=%s",
                                         getLocaleSuffix(),
                                         URLEncoder.encode(query, "UTF-8").replace("%2F", "~").replace("%2f",
                                                                                                       "~").replace("+",
                                                                                                                    "%20")));
        } catch (final URISyntaxException exception) {
            TraceLog.logErrorWithTagAndThrowable("SavThreatDescription", "URISyntaxException", exception);
        } catch (final UnsupportedEncodingException exception) {
            TraceLog.logErrorWithTagAndThrowable("SavThreatDescription", "UnsupportedEncodingException", exception);
        } catch (final Exception exception) {
            // any other problem falls back to the threat analysis link
        }

        return createThreatAnalysisUri(threatType, threatName);
    }

    public static URI createThreatAnalysisUri(final SavThreatResult.ThreatType threatType, final String threatName) {
        if (threatName == null) {
            TraceLog.logErrorWithTag("SavThreatDescription",
                                     "createThreatDescriptionLink() called while no threat name available. " +
                                             "Returning null.");
            return null;
        }

        String query = threatName;

        if (threatType == SavThreatResult.ThreatType.PUA) {
            // PUAs use only the text after the last slash, e.g. App/Adware/Foo gives Foo; names
            // without a slash stay whole.
            final int pos = threatName.lastIndexOf('/');
            if (pos >= 0) {
                query = threatName.substring(pos + 1);
            }
        }

        try {
            // Only PUA picks the adware path; every other type, including SURVEILLANCE and CLEAN,
            // goes to the virus path.
            final String category =
                    (threatType == SavThreatResult.ThreatType.PUA) ? "adware-and-puas" : "viruses-and-spyware";

            return new URI(String.format(Locale.US,
                                         "https://www.vendor.example/%s/threat-center/threat-analyses/%s/%s.aspx",
                                         getLocaleSuffix(),
                                         category,
                                         URLEncoder.encode(query, "UTF-8").replace("%2F", "~").replace("%2f",
                                                                                                       "~").replace("+",
                                                                                                                    "%20")));
        } catch (final URISyntaxException exception) {
            TraceLog.logErrorWithTagAndThrowable("SavThreatDescription", "URISyntaxException", exception);
        } catch (final UnsupportedEncodingException exception) {
            TraceLog.logErrorWithTagAndThrowable("SavThreatDescription", "UnsupportedEncodingException", exception);
        }

        // Reached only after an encoding or URI error, so callers must handle null.
        return null;
    }

    public static String getLocaleSuffix() {
        // Uses the lowercased default language, e.g. de gives de-de, and an unmapped language such
        // as nl falls back to en-us.
        final String locale = Locale.getDefault().getLanguage().toLowerCase();
        String link = LANGUAGE_MAP.get(locale);

        if (link == null) {
            link = LANGUAGE_MAP.get("en");
        }

        return link;
    }

    public enum PuaCategory {

        ADWARE("Adware"),
        DIALER("Dialer"),
        HACKTOOL("HackTool"),
        SPYWARE("Spyware"),
        REMADMIN("RemAdmin"),

        OTHER("Other");

        private final String mName;

        PuaCategory(final String name) {
            mName = name;
        }

        /**
         * The match is exact and case-sensitive against the display names, and a null argument
         * throws NullPointerException; anything unmatched gives OTHER.
         */
        public static PuaCategory getCategory(final String pCategory) {
            for (final PuaCategory cat : PuaCategory.values()) {
                if (pCategory.equals(cat.mName)) {
                    return cat;
                }
            }

            return OTHER;
        }

        public String getName() {
            return mName;
        }

    }

}
