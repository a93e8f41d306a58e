/*
 * Maps each web filter category to a preference key, an integer category id, a server category
 * name and a display group, plus two flags. Each id belongs to exactly one constant, so the id
 * lookups return the single match whatever the declaration order. sxlCategory2Category returns
 * every constant, while sxlCategory2DefaultCategory hides those with isOnlyDalvavioHome set.
 * Display name, info and summary resource ids are not stored: each call fetches them from
 * WebFilterStrings by the category id.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import com.dalvavio.simplesxl31.WebFilterStrings;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;

/**
 * Different categories for the web filter.
 *
 */
public enum WebFilterCategories {
    //@formatter:off
    ADULT(SmSecPreferences.Preferences.PREF_WEBFILTERING_ADULT, 1, "categoryAdultSexuallyExplicit",
            CategoriesGroups.GROUP_ADULT, false),
    /**
     * Arguments: preference, SXL category id, server category name, display group,
     * only-Dalvavio-Home flag, and optionally the not-for-Dalvavio-Home flag.
     */
    ALCOHOL(SmSecPreferences.Preferences.PREF_WEBFILTERING_ALCOHOL, 3, "categoryAlcoholTabacco", CategoriesGroups.GROUP_ADULT, false),
    /**
     * This is the only constant that sets the not-for-Dalvavio-Home flag.
     */
    PROXIES(SmSecPreferences.Preferences.PREF_WEBFILTERING_PROXY, 56, "categoryAnonymizerProxies", CategoriesGroups.GROUP_ADULT, false, true),
    /**
     * CRIME through WEAPONS pass false for the last flag, so both lookups return them.
     */
    CRIME(SmSecPreferences.Preferences.PREF_WEBFILTERING_CRIME, 9, "categoryCriminalActivity", CategoriesGroups.GROUP_ADULT, false),
    /**
     * GAMBLING is the only GROUP_GENERAL constant that sxlCategory2DefaultCategory can return;
     * every other general one is flagged only-home.
     */
    GAMBLING(SmSecPreferences.Preferences.PREF_WEBFILTERING_GAMBLING, 16, "categoryGambling", CategoriesGroups.GROUP_GENERAL, false),
    HACKING(SmSecPreferences.Preferences.PREF_WEBFILTERING_HACKING, 19, "categoryHacking", CategoriesGroups.GROUP_ADULT, false),
    DRUGS(SmSecPreferences.Preferences.PREF_WEBFILTERING_DRUGS, 23, "categoryIllegalDrugs", CategoriesGroups.GROUP_ADULT, false),
    HATE(SmSecPreferences.Preferences.PREF_WEBFILTERING_HATE, 26, "categoryIntoleranceHate", CategoriesGroups.GROUP_ADULT, false),
    /**
     * PHISHING, SPAM and SPYWARE are the only GROUP_MALICIOUS constants, and none of them is
     * hidden from the default lookup.
     */
    PHISHING(SmSecPreferences.Preferences.PREF_WEBFILTERING_PHISHING, 34, "categoryPhishingAndFraud", CategoriesGroups.GROUP_MALICIOUS, false),
    SPAM(SmSecPreferences.Preferences.PREF_WEBFILTERING_SPAM, 46, "categorySpamUrls", CategoriesGroups.GROUP_MALICIOUS, false),
    SPYWARE(SmSecPreferences.Preferences.PREF_WEBFILTERING_SPYWARE, 48, "categorySpyware", CategoriesGroups.GROUP_MALICIOUS, false),
    TASTELESS(SmSecPreferences.Preferences.PREF_WEBFILTERING_TASTELESS, 50, "categoryTasteless", CategoriesGroups.GROUP_ADULT, false),
    VIOLENCE(SmSecPreferences.Preferences.PREF_WEBFILTERING_VIOLENCE, 52, "categoryViolence", CategoriesGroups.GROUP_ADULT, false),
    WEAPONS(SmSecPreferences.Preferences.PREF_WEBFILTERING_WEAPONS, 53, "categoryWeapons", CategoriesGroups.GROUP_ADULT, false),

