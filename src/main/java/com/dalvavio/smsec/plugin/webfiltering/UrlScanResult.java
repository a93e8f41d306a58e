/*
 * Outcome of scanning one URL: the URL, a clean flag, the ResultSource that produced it, an
 * integer category id and a block flag. The constructors are package-private, so only this package
 * creates results. getCategory converts the stored id through
 * WebFilterCategories.sxlCategory2DefaultCategory on each call.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import java.io.Serializable;

/**
 * URL scanning results, base class
 *
 */
public final class UrlScanResult implements Serializable {

    /**
     * Different source types of scan results.
     *
     */
    public enum ResultSource {
        BLACKLIST, WHITELIST, ENGINE
    }

    private final boolean mClean;
    private final int mSxlCategory;
    private final String mUrl;
    private final ResultSource mResultSource;

    /**
     * The only non-final field. It stays false unless the five-argument constructor sets it, and
     * the class is final, so protected acts as package access.
     */
    protected boolean mMustBeBlocked;

    UrlScanResult(final String url, final boolean clean, final ResultSource source) {
        // A category of -1 matches no WebFilterCategories id, so getCategory returns null for
        // results built this way.
        this(url, clean, source, -1);
    }

    UrlScanResult(final String url, final boolean clean, final ResultSource source, final int category) {
        mUrl = url;
        mClean = clean;
        mResultSource = source;
        mSxlCategory = category;
    }

    UrlScanResult(final String url, final boolean clean, final ResultSource source,
                  final int category, final boolean mustBeBlocked)
    {
        mUrl = url;
        mClean = clean;
        mResultSource = source;
        mSxlCategory = category;
        mMustBeBlocked = mustBeBlocked;
    }

    /**
     * Returns null for unknown ids and also for categories marked only for Dalvavio Home.
     */
    public WebFilterCategories getCategory() {
        return WebFilterCategories.sxlCategory2DefaultCategory(mSxlCategory);
    }

    public ResultSource getResultSource() {
        return mResultSource;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isClean() {
        return mClean;
    }

    /**
     * The exact negation of isClean, so any result that is not clean counts as malicious whatever
     * its category.
     */
    public boolean isMalicious() {
        return !isClean();
    }

    /**
     * @return Whether the URL must be blocked.
     */
    public boolean isMustBeBlocked() {
        return mMustBeBlocked;
    }

}
