/*
 * Records one browsed page for the web filter: its URI, browser, time, blacklist flag, last clean
 * page and reputation query result. Items compare equal by page URI with a single trailing slash
 * ignored, and equalsInTime adds a time window on top of that. getWebFilter picks the browser's
 * own engine or the generic one, depending on a detection flag fixed at construction.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import com.dalvavio.simplesxl31.Sxl31QueryResult;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import android.UrlNormalizer;

import org.apache.commons.lang3.StringUtils;

/**
 * the related scan items holding the scanning details an the sxl query result.
 */
public final class WebFilterScanItem implements Serializable {

    private static final long serialVersionUID = -5085120662378191539L;

    private boolean mBlackListed;

    private final SupportedBrowser mBrowser;
    /**
     * Page the browser is sent back to; starts as "about:blank".
     */
    private String mLastCleanPageUrl;

    private long mPageBrowsedDate;

    /**
     * Rebuilt from mPagesUri on each getPagesHostName call.
     */
    private URL mPageAsUrl;
    protected String mPagesUri;

    /** here we hold the result returned by the sxl. */
    private Sxl31QueryResult mScanQueryResult = null;

    /**
     * True selects the browser's own engine in getWebFilter; false selects the generic filter.
     */
    private final boolean useContentProviderDetection;

    /**
     * Uses content-provider detection, starts not blacklisted, and sets the last clean page to
     * about:blank.
     */
    public WebFilterScanItem(final SupportedBrowser browser, final String pagesUri, final long whenDate) {
        mBrowser = browser;
        mPagesUri = pagesUri;
        mPageBrowsedDate = whenDate;
        setBlackListed(false);
        useContentProviderDetection = true;
        mLastCleanPageUrl = "about:blank";
    }

    public WebFilterScanItem(final SupportedBrowser browser, final String pagesUri, final long whenDate,
        final boolean useContentProviderDetection) {
        mBrowser = browser;
        mPagesUri = pagesUri;
        mPageBrowsedDate = whenDate;
        setBlackListed(false);
        this.useContentProviderDetection = useContentProviderDetection;
        mLastCleanPageUrl = "about:blank";
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof WebFilterScanItem)) {
            return false;
        }
        // A null URI on either side makes the items unequal, even an item compared with itself.
        if (getPagesUri() == null || ((WebFilterScanItem) o).getPagesUri() == null) {
            return false;
        } else if (getPagesUri().equals(((WebFilterScanItem) o).getPagesUri())) {
            return true;
        } else if (getPagesUri().length() == ((WebFilterScanItem) o).getPagesUri().length() + 1) {
            // urls differing only by a trailing slash are equal
            if (getPagesUri().endsWith("/")) {
                return getPagesUri().substring(0, getPagesUri().length() - 1).equals(
                    ((WebFilterScanItem) o).getPagesUri());
            }
        } else if (getPagesUri().length() + 1 == ((WebFilterScanItem) o).getPagesUri().length()) {
            if (((WebFilterScanItem) o).getPagesUri().endsWith("/")) {
                return ((WebFilterScanItem) o).getPagesUri().substring(0,
                    ((WebFilterScanItem) o).getPagesUri().length() - 1).equals(getPagesUri());
            }
        }

        return false;
    }

    public boolean equalsInTime(final Object o, final long timeframe) {

        // Requires equals to hold first, which also guarantees the casts below succeed. Dates must
        // differ by strictly less than timeframe: with 1000 and 1500, a timeframe of 500 gives
        // false and 501 gives true. Identical dates are always accepted.
        if (!this.equals(o)) {
            return false;
        }

        if (getPageBrowsedDate() > ((WebFilterScanItem) o).getPageBrowsedDate()) {
            return getPageBrowsedDate() < ((WebFilterScanItem) o).getPageBrowsedDate() + timeframe;
        } else if (getPageBrowsedDate() < ((WebFilterScanItem) o).getPageBrowsedDate()) {
            return getPageBrowsedDate() + timeframe > ((WebFilterScanItem) o).getPageBrowsedDate();
        } else {
            return true;
        }
    }

    public SupportedBrowser getBrowser() {
        return mBrowser;
    }

    public String getBrowserPackageName() {
        return mBrowser.getPackageName();
    }

    public String getLastCleanPageUrl() {
        return mLastCleanPageUrl;
    }

    public long getPageBrowsedDate() {
        return mPageBrowsedDate;
    }

    /**
     * A shortend getPages url - similar to {@link #getPagesUri}.
     */
    public String getPagesHostName() {
        // Returns the host when the URI parses as a java.net.URL. Otherwise it returns
        // "about:blank" for URIs ending in it, such as "about:blank" itself, and the raw URI for
        // anything else.
        try {
            mPageAsUrl = new URL(this.mPagesUri);
        } catch (MalformedURLException e) {
            mPageAsUrl = null;
        }
        if (mPageAsUrl != null) {
            return mPageAsUrl.getHost();
        } else {
            if (mPagesUri.endsWith("about:blank")) {
                return "about:blank";
            } else {
                return mPagesUri;
            }
        }
    }

    /**
     * Returns the URI of the current web page.
     * 
     * @return the page's URI string
     */
    public String getPagesUri() {
        return mPagesUri;
    }

    public Sxl31QueryResult getScanQueryResult() {
        return mScanQueryResult;
    }

    public WebFilterEngine getWebFilter() {
        if (useContentProviderDetection) {
            return mBrowser.getWebFilter();
        } else {
            return GenericBrowserFilter.getInstance();
        }
    }

    @Override
    public int hashCode() {
        // trailing slashes are ignored, matching equals
        return StringUtils.stripEnd(getPagesUri(), "/").hashCode();
    }

    /**
     * Indicate that the domain name of this page has already been blacklisted.
     * 
     * @return true if the page has been blacklisted
     */
    public boolean isBlackListed() {
        return mBlackListed;
    }

    /**
     * returns true if the scan result (isMalicious) indicates a malicious url
     * 
     * @return true if a malicious url
     */
    public Boolean isScanResultMalicious() {
        // A missing query result counts as not malicious; only ThreatStatus.HIGH is reported as
        // malicious.
        if (mScanQueryResult == null)
            return false;
        else
            return mScanQueryResult.getThreatStatus() == Sxl31QueryResult.ThreatStatus.HIGH;
    }

    public void obfuscatePagesUri() {
        // Replaces the URI that equals and hashCode read, so an item already held in a hash-based
        // collection is not found under its old hash after this call.
        this.mPagesUri = UrlNormalizer.obfuscateUrl(mPagesUri);
    }

    public void setBlackListed(final boolean mBlackListed) {
        this.mBlackListed = mBlackListed;
    }

    public void setLastCleanPageUrl(final String url) {
        mLastCleanPageUrl = url;
    }

    public void setPageBrowsedDate(final long mPageBrowsedDate) {
        this.mPageBrowsedDate = mPageBrowsedDate;
    }

    void setScanQueryResult(final Sxl31QueryResult mScanQueryResult) {
        this.mScanQueryResult = mScanQueryResult;
    }
}
