/*
 * Holds one checked Wi-Fi network: its identity (ssid and bssid), when and where it was checked,
 * the result flags for each detection, and state flags such as ignored, reported and connected.
 * These match the columns of networks_table. The constructor stores the detection flags and
 * derives problemDetected from seven of them, and later flag setters do not recompute it.
 * getWifiIssues turns flags into WifiIssue values, and getAttackTypes turns those into string
 * codes. Equality and hashing use only ssid and bssid, so records of one network taken at
 * different times compare equal.
 */
package com.dalvavio.nge.networksec.roomdb.entities;

import java.util.ArrayList;

import app.tracking.StringIds;

public class NetworkEntity {
    /**
     * The constructor leaves this at 0, and setUid is the only way to change it.
     */
    private int uid;
    private String ssid;
    private String bssid;
    private long lastCheckedTimestamp;
    private double locationLatitude;
    private double locationLongitude;
    private boolean hasCaptivePortal;
    private boolean arpSpoofingDetected;
    private boolean sslInterceptionDetected;
    private boolean sslStrippingDetected;
    private boolean contentManipulationDetected;
    private boolean wrongDNSLookupDetected;
    private boolean dnsRedirectionDetected;
    private boolean problemDetected;
    private boolean currentlyConnected;
    private boolean isIgnored;
    private boolean wasReported;
    private boolean isOnCompanyNetworkAllowList;
    private boolean isNotConformingToCompanySpecs;

    /**
     * The parameter order differs from the field order: the allow-list flag sits between content
     * manipulation and wrong DNS lookup, and ARP spoofing comes last. Because the parameters are
     * consecutive booleans, swapped arguments still compile. currentlyConnected, isIgnored,
     * wasReported and isNotConformingToCompanySpecs start false.
     */
    public NetworkEntity(
            String ssid,
            String bssid,
            long lastCheckedTimestamp,
            double locationLatitude,
            double locationLongitude,
            boolean hasCaptivePortal,
            boolean sslInterceptionDetected,
            boolean sslStrippingDetected,
            boolean contentManipulationDetected,
            boolean isOnCompanyNetworkAllowList,
            boolean wrongDNSLookupDetected,
            boolean dnsRedirectionDetected,
            boolean arpSpoofingDetected
    ) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.lastCheckedTimestamp = lastCheckedTimestamp;
        this.locationLatitude = locationLatitude;
        this.locationLongitude = locationLongitude;
        this.isOnCompanyNetworkAllowList = isOnCompanyNetworkAllowList;

