/*
 * Defines each known alert as an enum constant. Each one pairs a feature area, a database id, a
 * status provider and an ignore-confirmation text resource, plus a separate-notification flag or a
 * category where one is given. getEAlertItemById maps a stored database id back to its constant,
 * and callers then read the provider, category or text from it. ignoreAllowed asks the constant's
 * own provider whether it is available. Ids come either from the matching EAlertItemDb constant or
 * from number literals written here.
 */
package com.dalvavio.smsec.alertmanager;

import android.content.Context;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.alertmanager.EAlertItemDb;
import com.dalvavio.smsec.plugin.securityadvisor.ESecurityAdvisorCheck;

import alertmanager.AlertStatusProvider;

import app.requirements.JalbeRexRequirement;
import app.requirements.AsusAutostartRequirement;
import app.requirements.HuaweiRequirement;
import app.requirements.IntuneRequirement;
import app.requirements.LinkCheckerRequirement;
import app.requirements.SamsungAppGuardRequirement;
import app.requirements.ThreatBlockerRequirement;
import app.requirements.ThreatRequirement;
import app.requirements.WebFilterAccessibilityRequirement;
import app.requirements.WifiSecurityRequirement;

import advisor.SecurityAdvisorRequirement;

import management.ComplianceViolationRequirement;
import management.Sync24HoursRequirement;

import updates.OldSmsecVersionRequirement;
import updates.VdlDataOutdatedRequirement;

/**
 * Constants built with the four-argument form get category ALERT and no separate notification.
 * Only MALICIOUS_APP_FOUND, SUSPICIOUS_APP_FOUND and MTD_ACTIVATION_REQUIRED pass true, and only
 * LOW_REP_APP_FOUND and VDL_DATA_OUTDATED pass WARNING.
 */
public enum EAlertItem {

    /* app security */
    MALICIOUS_APP_FOUND(EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, EAlertItemDb.MALICIOUS_APP_FOUND.getAlertIdDb(), ThreatRequirement.threat(), true,
            R.string.ignoringConfirmationText),
    SUSPICIOUS_APP_FOUND(EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, EAlertItemDb.SUSPICIOUS_APP_FOUND.getAlertIdDb(), ThreatRequirement.suspicious(), true,
            R.string.ignoringConfirmationText),
    /**
     * Low-reputation apps use the constructor that takes a category, so they show as WARNING
     * rather than ALERT.
     */
    PUA_FOUND(EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, EAlertItemDb.PUA_FOUND.getAlertIdDb(), ThreatRequirement.pua(), R.string.ignoringConfirmationText), LOW_REP_APP_FOUND(EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, EAlertItemDb.LOW_REP_APP_FOUND.getAlertIdDb(), ThreatRequirement.lowReputation(), R.string.ignoringConfirmationText, EAlertCategory.WARNING),
    SURVEILLANCE_APP_FOUND(EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, EAlertItemDb.SURVEILLANCE_APP_FOUND.getAlertIdDb(), ThreatRequirement.surveillance(), R.string.ignoringConfirmationText),
    /**
     * The literal numbers from here on are database ids, stored in alertDbId and matched by
     * getEAlertItemById just like the EAlertItemDb ones.
     */
    THREAT_BLOCKER_DISABLED(EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, 5, new ThreatBlockerRequirement(), R.string.ignoringConfirmationText),
    HUAWEI_BACKGROUND_BLOCKER_ENABLED(EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, 6, new HuaweiRequirement(), R.string.ignoringConfirmationText),
    ASUS_AUTO_START_AFTER_REBOOT(EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, 7, new AsusAutostartRequirement(), R.string.ignoringConfirmationText),
    SAMSUNG_APP_GUARD(EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, 8, new SamsungAppGuardRequirement(), R.string.ignoringConfirmationText),
    /**
     * Outdated data is shown as a WARNING and still gets no separate notification.
     */
    VDL_DATA_OUTDATED(EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, 10, new VdlDataOutdatedRequirement(), R.string.ignoringConfirmationText, EAlertCategory.WARNING),
    OLD_SMSEC_VERSION(EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, EAlertItemDb.OLD_SMSEC_VERSION.getAlertIdDb(), new OldSmsecVersionRequirement(), R.string.ignoringConfirmationText),
    APP_PROTECTION_ENABLED_USAGE_STATS_DISABLED(EAlertFeatureAffiliation.AFFILIATION_APP_SECURITY, 27, new JalbeRexRequirement(), R.string.ignoringConfirmationText),


    /* WiFi security */
    SUSPICIOUS_WIFI_FOUND(EAlertFeatureAffiliation.AFFILIATION_WIFI_SECURITY, 29, new WifiSecurityRequirement(), R.string.ignoringConfirmationText),


    /**
     * Carries the web filtering affiliation.
     */
    ACCESSIBILITY_NOT_STARTED(EAlertFeatureAffiliation.AFFILIATION_WEB_FILTERING, 35, new WebFilterAccessibilityRequirement(), R.string.ignoringConfirmationText),

    /* link checker */
    LINKCHECKER_WRONG_DEFAULT_BROWSER(EAlertFeatureAffiliation.AFFILIATION_LINK_CHECKER, 34, new LinkCheckerRequirement(), R.string.ignoringConfirmationText),

