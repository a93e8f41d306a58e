package com.dalvavio.smsec.plugin.scanner;

import com.dalvavio.smsec.R;

/**
 * Plural resource ids used by the scanner plugin.
 */
public final class PluralIds {
    public static final int additionalLowRep = R.plurals.scanner_additional_low_rep;
    public static final int cleanAppsPlural = R.plurals.scanner_clean_apps;
    public static final int days = R.plurals.scanner_days;
    public static final int hours = R.plurals.scanner_hours;
    public static final int initialScanSummary = R.plurals.scanner_initial_scan_summary;
    public static final int issuesFound = R.plurals.scanner_issues_found;
    public static final int lowRepCountPlural = R.plurals.scanner_low_rep_count;
    public static final int lowRepFound = R.plurals.scanner_low_rep_found;
    public static final int lowRepTickerPlural = R.plurals.scanner_low_rep_ticker;
    public static final int lowRepTitlePlural = R.plurals.scanner_low_rep_title;
    public static final int managedTotalItems = R.plurals.scanner_managed_total_items;
    public static final int moreApps = R.plurals.scanner_more_apps;
    public static final int moreAppsPlural = R.plurals.scanner_more_apps_plural;
    public static final int mountScanSummary = R.plurals.scanner_mount_scan_summary;
    public static final int nonTrustedApps = R.plurals.scanner_non_trusted_apps;
    public static final int pluralDays = R.plurals.scanner_last_scan_days;
    public static final int pluralHours = R.plurals.scanner_last_scan_hours;
    public static final int pluralScheduledSubtext = R.plurals.scanner_scheduled_subtext;
    public static final int pluralScheduledText = R.plurals.scanner_scheduled_text;
    public static final int pluralScheduledTitle = R.plurals.scanner_scheduled_title;
    public static final int removeItemsMessage = R.plurals.scanner_remove_items_message;
    public static final int scannedItems = R.plurals.scanner_scanned_items;
    public static final int selectedItemsTitle = R.plurals.scanner_selected_items;
    public static final int threatCountPlural = R.plurals.scanner_threat_count;
    public static final int threatNotificationTitle = R.plurals.scanner_threat_notification_title;
    public static final int threatsFound = R.plurals.scanner_threats_found;
    public static final int totalItems = R.plurals.scanner_total_items;
    public static final int userScanItems = R.plurals.scanner_user_scan_items;
}