        this.hasCaptivePortal = hasCaptivePortal;
        this.sslInterceptionDetected = sslInterceptionDetected;
        this.sslStrippingDetected = sslStrippingDetected;
        this.contentManipulationDetected = contentManipulationDetected;
        this.wrongDNSLookupDetected = wrongDNSLookupDetected;
        this.dnsRedirectionDetected = dnsRedirectionDetected;
        this.arpSpoofingDetected = arpSpoofingDetected;
        // problemDetected counts captive portal and both DNS flags but not
        // isNotConformingToCompanySpecs. For example, with only hasCaptivePortal true,
        // problemDetected is true while hasIssues() is false.
        this.problemDetected = arpSpoofingDetected
                || sslInterceptionDetected
                || sslStrippingDetected
                || contentManipulationDetected
                || hasCaptivePortal
                || wrongDNSLookupDetected
                || dnsRedirectionDetected;
    }

    public boolean isWasReported() {
        return wasReported;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setIgnored(boolean ignored) {
        isIgnored = ignored;
    }

    public boolean isIgnored() {
        return isIgnored;
    }

    /**
     * Captive portals are left out. For example, with captive portal and ARP spoofing set the
     * result is ["arpspoofing"]. The DNS flags never appear because getWifiIssues does not map
     * them.
     */
    public ArrayList<String> getAttackTypes() {
        ArrayList<NetworkEntity.WifiIssue> wifiIssueArray = getWifiIssues();
        ArrayList<String> attackTypes = new ArrayList<>();
        for (NetworkEntity.WifiIssue i : wifiIssueArray) {
            if(i != NetworkEntity.WifiIssue.CAPTIVE_PORTAL) {
                attackTypes.add(i.getAttackType());
            }
        }
        return attackTypes;
    }

    public String getBssid() {
        return bssid;
    }

    public long getLastCheckedTimestamp() {
        return lastCheckedTimestamp;
    }

    public double getLocationLatitude() {
        return locationLatitude;
    }

    public double getLocationLongitude() {
        return locationLongitude;
    }

    @Override
    public boolean equals(Object obj) {
        // The other object must have exactly this class, not a subclass. A null ssid or bssid on
        // either side gives false, and otherwise the strings are compared by content.
        if (obj != null && obj.getClass() == this.getClass()) {
            NetworkEntity entity = (NetworkEntity) obj;
            return bssid != null && entity.getBssid() != null &&
                    ssid != null && entity.getSsid() != null &&
                    entity.getBssid().contentEquals(bssid) && entity.getSsid().contentEquals(ssid);
        }
        return false;
    }

    public String getSsid() {
        return ssid;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Each value carries two resource ids from StringIds (a name and a description) plus the
     * lowercase attack code used by getAttackTypes.
     */
    public enum WifiIssue {
        CAPTIVE_PORTAL(StringIds.captivePortalName, StringIds.captivePortalDescription, "captiveportal"),
        ARP_SPOOFING(StringIds.arpSpoofingName, StringIds.arpSpoofingDescription, "arpspoofing"),
        CONTENT_MANIPULATION(StringIds.contentManipulationName, StringIds.contentManipulationDescription, "contentmanipulation"),
        SSL_STRIPING(StringIds.sslStrippingName, StringIds.sslStrippingDescription, "sslstripping"),
        SSL_INTERCEPTION(StringIds.sslInterceptionName, StringIds.sslInterceptionDescription, "sslinterception"),
        NOT_CONFORMING_TO_COMPANY_SPECS(StringIds.notConformingName, StringIds.notConformingDescription, "dodgywifi");

        private final int nameId;
        private final int descriptionId;
        private final String attackType;

        WifiIssue(int nameId, int descriptionId, String attackType) {
            this.nameId = nameId;
            this.descriptionId = descriptionId;
            this.attackType = attackType;
        }

        public String getAttackType() {
            return attackType;
        }

        public int getDescriptionId() {
            return descriptionId;
        }

        public int getNameId() {
            return nameId;
        }
    }

    /**
     * Issues are added in a fixed order: captive portal, ARP spoofing, content manipulation, SSL
     * stripping, SSL interception, then not conforming. The list is empty when none of these flags
     * is set.
     */
    public ArrayList<WifiIssue> getWifiIssues() {
        ArrayList<WifiIssue> wifiIssues = new ArrayList<>();
        if (hasCaptivePortal) {
            wifiIssues.add(WifiIssue.CAPTIVE_PORTAL);
        }
        if (arpSpoofingDetected) {
            wifiIssues.add(WifiIssue.ARP_SPOOFING);
        }
        if (contentManipulationDetected) {
            wifiIssues.add(WifiIssue.CONTENT_MANIPULATION);
        }
        if (sslStrippingDetected) {
            wifiIssues.add(WifiIssue.SSL_STRIPING);
        }
        if (sslInterceptionDetected) {
            wifiIssues.add(WifiIssue.SSL_INTERCEPTION);
        }
        if (isNotConformingToCompanySpecs) {
            wifiIssues.add(WifiIssue.NOT_CONFORMING_TO_COMPANY_SPECS);
        }
        return wifiIssues;
    }

    @Override
    public int hashCode() {
        // This is consistent with equals, since equal entities share non-null ssid and bssid. With
        // ssid "a" (hash 97) and a null bssid, the result is 31 * 97 + 0 = 3007.
        return 31 * (ssid == null ? 0 : ssid.hashCode()) + (bssid == null ? 0 : bssid.hashCode());
    }

    public boolean isArpSpoofingDetected() {
        return arpSpoofingDetected;
    }

    public boolean isContentManipulationDetected() {
        return contentManipulationDetected;
    }

    public boolean isOnCompanyNetworkAllowList() {
        return isOnCompanyNetworkAllowList;
    }

    public boolean isDnsRedirectionDetected() {
        return dnsRedirectionDetected;
    }

    public boolean hasCaptivePortal() {
        return hasCaptivePortal;
    }

    public boolean isCurrentlyConnected() {
        return currentlyConnected;
    }

    public boolean isNotConformingToCompanySpecs() {
        return isNotConformingToCompanySpecs;
    }

    /**
     * This is computed live from current fields, unlike problemDetected. It covers the four attack
     * flags and not-conforming, and leaves out captive portal and the two DNS flags.
     */
    public boolean hasIssues() {
        return arpSpoofingDetected
                || sslInterceptionDetected
                || sslStrippingDetected
                || contentManipulationDetected
                || isNotConformingToCompanySpecs;
    }

    public boolean isSslInterceptionDetected() {
        return sslInterceptionDetected;
    }

    public boolean isSslStrippingDetected() {
        return sslStrippingDetected;
    }

    public boolean isWrongDNSLookupDetected() {
        return wrongDNSLookupDetected;
    }

    /**
     * Changing a detection flag here does not update problemDetected, so callers must call
     * setProblemDetected if that value should follow.
     */
    public void setArpSpoofingDetected(boolean arpSpoofingDetected) {
        this.arpSpoofingDetected = arpSpoofingDetected;
    }

    public void setOnCompanyNetworkAllowList(boolean onCompanyNetworkAllowList) {
        isOnCompanyNetworkAllowList = onCompanyNetworkAllowList;
    }

    public void setCurrentlyConnected(boolean currentlyConnected) {
        this.currentlyConnected = currentlyConnected;
    }

    public void setNotConformingToCompanySpecs(boolean notConformingToCompanySpecs) {
        isNotConformingToCompanySpecs = notConformingToCompanySpecs;
    }

    public void setWasReported(boolean wasReported) {
        this.wasReported = wasReported;
    }

    public boolean isProblemDetected() {
        return problemDetected;
    }

    /**
     * This overwrites the value the constructor derived, with no check against the current flags.
     */
    public void setProblemDetected(boolean b) {
        problemDetected = b;
    }
}
