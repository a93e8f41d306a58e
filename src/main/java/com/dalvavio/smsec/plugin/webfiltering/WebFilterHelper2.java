package com.dalvavio.smsec.plugin.webfiltering;

import static com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED;
import static com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_WEBFILTERING_MODE;
import static com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences.PREF_WEB_FILTERING_ENABLED;
import static logging.TraceLog.logDebugWithTag;
import static logging.TraceLog.logErrorWithTagAndThrowable;
import static logging.TraceLog.logWarnWithTagAndThrowable;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import com.dalvavio.simplesxl31.Sxl31QueryResult;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.webfiltering.requirement.WebFilterRequirement;
import com.dalvavio.smsec.plugin.webfiltering.ui.WebfilterSettingsActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import serviceprobe.ServiceProbe;
import logging.TraceLog;

/**
 * Static helpers for web filter preferences, parsing of white- and blacklists, and URL matching.
 */
public final class WebFilterHelper2 {

	/**
	 * Category used by isCategoryCached for malicious items when forceBlacklistResult is set. It
	 * is not final, so any caller can change it for all later lookups.
	 */
	public static int maliciousCategory = 65535;
	/**
	 * Sets the group category mode.
	 *
	 * @param context       App's context
	 * @param category      category of allowed pages
	 * @param browsingState new browsing state
	 */
	public static void setCategoryMode(Context context, WebFilterCategories category, FilterMode browsingState) {
		SmSecPreferences.getInstance(context)
				.putString(category.getPreference(), browsingState.toString());
	}

	/**
	 * Sets the filter mode.
	 *
	 * @param context       App's context
	 * @param browsingState new filter mode
	 */
	public static void setFilterMode(Context context, FilterMode browsingState) {
		SmSecPreferences.getInstance(context).putString(PREF_WEBFILTERING_MODE, browsingState.toString());
	}

	/**
	 * Returns list of white- or blacklist urls.
	 *
	 * @param context App's context
	 * @return list of entries that should be in or not be in the list
	 */
	public static List<String> getListItems(Context context, SmSecPreferences.Preferences subList) {
		return parseListItems(SmSecPreferences.getInstance(context).getString(subList));
	}

	/**
	 * Parse list items and return as list
	 *
	 * @param listContent list content
	 * @return list of parsed items
	 */
	public static List<String> parseListItems(final String listContent) {
		// listContent must not be null. Example: "A.com\r\nB.com;; c.com" becomes
		// "a.com;b.com;;c.com" and then "a.com,b.com,c.com". Long separator runs can still leave
		// empty items, and nonEmptyItems drops them.
		return nonEmptyItems(listContent
				.toLowerCase(Locale.ROOT) //converts listContent to lowercase
				.replaceAll("[\\r\\n]{1,2}", ";")  //replace all new lines with ; separator
				.replaceAll("\\s", "") //replaces all whitespaces
				.replaceAll(";{1,2}", ",") //replace 2 ;; with ,
				.replaceAll(",{1,2}", ",") //replace 2 ,, with ,
				.split(","));
	}

	/**
	 * Splitting an empty string gives one empty item, so empty input yields an empty list.
	 */
	public static List<String> nonEmptyItems(String[] items) {
		List<String> result = new ArrayList<>();
		if (items.length > 0) {
			for (String item : items) {
				if (!item.isEmpty()) {
					result.add(item);
				}
			}
		}
		return result;
	}

	/**
	 * Returns number of elements in the white- or blacklist.
	 *
	 * @param context App's context
	 * @return integer value of the list size
	 */
	public static int countListItems(Context context, SmSecPreferences.Preferences subList) {
		SmSecPreferences pref = SmSecPreferences.getInstance(context);
		List<String> listItems = parseListItems(pref.getString(subList));
		if (listItems != null) {
			return listItems.size();
		} else {
			return 0;
		}
	}

	/**
	 * Returns the group category mode.
	 *
	 * @param context  App's context
	 * @param category category of allowed pages
	 * @return filter mode of the category
	 */
	public static FilterMode getCategoryMode(Context context, WebFilterCategories category) {
		SmSecPreferences pref = SmSecPreferences.getInstance(context);
		return FilterMode.getMode(pref.getString(category.getPreference()));
	}

