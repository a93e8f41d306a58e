package app.cloud;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A new instance holds the field-initializer defaults. Setters store values without checks,
 * including null.
 */
public class ProfileSettings {

    public static class ExclusionEntry {
        private final String path;
        private final String description;

        public ExclusionEntry(String path, String description) {
            this.path = path;
            this.description = description;
        }

        public String getPath() {
            return path;
        }
    }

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

    private boolean scanEnabled = false;
    private boolean realtimeEnabled = false;
    private boolean autoUpdate = false;
    private long lastRunTime = 0;
    /**
     * Defaults to true, unlike most flags here, as do warnOnRemoval, blockUnknownApps and
     * updateOnWifi.
     */
    private boolean notificationsEnabled = true;

    private boolean warnOnRemoval = true;

    /**
     * Both policies are named "warn", but only defaultPolicy starts enforced.
     */
    private ScanPolicy scanPolicy = new ScanPolicy(false, "warn");
    private boolean scanOnInstall = false;
    private boolean scanOnBoot = false;
    private boolean blockUnknownApps = true;
    private boolean updateOnWifi = true;

    private String profileName = "";
    /**
     * Collections start empty, not null. Getters return the stored instance, so caller changes
     * alter this object.
     */
    private List<ExclusionEntry> exclusions = new ArrayList<>(0);

    private ScanPolicy defaultPolicy = new ScanPolicy(true, "warn");
    /**
     * A HashMap, so iteration order is unspecified.
     */
    private Map<String, ScanPolicy> policyMap = new HashMap<>();
    private List<String> whitelist = new ArrayList<>(0);
    private List<String> blocklist = new ArrayList<>(0);

    private boolean reportEnabled = false;
    private boolean cleanupEnabled = false;
    private boolean scanArchives = false;
    private boolean sendReport = false;

    /**
     * Strings default to empty rather than null, except updateMode, which starts as "none".
     */
    private String serverUrl = "";
    private String profileId = "";
    private String profileVersion = "";
    private boolean strictMode = false;
    private String updateMode = "none";


    @SuppressWarnings({"CanBeFinal", "unused"})
    private JSONObject jsonConfig;

    public ProfileSettings() {
    }

    public boolean isScanEnabled() {
        return scanEnabled;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    @SuppressWarnings("unused")
    public long getLastRunTime() {
        return lastRunTime;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public boolean isWarnOnRemoval() {
        return warnOnRemoval;
    }

    @SuppressWarnings("unused")
    public String getProfileName() {
        return profileName;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getProfileVersion() {
        return profileVersion;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    @SuppressWarnings("unused")
    public ScanPolicy getDefaultPolicy() {
        return defaultPolicy;
    }

    @SuppressWarnings("unused")
    public ScanPolicy getScanPolicy() {
        return scanPolicy;
    }

    /**
     * Returns the internal list, not a copy.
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

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public boolean isCleanupEnabled() {
        return cleanupEnabled;
    }

    public boolean isScanArchives() {
        return scanArchives;
    }

    public boolean isUpdateOnWifi() {
        return updateOnWifi;
    }

    public boolean isScanOnBoot() {
        return scanOnBoot;
    }

    public boolean isScanOnInstall() {
        return scanOnInstall;
    }

    public boolean isBlockUnknownApps() {
        return blockUnknownApps;
    }

    public boolean isRealtimeEnabled() {
        return realtimeEnabled;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    @SuppressWarnings("unused")
    public String getUpdateMode() {
        return updateMode;
    }

    /**
     * Only realtime, scan and cleanup count. scanOnBoot, scanOnInstall and scanArchives alone do
     * not make a scan required.
     */
    public boolean isScanRequired() {
        return realtimeEnabled || scanEnabled
                || cleanupEnabled;
    }

    @SuppressWarnings("unused")
    public boolean isSendReport() {
        return sendReport;
    }

    public Map<String, ScanPolicy> getPolicyMap() {
        return policyMap;
    }

    public void setScanEnabled(boolean scanEnabled) {
        this.scanEnabled = scanEnabled;
    }

    public void setRealtimeEnabled(boolean realtimeEnabled) {
        this.realtimeEnabled = realtimeEnabled;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public void setLastRunTime(long lastRunTime) {
        this.lastRunTime = lastRunTime;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public void setWarnOnRemoval(boolean warnOnRemoval) {
        this.warnOnRemoval = warnOnRemoval;
    }

    @SuppressWarnings("unused")
    public void setScanPolicy(ScanPolicy scanPolicy) {
        this.scanPolicy = scanPolicy;
    }

    public void setScanOnInstall(boolean scanOnInstall) {
        this.scanOnInstall = scanOnInstall;
    }

    public void setScanOnBoot(boolean scanOnBoot) {
        this.scanOnBoot = scanOnBoot;
    }

    public void setBlockUnknownApps(boolean blockUnknownApps) {
        this.blockUnknownApps = blockUnknownApps;
    }

    public void setUpdateOnWifi(boolean updateOnWifi) {
        this.updateOnWifi = updateOnWifi;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    @SuppressWarnings("unused")
    public void setExclusions(List<ExclusionEntry> exclusions) {
        // Stores the caller's list by reference, so later changes to it show up here.
        this.exclusions = exclusions;
    }

    public void setDefaultPolicy(ScanPolicy defaultPolicy) {
        this.defaultPolicy = defaultPolicy;
    }

    @SuppressWarnings("unused")
    public void setWhitelist(List<String> whitelist) {
        this.whitelist = whitelist;
    }

    public void setBlocklist(List<String> blocklist) {
        // Stores the caller's list by reference.
        this.blocklist = blocklist;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public void setCleanupEnabled(boolean cleanupEnabled) {
        this.cleanupEnabled = cleanupEnabled;
    }

    public void setScanArchives(boolean scanArchives) {
        this.scanArchives = scanArchives;
    }

    public void setSendReport(boolean sendReport) {
        this.sendReport = sendReport;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setProfileVersion(String profileVersion) {
        this.profileVersion = profileVersion;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }

    public void setPolicyMap(Map<String, ScanPolicy> policyMap) {
        // Stores the caller's map by reference, so later changes to it show up here.
        this.policyMap = policyMap;
    }

    public void setJsonConfig(JSONObject jsonConfig) {
        this.jsonConfig = jsonConfig;
    }

}
