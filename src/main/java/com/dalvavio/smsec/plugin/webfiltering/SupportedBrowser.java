/*
 * Catalog of the browser packages the web filter recognises. Each constant binds a package name
 * and launch activity to a filter object from getInstance(), the resource id of its address-bar
 * view, two flags and optional fallback view ids. Fields are private and set only by the
 * constructors, so every value is fixed when the enum loads. Lookups scan values() in declaration
 * order, and an unknown package resolves to CHROME_BROWSER. matchesResourceId tests a view id
 * against the primary id first, then against each fallback.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import apps.AppHashHelper;

/**
 *
 * This enum lists the browsers known to the web filtering feature, together
 * with their main activity, filter implementation and the resource ids of
 * their address bar.
 *
 */
public enum SupportedBrowser {
    /**
     * DEFAULT_BROWSER and DEFAULT_BROWSER_40 share the activity and address-bar id and differ only
     * in package; getDefaultBrowser picks one of them.
     */
    DEFAULT_BROWSER		("com.android.browser", "com.android.browser.BrowserActivity",
            BaseBrowserFilter.getInstance(), "com.android.browser:id/url"),
    DEFAULT_BROWSER_40	("com.google.android.browser", "com.android.browser.BrowserActivity",
            BaseBrowserFilter.getInstance(), "com.android.browser:id/url"),
    /**
     * CHROME_BROWSER doubles as the fallback of getBrowserByPackageName, so its filter is also
     * handed out for any package not listed here.
     */
    CHROME_BROWSER		("com.android.chrome", "com.google.android.apps.chrome.Main",
            ChromeFilter.getInstance(),
            "com.android.chrome:id/url_bar"),
    /**
     * SECURE_BROWSER, HTC_SENSE_BROWSER and ASUS_BROWSER are the only constants with both flags
     * false: not foundation-based and not fully supported.
     */
    SECURE_BROWSER		("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity",
            SecureBrowserFilter.getInstance(), "com.sec.android.app.sbrowser:id/location_bar_edit_text", false, false),
    HTC_SENSE_BROWSER 	("com.htc.sense.browser", "com.htc.sense.browser.BrowserActivity",
            HtcSenseBrowserFilter.getInstance(), "com.htc.sense.browser:id/title", false, false),
    ASUS_BROWSER 		("com.asus.browser", "com.android.browser.BrowserActivity",
            AsusBrowserFilter.getInstance(), "com.asus.browser:id/url", false, false),
    /**
     * The only constant built with fallback ids. matchesResourceId also accepts these four
     * strings; the last three must equal the view id exactly, since they carry no package prefix.
     */
    FIREFOX_BROWSER		("org.mozilla.firefox", "org.mozilla.gecko.BrowserApp",
            GenericBrowserFilter.getInstance(), "org.mozilla.firefox:id/mozac_browser_toolbar_url_view", true, new String[] {
            "org.mozilla.firefox:id/mozac_browser_toolbar_edit_url_view", "ADDRESSBAR_SEARCH_BOX", "ADDRESSBAR_URL", "ADDRESSBAR_URL_BOX"}),
    /**
     * From here on, each GenericBrowserFilter constant except EDGE passes true, false:
     * foundation-based but not fully supported.
     */
    OPERA_BROWSER		("com.opera.browser", "com.opera.Opera",
            GenericBrowserFilter.getInstance(), "com.opera.browser:id/url_field", true, false),
    OPERA_BROWSER_MINI	("com.opera.mini.native", "com.opera.mini.android.Browser",
            GenericBrowserFilter.getInstance(), "com.opera.mini.native:id/url_field", true, false),
    /**
     * The five-argument constructor keeps EDGE fully supported, unlike the other generic entries
     * around it.
     */
    EDGE 				("com.microsoft.emmx", "com.microsoft.ruby.Main",
            GenericBrowserFilter.getInstance(), "com.microsoft.emmx:id/url_bar", true),
    FIREFOX_KLAR 		("org.mozilla.klar", "org.mozilla.focus.activity.IntentReceiverActivity",
            GenericBrowserFilter.getInstance(), "org.mozilla.klar:id/display_url", true, false),
    FIREFOX_FOCUS 		("org.mozilla.focus", "org.mozilla.focus.activity.IntentReceiverActivity",
            GenericBrowserFilter.getInstance(), "org.mozilla.focus:id/display_url", true, false),
    CM_BROWSER 			("com.ksmobile.cb", "com.ijinshan.browser.screen.BrowserActivity",
            GenericBrowserFilter.getInstance(), "com.ksmobile.cb:id/bs", true, false),
    DOLPHIN_BROWSER		("mobi.mgeek.TunnyBrowser", "mobi.mgeek.TunnyBrowser.BrowserActivity",
            GenericBrowserFilter.getInstance(), "mobi.mgeek.TunnyBrowser:id/title", true, false),
    BRAVE_BROWSER		("com.brave.browser", "com.google.android.apps.chrome.IntentDispatcher",
            GenericBrowserFilter.getInstance(), "com.brave.browser:id/url_bar", true, false),
    OPERA_TOUCH_BROWSER ("com.opera.touch", "com.opera.touch.MainActivity",
            GenericBrowserFilter.getInstance(), "com.opera.touch:id/addressbarEdit", true, false),
    VIVALDI_BROWSER 	("com.vivaldi.browser", "org.chromium.chrome.browser.ChromeTabbedActivity",
            GenericBrowserFilter.getInstance(), "com.vivaldi.browser:id/url_bar", true, false),
    DUCKDUCKGO_BROWSER ("com.duckduckgo.mobile.android", "com.duckduckgo.app.browser.BrowserActivity",
            GenericBrowserFilter.getInstance(), "com.duckduckgo.mobile.android:id/omnibarTextInput", true, false);

