/*
 * Maps each numeric SXL category code to three Android string resource IDs (display name, summary,
 * info) and marks some categories as default. Each constant is built once with its code and
 * resource IDs, and the two static lookups scan values() in declaration order for a matching code.
 * getWebFilterStrings returns any matching constant, while getDefaultCategoryStrings returns one
 * only when its default flag is set. Callers get resource IDs rather than text and resolve them
 * through Android resources.
 */
package com.dalvavio.simplesxl31;

import com.dalvavio.sxl4.R;

/**
 * An enum so that the names and descriptions of the default categories are held in an easy to access place.
 */
public enum WebFilterStrings {
    /**
     * The fourteen constants from ADULT to WEAPONS pass true as the fifth argument, so only they
     * are found by getDefaultCategoryStrings. Every constant's code is different from every other,
     * so each code matches at most one constant.
     */
    ADULT(R.string.adult, R.string.adult_summary,
          R.string.adult_info, 1, true),
    ALCOHOL(R.string.alcohol, R.string.alcohol_summary,
            R.string.alcohol_info, 3, true),
    PROXIES(R.string.proxies, R.string.proxies_summary,
            R.string.proxies_info, 56, true),
    CRIME(R.string.crime, R.string.crime_summary,
          R.string.crime_info, 9, true),
    GAMBLING(R.string.gambling, R.string.gambling_summary,
             R.string.gambling_info, 16, true),
    HACKING(R.string.hacking, R.string.hacking_summary,
            R.string.hacking_info, 19, true),
    DRUGS(R.string.drugs, R.string.drugs_summary,
          R.string.drugs_info, 23, true),
    HATE(R.string.hate, R.string.hate_summary,
         R.string.hate_info, 26, true),
    PHISHING(R.string.phishing, R.string.phishing_summary,
             R.string.phishing_info, 34, true),
    SPAM(R.string.spam, R.string.spam_summary,
         R.string.spam_info, 46, true),
    SPYWARE(R.string.spyware, R.string.spyware_summary,
            R.string.spyware_info, 48, true),
    TASTELESS(R.string.tasteless, R.string.tasteless_summary,
              R.string.tasteless_info, 50, true),
    VIOLENCE(R.string.violence, R.string.violence_summary,
             R.string.violence_info, 52, true),
    WEAPONS(R.string.weapons, R.string.weapons_summary,
            R.string.weapons_info, 53, true),

    /**
     * From here on, constants use the four-argument constructor, which sets the default flag to
     * false.
     */
    ENTERTAINMENT(R.string.entertainment, R.string.entertainment_summary,
                  R.string.entertainment_info, 12),

    FASHION_BEAUTY(R.string.fashion_beauty, R.string.fashion_beauty_summary,
                   R.string.fashion_beauty_info, 13),

    GAMES(R.string.games, R.string.games_summary,
          R.string.games_info, 17),
    RELIGION(R.string.religion, R.string.religion_summary,
             R.string.religion_info, 40),
    SHOPPING(R.string.shopping, R.string.shopping_summary,
             R.string.shopping_info, 44),
    SPORTS(R.string.sports, R.string.sports_summary,
           R.string.sports_info, 47),
    SWIMWEARE(R.string.swimware, R.string.swimware_summary,
              R.string.swimware_info, 25),
    TRANSLATORS(R.string.translators, R.string.translators_summary,
                R.string.translators_info, 37),
    SEX_EDUCATION(R.string.sex_education, R.string.sex_education_summary,
                  R.string.sex_education_info, 43),

    BLOGS_FORUMS(R.string.blogs_forums, R.string.blogs_forums_summary,
                 R.string.blogs_forums_info, 5),
    CHAT(R.string.chat, R.string.chat_summary,
         R.string.chat_info, 7),
    DOWNLOADS(R.string.downloads, R.string.downloads_summary,
              R.string.downloads_info, 10),
    P2P(R.string.p2p, R.string.p2p_summary,
        R.string.p2p_info, 31),
    PERSONAL_DATING(R.string.personal_dating, R.string.personal_dating_summary,
                    R.string.personal_dating_info, 32),
    RINGTONES(R.string.ringtones, R.string.ringtones_summary,
              R.string.ringtones_info, 41),
    STREAMING(R.string.streaming, R.string.streaming_summary,
              R.string.streaming_info, 49),
    WEB_MAIL(R.string.web_mail, R.string.web_mail_summary,
             R.string.web_mail_info, 54),

    PHOTO_SEARCHES(R.string.photo_searches, R.string.photo_searches_summary,
                   R.string.photo_searches_info, 35);

    /**
     * These fields hold R.string resource IDs, not text, so the strings follow the device language
     * when resolved.
     */
    private final int mDisplayName;
    private final int mInfo;
    private final int mSummary;
    private final int mSxlCategory;
    private final boolean mDefaultCat;

    /**
     * The argument order is name, summary, info, which is the order the constants pass their
     * resources; swapping the parameters would silently swap summary and info text.
     */
    private WebFilterStrings(final int displayName, final int summary, final int info,
                             final int sxlCategory, final boolean defaultCat) {
        this.mDisplayName = displayName;
        this.mSummary = summary;
        this.mInfo = info;
        this.mSxlCategory = sxlCategory;
        this.mDefaultCat = defaultCat;
    }


    private WebFilterStrings(final int displayName, final int summary, final int info,
                             final int sxlCategory) {
        this.mDisplayName = displayName;
        this.mSummary = summary;
        this.mInfo = info;
        this.mSxlCategory = sxlCategory;
        this.mDefaultCat = false;
    }


    /**
     * Looks up a category by code but yields it only if it is flagged default. For example, 1
     * returns ADULT, 12 returns null because ENTERTAINMENT is not default, and 2 returns null
     * because no constant has that code.
     */
    public static WebFilterStrings getDefaultCategoryStrings(final int categorySxlCode)
    {
        for (final WebFilterStrings web_filter_strings : WebFilterStrings.values()) {
            if (web_filter_strings.mSxlCategory == categorySxlCode) {
                // Returning null here instead of continuing is correct only while codes stay
                // unique, because the first match is the only match.
                if (web_filter_strings.mDefaultCat) return web_filter_strings;
                else return null;
            }
        }
        return null;
    }


    /**
     * Returns the constant for any known code whatever its default flag, for example 12 gives
     * ENTERTAINMENT; an unknown code gives null.
     */
    public static WebFilterStrings getWebFilterStrings(final int categorySxlCode)
    {
        for (final WebFilterStrings web_filter_strings : WebFilterStrings.values()) {
            if (web_filter_strings.mSxlCategory == categorySxlCode) return web_filter_strings;
        }
        return null;
    }


    /**
     * The value is a resource ID and must be passed to something like Context.getString to get the
     * text.
     */
    public int getDisplayName()
    {
        return this.mDisplayName;
    }


    public int getInfo()
    {
        return this.mInfo;
    }


    public int getSummary()
    {
        return this.mSummary;
    }


    /**
     * Returns the numeric code that both lookup methods compare against.
     */
    public int getSxlCategory()
    {
        return this.mSxlCategory;
    }
}