    /**
     * From here to the end, every constant is marked only for Dalvavio Home.
     * sxlCategory2DefaultCategory therefore maps their ids to null.
     */
    ENTERTAINMENT(SmSecPreferences.Preferences.PREF_WEBFILTERING_ENTERTAINMENT, 12, "categoryEntertainment", CategoriesGroups.GROUP_GENERAL,
            true),
    FASHION_BEAUTY(SmSecPreferences.Preferences.PREF_WEBFILTERING_FASHIONBEAUTY, 13, "categoryFashionBeauty", CategoriesGroups.GROUP_GENERAL,
            true),
    GAMES(SmSecPreferences.Preferences.PREF_WEBFILTERING_GAMES, 17, "categoryGames", CategoriesGroups.GROUP_GENERAL, true),
    RELIGION(SmSecPreferences.Preferences.PREF_WEBFILTERING_RELIGION, 40, "categoryReligion", CategoriesGroups.GROUP_GENERAL, true),
    SHOPPING(SmSecPreferences.Preferences.PREF_WEBFILTERING_SHOPPING, 44, "categoryShopping", CategoriesGroups.GROUP_GENERAL, true),
    SPORTS(SmSecPreferences.Preferences.PREF_WEBFILTERING_SPORTS, 47, "categorySports", CategoriesGroups.GROUP_GENERAL, true),
    /**
     * SWIMWEARE, TRANSLATORS and SEX_EDUCATION sit in GROUP_ADULT but are hidden from the default
     * lookup, unlike the adult categories above. TRANSLATORS uses id 37, not PROXIES' 56.
     */
    SWIMWEARE(SmSecPreferences.Preferences.PREF_WEBFILTERING_SWIMWEAR, 25, "categoryIntimateApparelSwimwear", CategoriesGroups.GROUP_ADULT, true),
    TRANSLATORS(SmSecPreferences.Preferences.PREF_WEBFILTERING_TRANSLATORS, 37, "categoryProxiesTranslators", CategoriesGroups.GROUP_ADULT, true),
    SEX_EDUCATION(SmSecPreferences.Preferences.PREF_WEBFILTERING_SEX_EDUCATION, 43, "categorySexEducation", CategoriesGroups.GROUP_ADULT, true),
    /**
     * Every GROUP_SOCIAL constant is flagged only-home, so sxlCategory2DefaultCategory never
     * returns a social category.
     */
    BLOGS_FORUMS(SmSecPreferences.Preferences.PREF_WEBFILTERING_BLOGS_FORUM, 5, "categoryBlogsForums", CategoriesGroups.GROUP_SOCIAL, true),
    CHAT(SmSecPreferences.Preferences.PREF_WEBFILTERING_CHAT, 7, "categoryChat", CategoriesGroups.GROUP_SOCIAL, true),
    DOWNLOADS(SmSecPreferences.Preferences.PREF_WEBFILTERING_DOWNLOADS, 10, "categoryDownloads", CategoriesGroups.GROUP_SOCIAL, true),
    P2P(SmSecPreferences.Preferences.PREF_WEBFILTERING_P2P, 31, "categoryP2P", CategoriesGroups.GROUP_SOCIAL, true),
    PERSONAL_DATING(SmSecPreferences.Preferences.PREF_WEBFILTERING_PERSONALS_DATING, 32, "categoryPersonalsDating", CategoriesGroups.GROUP_SOCIAL,
            true),
    RINGTONES(SmSecPreferences.Preferences.PREF_WEBFILTERING_RINGTONES, 41, "categoryRingtones", CategoriesGroups.GROUP_SOCIAL, true),
    STREAMING(SmSecPreferences.Preferences.PREF_WEBFILTERING_STREAMING, 49, "categoryStreaming", CategoriesGroups.GROUP_SOCIAL, true),
    WEB_MAIL(SmSecPreferences.Preferences.PREF_WEBFILTERING_WEBMAIL, 54, "categoryWebMail", CategoriesGroups.GROUP_SOCIAL, true),

    /**
     * Ids are not in numeric order (35 comes last), so a new constant needs an id not yet used
     * anywhere in the list.
     */
    PHOTO_SEARCHES(SmSecPreferences.Preferences.PREF_WEBFILTERING_PHOTO_SEARCHES, 35, "categoryPhotoSearches", CategoriesGroups.GROUP_SOCIAL,
            true);

