/*
 * Lists the features that AnalyticsHub.setFeature reports, each with a name string and the values
 * that call accepts. Entries that give no values accept on and off. SCHEDULED_SCANS and
 * UPDATE_MODE take their accepted values from the values of SyncSettingsOptions maps.
 */
package com.dalvavio.analytics

enum class FeatureName (val featureName: String, val allowedValues : Collection<String> = listOf("on", "off")) {
    SCHEDULED_SCANS("ScheduledScans", SyncSettingsOptions.syncIntervals.values),
    UPDATE_MODE("UpdateMode", SyncSettingsOptions.networkPolicies.values),
    SCAN_TARGETS("ScanTargets", listOf("default", "default+system", "default+storage", "default+system+storage")),
    MONITOR_STORAGE("MonitorStorage"),
    APP_DETECTION_BEHAVIOR("AppDetectionBehavior", listOf("off", "pua", "pua+lowRep")),
    AUTHENTICATOR("Authenticator"),
    PASSWORD_SAFE("PasswordSafe"),
    LINK_CHECKER("LinkChecker"),
    WEB_FILTER("WebFilter"),
    WIFI_BACKGROUND_CHECK("WiFiBackgroundCheck"),
    APP_PROTECTION("JalbeRex"),
    MANAGEMENT_MODE("ManagementMode", listOf("none", "ixmOnly", "viaSmc", "viaIntune", "via3rdParty")),

    // following need custom string values

    APP_NAME("app_name", listOf("smsec", "smc")),
    DEVICE_ROOT_STATE("device_root_state", listOf("rooted", "not rooted", "maybe rooted")),
    /**
     * An empty list means setFeature rejects every value for this entry.
     */
    SECURITY_PATCH("security_patch", listOf()),
    MDM_VERSION("mdmVersion", listOf()),
}