	/**
	 * Returns the entries from a white- or blacklist.
	 *
	 * @param context App's context
	 * @param subList name of list
	 * @return list of wildcard entries
	 */
	static List<WebFilterListEntry> getWildcardEntries(Context context, SmSecPreferences.Preferences subList) {
		return parseWildcardEntries(SmSecPreferences.getInstance(context).getString(subList));
	}

	/**
	 * parse options to return wildcards
	 *
	 * @param items list content
	 * @return list of wildcard and domain entries
	 */
	public static List<WebFilterListEntry> parseWildcardEntries(final String items) {
		return buildWildcardEntries(items
				.toLowerCase(Locale.ROOT) //set to lower case
				.replaceAll("[\\r\\n]{1,2}", ";")  //replace all new lines with ; separator
				.replaceAll("\\s", "") //replaces all whitespaces
				.replaceAll(";{1,2}", ",") //replace 2 ;; with ,
				.replaceAll(",{1,2}", ",") //replace 2 ,, with ,
				.split(","));
	}

	public static List<WebFilterListEntry> buildWildcardEntries(final String[] items) {
		final List<WebFilterListEntry> result = new ArrayList<>();
		if (items.length > 0) {
			for (String item : items) {

				// Strings that Ipv4Range accepts as an address get no entry in this list. All
				// other strings are kept.
				if (!Ipv4Range.isValidIpAddress(item)) {
					// A bare "*" is stored as non-exact, so matchesEntry with wildcard=true
					// matches every url.
					if (item.equals("*")) {
						result.add(new WebFilterListEntry(item));

						logDebugWithTag("WebFiltering", "Add " + item + " to the wildcard list");

					} else if (item.startsWith("*")) {
						// Both "*.example.com" and "*example.com" become the non-exact entry
						// "example.com". That entry matches "example.com" itself and any url
						// ending with it.
						if (item.startsWith("*.")) {
							result.add(new WebFilterListEntry(item.substring(2)));
						} else {
							result.add(new WebFilterListEntry(item.substring(1)));
						}
						logDebugWithTag("WebFiltering", "Add " + item + " to the wildcard list");

					} else {
						logDebugWithTag("WebFiltering", "Add " + item + " to the domain list");
						// Plain entries are exact and match only the identical lowercased url.
						result.add(new WebFilterListEntry(item, true));
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns entries from a white- or blacklist.
	 *
	 * @param context App's context
	 * @param subList name of list
	 * @return list of parsed entries
	 */
	static List<AddressMatcher> getAddressEntries(Context context, SmSecPreferences.Preferences subList) {
		return parseAddressEntries(SmSecPreferences.getInstance(context).getString(subList));
	}

	/**
	 * Parse IP entries and returns list as entries.
	 *
	 * @param addresses IPs in blacklist or whitelist settings
	 * @return IP-Entries for BlackList and whiteLists
	 */
	public static List<AddressMatcher> parseAddressEntries(final String addresses) {
		return buildAddressEntries(addresses
				.toLowerCase(Locale.ROOT) //converts to lower case
				.replaceAll("[\\r\\n]{1,2}", ";")  //replace all new lines with ; separator
				.replaceAll("\\s", "") //remove all whitespaces
				.replaceAll(";{1,2}", ",") //replace 2 ;; with ,
				.replaceAll(",{1,2}", ",") //replace 2 ,, with ,
				.split(","));
	}

	public static List<AddressMatcher> buildAddressEntries(final String[] addresses) {
		List<AddressMatcher> result = new ArrayList<>();
		if (addresses.length > 0) {
			for (String entry : addresses) {
				// IPv4 is tried before IPv6. Entries valid as neither, or whose parse returns
				// null, are dropped without logging.
				if (Ipv4Range.isValidIpv4Range(entry)) {
					Ipv4Range adr = Ipv4Range.parseIpv4Range(entry);
					if (adr != null) {
						logDebugWithTag("WebFiltering", "Add " + entry + " to the IPv4 list");
						result.add(adr);
					}
				} else if (Ipv6Range.isValidIpv6Range(entry)) {
					Ipv6Range adr = Ipv6Range.parseIpv6Range(entry);
					if (adr != null) {
						logDebugWithTag("WebFiltering", "Add " + entry + " to the IPv6 list");
						result.add(adr);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns the filter mode.
	 *
	 * @param context App's context
	 * @return filter mode
	 */
	public static FilterMode getFilterMode(Context context) {
		SmSecPreferences pref = SmSecPreferences.getInstance(context);
		return FilterMode.getMode(pref.getString(PREF_WEBFILTERING_MODE));
	}

	/**
	 * Browsers stopped sharing their history from Android 6.0 on; from then the URLs come from
	 * the accessibility service through the generic filter.
	 *
	 * @param context App's context
	 * @return true if the generic URL monitor is used instead of the history observers
	 */
	public static boolean usesGenericFilter(Context context) {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
	}

	/**
	 * Check if our service is registered.
	 *
	 * @param context App's context
	 * @return true if service is register
	 */
	public static boolean isServiceRegistered(Context context) {
		return ServiceProbe.isRegistered(context, "aService_v1");
	}

	/**
	 * Method to check if a scanned domain matches entries of a list.
	 *
	 * @param wildcardList list that contains domains, ips or special *
	 * @param url          scanned address
	 * @return true if scanned URL match with list of wildcard
	 */
	public static boolean matchesWildcard(List<WebFilterListEntry> wildcardList, String url) {
		return matchesEntry(wildcardList, url, true);
	}


	/**
	 * Method to check if a scanned domain matches the scan results.
	 *
	 * @param context              App's context
	 * @param scanItem             URL to check
	 * @param urlScanResult        url scan result
	 * @param forceBlacklistResult if true, a malicious scan item is looked up with the malicious category
	 * @return <code>true</code> if the URL is cached
	 */
	public static boolean isCategoryCached(Context context, final WebFilterScanItem scanItem, final Sxl31QueryResult urlScanResult, final boolean forceBlacklistResult) {

		if (scanItem.getPagesHostName() != null) {
			// determine category
			int category = forceBlacklistResult && scanItem.isScanResultMalicious() ? maliciousCategory : urlScanResult.getCatagorization();
			// A cached row counts only if both its category and its risk level equal the current
			// result. try-with-resources closes the cursor on every return path.
			try (Cursor c = DataStore.getInstance(context).getUrlIgnoreByUrl(scanItem.getPagesHostName())) {
				int idxCat = c.getColumnIndex("cat");
				int idxRisk = c.getColumnIndex("risk");
				while (c.moveToNext()) {
					if ((c.getInt(idxCat) == category) && (c.getInt(idxRisk) == urlScanResult.getThreatStatus().getRiskLevel())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Method to check if a scanned domain matches entries of a list.
	 *
	 * @param domainList list that contains domains
	 * @param url        scanned address
	 * @return true if url matches an entry
	 */
	public static boolean matchesDomain(List<WebFilterListEntry> domainList, String url) {
		return matchesEntry(domainList, url, false);
	}

	/**
	 * Checks if a url matches an entry of the list.
	 *
	 * @param listElements parsed list elements of white or blacklist
	 * @param url          entry to check
	 * @param wildcard     if true, a non-exact * entry matches any url
	 * @return true if url match with entry
	 */
	public static boolean matchesEntry(List<WebFilterListEntry> listElements, String url, boolean wildcard) {
		//if url is null return false, because nothing concerning domain or wildcard entries can be checked
		if (url == null) {
			return false;
		} else if (listElements == null || listElements.isEmpty()) {
			return false;
		} else if (wildcard) {
			for (WebFilterListEntry wildcardListEntry : listElements) {
				// a non-exact * entry matches any url
				if (WebFilterListEntry.getValue(wildcardListEntry).equals("*") && !WebFilterListEntry.isExactMatch(wildcardListEntry)) {
					return true;
				} else {
					// Stored entries were lowercased while parsing, so the url is lowercased
					// before comparing.
					String lowerUrl = url.toLowerCase(Locale.ROOT);
					if (WebFilterListEntry.getValue(wildcardListEntry).equals(lowerUrl)) {
						return true;
					} else if ((!WebFilterListEntry.isExactMatch(wildcardListEntry)) && (lowerUrl.endsWith(WebFilterListEntry.getValue(wildcardListEntry)))) {
						return true;
					}
				}
			}
		} else {
			// In domain mode a "*" entry has no special meaning.
			for (WebFilterListEntry listEntry : listElements) {
				String lowerUrl = url.toLowerCase(Locale.ROOT);
				// exact match or, for non-exact entries, a suffix match
				if (WebFilterListEntry.getValue(listEntry).equals(lowerUrl)) {
					return true;
				} else if ((!WebFilterListEntry.isExactMatch(listEntry)) && (lowerUrl.endsWith(WebFilterListEntry.getValue(listEntry)))) {
					return true;
				}
			}
		}
		return false;
	}

	public static Boolean isWebFilteringEnabled(Context context) {
		try {
			SharedPreferences sharedPref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
			Resources resource = context.getResources();
			String defValue = resource.getString(PREF_WEBFILTERING_MODE.getDefValueResId());
			final String storedValue = sharedPref.getString(PREF_WEBFILTERING_MODE.getKey(), defValue);
			// Check if web filtering is explicitly disabled.
			if (sharedPref.contains(PREF_WEB_FILTERING_ENABLED.getKey())) {
				boolean enabled = sharedPref.getBoolean(PREF_WEB_FILTERING_ENABLED.getKey(), context.getResources().getBoolean(PREF_WEB_FILTERING_ENABLED.getDefValueResId()));
				if (!enabled) {
					// If accessibility service is not active and web filtering is not enabled return false
					if (!WebFilterRequirement.isDalvavioAccessibilityServiceEnabled(context)) {
						return false;
					}
				}
			} else {
				// No setting for web filtering at all.
				if (!WebFilterRequirement.isDalvavioAccessibilityServiceEnabled(context)) {
					// accessibility service not enabled: store web filtering as disabled
					SmSecPreferences.getInstance(context).putBoolean(PREF_WEB_FILTERING_ENABLED, false);
					return false;
				} else {
					// accessibility service enabled: store web filtering as enabled
					SmSecPreferences.getInstance(context).putBoolean(PREF_WEB_FILTERING_ENABLED, true);
				}
			}
			// Filtering counts as enabled once the global mode or any single category mode differs
			// from NEVER.
			FilterMode mode = FilterMode.getMode(storedValue);
			if (!mode.equals(FilterMode.NEVER)) {
				return true;
			}
			for (WebFilterCategories categories : WebFilterCategories.values()) {
				defValue = context.getResources().getString(categories.getPreference().getDefValueResId());
				FilterMode filterMode = FilterMode.getMode(sharedPref.getString(categories.getPreference().getKey(), defValue));
				if (!filterMode.equals(FilterMode.NEVER)) {
					return true;
				}
			}
			TraceLog.logInfoWithTag("WebFiltering", "Web filtering is disabled.");
		} catch (Throwable t) {
			logErrorWithTagAndThrowable("WebFiltering", "Got an exception", t);
		}
		// Any Throwable, including a missing resource, is logged and yields false.
		return false;
	}


	public static Boolean isWebFilteringActive(Context context, boolean isBrowserProtected) {

		// The forced flag overrides accessibility state and all preferences.
		if (WebfilterSettingsActivity.isAccessibilityOk()) {
			return true;
		}
		// A protected browser cannot be filtered without the accessibility service.
		if (isBrowserProtected && !WebFilterRequirement.isDalvavioAccessibilityServiceEnabled(context)) {
			return false;
		}
		return WebFilterHelper2.isWebFilteringEnabled(context);
	}

	/**
	 * The form the network security screen calls: web filtering is active for the browsers.
	 */
	public static Boolean isWebFilteringEnabled(Context context, boolean isBrowserProtected) {
		return isWebFilteringActive(context, isBrowserProtected);
	}

	/**
	 * The filter is active when the user has web filtering switched on.
	 */
	public static boolean isFilterActive(Context context) {
		return isEnabledPreference(context);
	}

	/**
	 * The app's start-up runs in its own process only; a process of another name skips it.
	 */
	public static boolean shouldSkipStartup(Context context) {
		String processName = android.app.Application.getProcessName();
		return processName != null && !processName.equals(context.getPackageName());
	}

	public static boolean isEnabledPreference(Context context) {
		SharedPreferences sharedPref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
		Resources resource = context.getResources();
		final boolean defValue = resource.getBoolean(PREF_WEB_FILTERING_ENABLED.getDefValueResId());
		return sharedPref.getBoolean(PREF_WEB_FILTERING_ENABLED.getKey(), defValue);
	}

	/**
	 * Check if a particular service is bound to this app
	 *
	 * @param context App's context
	 * @return true if service is bound
	 */
	public static boolean isServiceBound(Context context) {
		return ServiceProbe.isBound(context, "aService_v1");

	}

	/**
	 * Opens the url in the given browser.
	 *
	 * @param context App's context
	 */
	public static void openInBrowser(final Context context, final SupportedBrowser browser, final String url) {
		final String modifiedUrl = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(modifiedUrl));
			intent.setPackage(browser.getPackageName());
			// NEW_TASK allows starting from a non-Activity context. NO_HISTORY keeps the launched
			// activity out of the history stack.
			intent.setFlags(
					Intent.FLAG_ACTIVITY_NO_HISTORY |
							Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP
			);
			context.startActivity(intent);

		} catch (final ActivityNotFoundException exception) {
			logErrorWithTagAndThrowable("WebFiltering", "Cannot start browser:", exception);
		} catch (Exception e) {
			logErrorWithTagAndThrowable("WebFiltering", "Unexpected exception starting browser", e);
		}
	}


	/**
	 * Create a URI object given an URL string.
	 *
	 * @param urlStr Input value.
	 * @return URI object, or a fallback URI built from the host in case of invalid URL input
	 */
	public static URI toUri(final String urlStr) {
		try {
			return URI.create(urlStr);
		} catch (IllegalArgumentException e) {
			logWarnWithTagAndThrowable("WebFiltering", "Cannot create URI.", e);
			return toFallbackUri(urlStr);
		}
	}

	/**
	 * Try to create a URI object using just the host name.
	 *
	 * @param urlStr Input value.
	 * @return URL object referencing just the host of the input value.
	 */
	public static URI toFallbackUri(final String urlStr) {
		int startIdx = urlStr.indexOf("//");
		startIdx = startIdx == -1 ? 0 : startIdx + 2;
		int endIdx = urlStr.indexOf("/", startIdx);
		endIdx = endIdx == -1 ? urlStr.length() : endIdx;
		String host = urlStr.substring(startIdx, endIdx);

		try {
			return URI.create("http://" + host);
		} catch (IllegalArgumentException e) {
			logErrorWithTagAndThrowable("WebFiltering", "Cannot create URI.", e);
		}
		// Reached only when the host alone cannot form a URI. This value has no scheme, so
		// getHost() returns null.
		return URI.create("www.company.example");
	}

	/**
	 * Method to check if accessibility service is active.
	 *
	 * @return <code>true</code> if accessibility service is active
	 */
	public static boolean isAccessibilityEnabled(Context mContext) {
		// Both accessibility checks read the same preference and treat an unset value as disabled.
		return SmSecPreferences.getInstance(mContext).getBoolean(PREF_ACCESSIBILITY_SERVICE_ENABLED, false);
	}

	/**
	 * The accessibility requirement is met while the accessibility service is active.
	 */
	public static boolean isAccessibilityRequirementMet(Context mContext) {
		return isAccessibilityEnabled(mContext);
	}

	public static boolean isAccessibilityDisabled(Context mContext) {
		return !SmSecPreferences.getInstance(mContext).getBoolean(PREF_ACCESSIBILITY_SERVICE_ENABLED, false);
	}


	/**
	 * Wildcard entries to check against visited pages.
	 */
	public static class WebFilterListEntry {

		private final String value;

		private final boolean exactMatch;

		/**
		 * exactMatch is true only for plain domain entries built in buildWildcardEntries. Values
		 * are stored already lowercased.
		 */
		public WebFilterListEntry(String value, boolean exactMatch) {
			super();
			this.value = value;
			this.exactMatch = exactMatch;
		}

		/**
		 * Non-exact entry: it matches by equality or by suffix in matchesEntry.
		 */
		public WebFilterListEntry(String value) {
			super();
			this.value = value;
			this.exactMatch = false;
		}

		/**
		 * The accessors take the entry as an argument, so a null entry throws
		 * NullPointerException.
		 */
		static boolean isExactMatch(WebFilterListEntry entry) {
			return entry.exactMatch;
		}

		static String getValue(WebFilterListEntry entry) {
			return entry.value;
		}

	}

}