    /**
     * All fields are final and set only by the two constructors.
     */
    private final SmSecPreferences.Preferences mPreference;
    private final int mSxlCategory;
    private final String mServerCategory;
    /**
     * Neither id lookup reads this flag; it is only exposed through isNotForDalvavioHome, so id 56
     * still resolves to PROXIES in both lookups.
     */
    private final boolean mNotForDalvavioHome;
    private final boolean mOnlyDalvavioHome;

    private final CategoriesGroups mCategoryGroup;

    /**
     * This constructor always leaves the not-for-Dalvavio-Home flag false.
     */
    private WebFilterCategories(final SmSecPreferences.Preferences pref, final int sxlId, final String serverCategory, final CategoriesGroups group,
                                final boolean onlyDalvavioHome) {
        mPreference = pref;
        mSxlCategory = sxlId;
        mOnlyDalvavioHome = onlyDalvavioHome;
        mCategoryGroup = group;
        mServerCategory = serverCategory;
        mNotForDalvavioHome = false;
    }

    /**
     * Used only by PROXIES, which passes true for notForDalvavioHome.
     */
    private WebFilterCategories(final SmSecPreferences.Preferences pref, final int sxlId, final String serverCategory, final CategoriesGroups group,
                                final boolean onlyDalvavioHome, final boolean notForDalvavioHome) {
        mPreference = pref;
        mSxlCategory = sxlId;
        mServerCategory = serverCategory;
        mOnlyDalvavioHome = onlyDalvavioHome;
        mCategoryGroup = group;
        mNotForDalvavioHome = notForDalvavioHome;
    }

    /**
     * Returns the category that is assigned to the SXL category id. If not found it returns null.
     *
     * @param sxlCategoryId the category id.
     * @return See above.
     */
    public static WebFilterCategories sxlCategory2Category(final int sxlCategoryId) {
        // Linear scan over all 32 constants, including the only-home ones. For example, 12 gives
        // ENTERTAINMENT here, while 0 or -1 gives null.
        for (final WebFilterCategories c : WebFilterCategories.values()) {
            if (c.getSxlCategory() == sxlCategoryId) {
                return c;
            }
        }
        return null;
    }

    /**
     * Returns the category that is assigned to the SXL category id. In contrast to
     * sxlCategory2Category, returns null for categories that are only used by Dalvavio Home.
     *
     * @param sxlCategoryId the category id.
     * @return See above.
     */
    public static WebFilterCategories sxlCategory2DefaultCategory(final int sxlCategoryId) {
        // An id belonging to a Dalvavio Home-only category, such as 12 for ENTERTAINMENT, returns
        // null just like an unknown id. Callers cannot tell the two cases apart.
        for (final WebFilterCategories c : WebFilterCategories.values()) {
            // For example, 34 returns PHISHING, and 56 returns PROXIES despite its not-for flag.
            if (c.getSxlCategory() == sxlCategoryId) {
                // Returning here ends the search, which is correct because no other constant
                // shares the id.
                if (c.isOnlyDalvavioHome()) {
                    return null;
                }
                return c;
            }
        }
        return null;
    }

    public CategoriesGroups getCategoryGroup() {
        return mCategoryGroup;
    }

    public int getDisplayName() {
        // Resolved on every call by passing the id to WebFilterStrings; getInfo and getSummary
        // work the same way for their own resources.
        return WebFilterStrings.getWebFilterStrings(getSxlCategory()).getDisplayName();
    }

    public int getInfo() {
        return WebFilterStrings.getWebFilterStrings(getSxlCategory()).getInfo();
    }

    public SmSecPreferences.Preferences getPreference() {
        return mPreference;
    }

    public String getServerCategory() {
        return mServerCategory;
    }

    public int getSummary() {
        return WebFilterStrings.getWebFilterStrings(getSxlCategory()).getSummary();
    }

    public int getSxlCategory() {
        return mSxlCategory;
    }

    public boolean isNotForDalvavioHome() {
        return mNotForDalvavioHome;
    }

    public boolean isOnlyDalvavioHome() {
        return mOnlyDalvavioHome;
    }

    //@formatter:on
}