    /* corporate management */
    LAST_SYNC_24_HOURS(EAlertFeatureAffiliation.AFFILIATION_CORPORATE_MANAGEMENT, EAlertItemDb.LAST_SYNC_24_HOURS.getAlertIdDb(), new Sync24HoursRequirement(), R.string.ignoringConfirmationText), COMPLIANCE_VIOLATION(EAlertFeatureAffiliation.AFFILIATION_CORPORATE_MANAGEMENT, 30, new ComplianceViolationRequirement(), R.string.ignoringConfirmationText), MTD_ACTIVATION_REQUIRED(EAlertFeatureAffiliation.AFFILIATION_CORPORATE_MANAGEMENT, EAlertItemDb.MTD_ACTIVATION_REQUIRED.getAlertIdDb(), new IntuneRequirement(), true, R.string.ignoringConfirmationText),

    /* security advisor / device security */
    DEVICE_ROOTED(EAlertFeatureAffiliation.AFFILIATION_DEVICE_SECURITY, 24, new SecurityAdvisorRequirement(ESecurityAdvisorCheck.DEVICE_ROOTED), R.string.db_alerts_ignore_text), DEBUG_ENABLED(EAlertFeatureAffiliation.AFFILIATION_DEVICE_SECURITY, 20, new SecurityAdvisorRequirement(ESecurityAdvisorCheck.DEBUG_ENABLED), R.string.ignoringConfirmationText), ENCRYPTION(EAlertFeatureAffiliation.AFFILIATION_DEVICE_SECURITY, 22, new SecurityAdvisorRequirement(ESecurityAdvisorCheck.ENCRYPTION), R.string.ignoringConfirmationText), SCREEN_LOCK(EAlertFeatureAffiliation.AFFILIATION_DEVICE_SECURITY, 21, new SecurityAdvisorRequirement(ESecurityAdvisorCheck.SCREEN_LOCK_REQUIRE_ON_START), R.string.ignoringConfirmationText), REQUIRE_PIN_TO_START(EAlertFeatureAffiliation.AFFILIATION_DEVICE_SECURITY, 23, SecurityAdvisorRequirement.pinToStart(), R.string.ignoringConfirmationText),
    /**
     * Ends the constant list; the fields and constructors follow.
     */
    ;
    private final EAlertCategory alertCategory;
    /**
     * Set only by the constructors; it is the key that getEAlertItemById searches.
     */
    private int alertDbId;
    /**
     * Supplies the answer for ignoreAllowed and is returned as-is to callers.
     */
    private final AlertStatusProvider alertHandler;

    /**
     * String resource id of the text shown to confirm ignoring the alert; DEVICE_ROOTED uses a
     * different resource from every other constant.
     */
    private int ignoringConfirmationText;
    /**
     * True only for the three constants built with the flag set to true.
     */
    private boolean separateNotification;
    private final EAlertFeatureAffiliation alertFeatureAffiliation;

    /**
     * Default form: category ALERT and no separate notification.
     */
    EAlertItem(EAlertFeatureAffiliation alertFeatureAffiliation, int alertId, AlertStatusProvider alertHandler, int ignoringConfirmationText) {
        this.alertDbId = alertId;
        this.alertHandler = alertHandler;
        this.ignoringConfirmationText = ignoringConfirmationText;
        this.separateNotification = false;
        this.alertFeatureAffiliation = alertFeatureAffiliation;
        this.alertCategory = EAlertCategory.ALERT;
    }

    /**
     * Lets a constant request a separate notification; the category stays ALERT.
     */
    EAlertItem(EAlertFeatureAffiliation alertFeatureAffiliation, int alertId, AlertStatusProvider alertHandler, boolean separateNotification, int ignoringConfirmationText) {
        this.alertDbId = alertId;
        this.alertHandler = alertHandler;
        this.separateNotification = separateNotification;
        this.alertFeatureAffiliation = alertFeatureAffiliation;
        this.ignoringConfirmationText = ignoringConfirmationText;
        this.alertCategory = EAlertCategory.ALERT;
    }

    /**
     * Lets a constant choose its category; the separate notification stays off.
     */
    EAlertItem(EAlertFeatureAffiliation alertFeatureAffiliation, int alertId, AlertStatusProvider alertHandler, int ignoringConfirmationText, EAlertCategory alertCategory) {
        this.alertDbId = alertId;
        this.alertHandler = alertHandler;
        this.ignoringConfirmationText = ignoringConfirmationText;
        this.separateNotification = false;
        this.alertFeatureAffiliation = alertFeatureAffiliation;
        this.alertCategory = alertCategory;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose database id equals
     * the argument. If two constants share an id, the earlier one wins, and an id held by none
     * gives null, which callers must handle. values() copies the array on each call, so every
     * lookup allocates a new array and makes a linear pass.
     */
    public static EAlertItem getEAlertItemById(int id) {
        for (EAlertItem alertItem : EAlertItem.values()) {
            if (alertItem.alertDbId == id) {
                return alertItem;
            }
        }
        return null;
    }

    public EAlertCategory getAlertCategory() {
        return alertCategory;
    }

    public int getAlertDbId() {
        return alertDbId;
    }

    public EAlertFeatureAffiliation getAlertFeatureAffiliation() {
        return alertFeatureAffiliation;
    }

    public AlertStatusProvider getAlertHandler() {
        return alertHandler;
    }

    public int getIgnoreConfirmationText() {
        return this.ignoringConfirmationText;
    }

    /**
     * Whether the alert may be ignored depends wholly on the provider's isAvailable result for
     * this context.
     */
    public boolean ignoreAllowed(Context context) {
        return this.alertHandler.isAvailable(context);
    }

    public boolean isSeparateNotification() {
        return separateNotification;
    }

}
