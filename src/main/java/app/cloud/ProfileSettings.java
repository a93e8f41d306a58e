/*
 * Holds profile settings as plain mutable fields that setters fill and getters read back, with no
 * validation and no synchronization. The defaults describe a profile without scanner, web or
 * network sections, with PUA detection, SD card monitoring and install-scan notifications on.
 * Lists and the policy map are stored and returned by reference. A getter hands out the very
 * instance a setter received, so changes made through it reach every reader.
 */
package app.cloud;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileSettings {

    /**
     * Pairs an app id with a name; only the id has a getter, so the name is stored but cannot be
     * read from outside this class.
     */
    public static class ExclusionEntry {
        private final String appId;
        private final String appName;

        public ExclusionEntry(String appId, String appName) {
            this.appId = appId;
            this.appName = appName;
        }

        public String getAppId() {
            return appId;
        }
    }

    /**
     * Immutable: the enforcement flag and the name are fixed at construction, so changing a policy
     * means setting a new instance.
     */
    public static class ScanPolicy {
        private final boolean enforced;
        private final String name;

        public ScanPolicy(boolean enforced, String name) {
            this.enforced = enforced;
            this.name = name;
        }

        @SuppressWarnings("unused")
        public String getName() {
            return name;
        }

        @SuppressWarnings("unused")
        public boolean isEnforced() {
            return enforced;
        }
    }

    /**
     * False by default, as are webPolicyPresent and networkPolicyPresent, so a fresh instance
     * reports false from isAnyPolicyPresent.
     */
    private boolean scanEnabled = false;
    private boolean webPolicyPresent = false;
    private boolean scheduledScanEnabled = false;
    /**
     * Stored exactly as set, with no unit conversion or range check; the default 0 goes with
     * scheduled scanning being off.
     */
    private long scheduledScanInterval = 0;
    /**
     * Defaults to true, unlike most flags here, as do puaAllowable, monitorSdcard and
     * installScanNotification.
     */
    private boolean puaDetectionEnabled = true;

    /**
     * Set independently of puaDetectionEnabled; nothing here makes one depend on the other.
     */
    private boolean puaAllowable = true;

    /**
     * Both policies are named "warn", but only maliciousSitesPolicy starts enforced.
     */
    private ScanPolicy lraDetectionPolicy = new ScanPolicy(false, "warn");
    /**
     * Both scan scope options start off while SD card monitoring starts on, so scanning and
     * monitoring the SD card are separate switches.
     */
    private boolean scanSystemApps = false;
    private boolean scanSdcard = false;
    private boolean monitorSdcard = true;
    private boolean installScanNotification = true;

    /**
     * The setter stores whatever it receives, null included, so the empty default holds only until
     * the first set.
     */
    private String onlineScanMode = "";
    /**
     * Created with capacity 0, so an empty profile allocates little and callers can still iterate
     * without a null check. setExclusions swaps in the caller's list rather than copying it.
     */
    private List<ExclusionEntry> exclusions = new ArrayList<>(0);

    private ScanPolicy maliciousSitesPolicy = new ScanPolicy(true, "warn");
    /**
     * Starts empty; the map returned by getPolicyMap is this instance, so entries put through it
     * change these settings directly.
     */
    private Map<String, ScanPolicy> policyMap = new HashMap<>();
    private List<String> whitelist = new ArrayList<>(0);
    /**
     * Like the whitelist, it starts empty, and its setter replaces it rather than merging into it.
     */
    private List<String> blocklist = new ArrayList<>(0);

    private boolean blockOnUnavailability = false;
    private boolean networkPolicyPresent = false;
    private boolean manInTheMiddleProtection = false;
    /**
     * Kept apart from manInTheMiddleProtection; nothing here makes sending events require
     * protection to be on.
     */
    private boolean sendManInTheMiddleEvents = false;

    /**
     * Strings default to empty rather than null, except webFilteringEvents, which starts as "none".
     */
    private String companyBssids = "";
    private String companySsids = "";
    private String companyOui = "";
    /**
     * Only stored; no method here combines it with the whitelist.
     */
    private boolean ignoreMitmWhitelisted = false;
    private String webFilteringEvents = "none";


    @SuppressWarnings({"CanBeFinal", "unused"})
    private JSONObject jsonConfig;

    /**
     * Leaves every field at its declared default until setters run.
     */
    public ProfileSettings() {
    }

    public boolean isScanEnabled() {
        return scanEnabled;
    }

    public boolean isScheduledScanEnabled() {
        return scheduledScanEnabled;
    }

    @SuppressWarnings("unused")
    public long getScheduledScanInterval() {
        return scheduledScanInterval;
    }

    public boolean isPuaDetectionEnabled() {
        return puaDetectionEnabled;
    }

    public boolean isPuaAllowable() {
        return puaAllowable;
    }

    @SuppressWarnings("unused")
    public String getOnlineScanMode() {
        return onlineScanMode;
    }

    public String getCompanySsids() {
        return companySsids;
    }

    public String getCompanyOui() {
        return companyOui;
    }

    public String getCompanyBssids() {
        return companyBssids;
    }

    @SuppressWarnings("unused")
    public ScanPolicy getMaliciousSitesPolicy() {
        return maliciousSitesPolicy;
    }

    @SuppressWarnings("unused")
    public ScanPolicy getLraDetectionPolicy() {
        return lraDetectionPolicy;
    }

    /**
     * Returns the stored list itself, so edits by the caller change these settings.
     */
    public List<ExclusionEntry> getExclusions() {
        return exclusions;
    }

    @SuppressWarnings("unused")
    public List<String> getWhitelist() {
        return whitelist;
    }

    public List<String> getBlocklist() {
        return blocklist;
    }

    public boolean isBlockOnUnavailability() {
        return blockOnUnavailability;
    }

    public boolean isNetworkPolicyPresent() {
        return networkPolicyPresent;
    }

    public boolean isManInTheMiddleProtection() {
        return manInTheMiddleProtection;
    }

    public boolean isInstallScanNotification() {
        return installScanNotification;
    }

    public boolean isScanSdcard() {
        return scanSdcard;
    }

    public boolean isScanSystemApps() {
        return scanSystemApps;
    }

    public boolean isMonitorSdcard() {
        return monitorSdcard;
    }

    public boolean isWebPolicyPresent() {
        return webPolicyPresent;
    }

    public boolean isIgnoreMitmWhitelisted() {
        return ignoreMitmWhitelisted;
    }

    @SuppressWarnings("unused")
    public String getWebFilteringEvents() {
        return webFilteringEvents;
    }

    /**
     * Only the presence of the scanner, web filtering and network sections counts. scanSdcard,
     * scanSystemApps and manInTheMiddleProtection alone do not count.
     */
    public boolean isAnyPolicyPresent() {
        // Evaluated from the current flag values on each call, so later setter calls change the
        // answer.
        return webPolicyPresent || scanEnabled
                || networkPolicyPresent;
    }

    @SuppressWarnings("unused")
    public boolean isSendManInTheMiddleEvents() {
        return sendManInTheMiddleEvents;
    }

    public Map<String, ScanPolicy> getPolicyMap() {
        return policyMap;
    }

    public void setScanEnabled(boolean scanEnabled) {
        this.scanEnabled = scanEnabled;
    }

    public void setWebPolicyPresent(boolean webPolicyPresent) {
        this.webPolicyPresent = webPolicyPresent;
    }

    public void setScheduledScanEnabled(boolean scheduledScanEnabled) {
        this.scheduledScanEnabled = scheduledScanEnabled;
    }

    public void setScheduledScanInterval(long scheduledScanInterval) {
        this.scheduledScanInterval = scheduledScanInterval;
    }

    public void setPuaDetectionEnabled(boolean puaDetectionEnabled) {
        this.puaDetectionEnabled = puaDetectionEnabled;
    }

    public void setPuaAllowable(boolean puaAllowable) {
        this.puaAllowable = puaAllowable;
    }

    @SuppressWarnings("unused")
    public void setLraDetectionPolicy(ScanPolicy lraDetectionPolicy) {
        this.lraDetectionPolicy = lraDetectionPolicy;
    }

    public void setScanSystemApps(boolean scanSystemApps) {
        this.scanSystemApps = scanSystemApps;
    }

    public void setScanSdcard(boolean scanSdcard) {
        this.scanSdcard = scanSdcard;
    }

    public void setMonitorSdcard(boolean monitorSdcard) {
        this.monitorSdcard = monitorSdcard;
    }

    public void setInstallScanNotification(boolean installScanNotification) {
        this.installScanNotification = installScanNotification;
    }

    public void setOnlineScanMode(String onlineScanMode) {
        this.onlineScanMode = onlineScanMode;
    }

    @SuppressWarnings("unused")
    public void setExclusions(List<ExclusionEntry> exclusions) {
        this.exclusions = exclusions;
    }

    public void setMaliciousSitesPolicy(ScanPolicy maliciousSitesPolicy) {
        this.maliciousSitesPolicy = maliciousSitesPolicy;
    }

    @SuppressWarnings("unused")
    public void setWhitelist(List<String> whitelist) {
        this.whitelist = whitelist;
    }

    /**
     * Replaces the list reference, so passing null makes getBlocklist return null.
     */
    public void setBlocklist(List<String> blocklist) {
        this.blocklist = blocklist;
    }

    public void setBlockOnUnavailability(boolean blockOnUnavailability) {
        this.blockOnUnavailability = blockOnUnavailability;
    }

    public void setNetworkPolicyPresent(boolean networkPolicyPresent) {
        this.networkPolicyPresent = networkPolicyPresent;
    }

    public void setManInTheMiddleProtection(boolean manInTheMiddleProtection) {
        this.manInTheMiddleProtection = manInTheMiddleProtection;
    }

    public void setSendManInTheMiddleEvents(boolean sendManInTheMiddleEvents) {
        this.sendManInTheMiddleEvents = sendManInTheMiddleEvents;
    }

    public void setCompanyBssids(String companyBssids) {
        this.companyBssids = companyBssids;
    }

    public void setCompanySsids(String companySsids) {
        this.companySsids = companySsids;
    }

    public void setCompanyOui(String companyOui) {
        this.companyOui = companyOui;
    }

    public void setIgnoreMitmWhitelisted(boolean ignoreMitmWhitelisted) {
        this.ignoreMitmWhitelisted = ignoreMitmWhitelisted;
    }

    /**
     * No check against allowed values; any string, including null, replaces the "none" default.
     */
    public void setWebFilteringEvents(String webFilteringEvents) {
        this.webFilteringEvents = webFilteringEvents;
    }

    /**
     * Replaces the whole map; entries from the previous map are not carried over.
     */
    public void setPolicyMap(Map<String, ScanPolicy> policyMap) {
        this.policyMap = policyMap;
    }

    /**
     * Keeps the reference only; no other field is derived from the JSON here.
     */
    public void setJsonConfig(JSONObject jsonConfig) {
        this.jsonConfig = jsonConfig;
    }

}