    /**
     * Each constant holds its own copies of these fields; nothing in this enum changes them after
     * construction.
     */
    private String mPackageName;
    private String mMainActivity;
    private WebFilterEngine mWebFilter;
    private String mResourceID;
    private boolean mForAndroid60;
    private boolean mFullySupported;
    /**
     * Defaults to an empty array, so constants without fallbacks make matchesResourceId's loop a
     * no-op instead of failing on null.
     */
    private String[] mFallbackResourceIds = new String[0];

    /**
     * Not foundation-based, fully supported, no fallbacks; used by the three entries
     * DEFAULT_BROWSER, DEFAULT_BROWSER_40 and CHROME_BROWSER.
     */
    private SupportedBrowser(final String packageName, final String mainActivity,
                             final WebFilterEngine implementation, final String resourceId) {
        mPackageName = packageName;
        mMainActivity = mainActivity;
        mWebFilter = implementation;
        mResourceID = resourceId;
        mForAndroid60 = false;
        mFullySupported = true;
    }

    /**
     * Stores the foundation flag in mForAndroid60 and keeps full support; only EDGE uses this
     * form.
     */
    private SupportedBrowser(final String packageName, final String mainActivity,
                             final WebFilterEngine implementation, final String resourceId,
                             final boolean foundationBased) {
        mPackageName = packageName;
        mMainActivity = mainActivity;
        mWebFilter = implementation;
        mResourceID = resourceId;
        mForAndroid60 = foundationBased;
        mFullySupported = true;
    }

    /**
     * The only constructor that can set mFullySupported to false.
     */
    private SupportedBrowser(final String packageName, final String mainActivity,
                             final WebFilterEngine implementation, final String resourceId,
                             final boolean foundationBased, final boolean fullySupported) {
        mPackageName = packageName;
        mMainActivity = mainActivity;
        mWebFilter = implementation;
        mResourceID = resourceId;
        mForAndroid60 = foundationBased;
        mFullySupported = fullySupported;
    }

    /**
     * Keeps the given array reference as is, not a copy, and always marks the browser fully
     * supported.
     */
    private SupportedBrowser(final String packageName, final String mainActivity,
                             final WebFilterEngine implementation, final String resourceId,
                             final boolean foundationBased, final String[] fallbackResourceIds) {
        mPackageName = packageName;
        mMainActivity = mainActivity;
        mWebFilter = implementation;
        mResourceID = resourceId;
        mForAndroid60 = foundationBased;
        mFullySupported = true;
        mFallbackResourceIds = fallbackResourceIds;
    }

    /**
     * A null packageName throws NullPointerException, because equals is called on it. An unlisted
     * package returns CHROME_BROWSER, so callers cannot tell it from a real match on that package.
     */
    public static SupportedBrowser getBrowserByPackageName(final String packageName) {
        for (final SupportedBrowser b : SupportedBrowser.values()) {
            if (packageName.equals(b.mPackageName)) {
                return b;
            }
        }
        return CHROME_BROWSER;
    }

    /**
     * Returns DEFAULT_BROWSER_40 when AppHashHelper reports its package installed. Otherwise it
     * returns DEFAULT_BROWSER without checking whether that package is installed.
     */
    public static SupportedBrowser getDefaultBrowser(final Context context) {
        if (AppHashHelper.isPackageInstalled(context, SupportedBrowser.DEFAULT_BROWSER_40.getPackageName())) {
            return SupportedBrowser.DEFAULT_BROWSER_40;
        }
        return SupportedBrowser.DEFAULT_BROWSER;
    }

    /**
     * Builds a new list on each call, with one package name per constant in declaration order.
     */
    public static List<String> getSupportedBrowserList() {
        final List<String> browserList = new ArrayList<String>();
        final SupportedBrowser[] browsers = SupportedBrowser.values();
        for (final SupportedBrowser browser : browsers) {
            browserList.add(browser.getPackageName());
        }
        return browserList;
    }

    /**
     * Returns the stored array itself, so changes made by a caller are seen by later
     * matchesResourceId calls.
     */
    public String[] getFallbackResourceIds() {
        return mFallbackResourceIds;
    }

    public String getMainActivity() {
        return mMainActivity;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getResourceId() {
        return mResourceID;
    }

    public WebFilterEngine getWebFilter() {
        return mWebFilter;
    }

    public boolean isForAndroid60() {
        return mForAndroid60;
    }

    public boolean isFullySupported() {
        return mFullySupported;
    }

    /**
     * Comparison is exact and case-sensitive. A null resourceId yields false, because every stored
     * id is a non-null literal and equals(null) is false.
     */
    public boolean matchesResourceId(final String resourceId) {
        if (mResourceID.equals(resourceId)) {
            return true;
        }
        // Reached only when the primary id differs. For most constants the array is empty, so the
        // result is false.
        for (String fallbackId : mFallbackResourceIds) {
            if (fallbackId.equals(resourceId)) {
                return true;
            }
        }
        return false;
    }
}
