/*
 * Condenses the report list from one scan into a serializable result: the first virus report sets
 * threat name, type and category, the first fingerprint report sets the fingerprint and reputation
 * score, a connection report saying the cloud was unreachable clears the cloud flag, and the first
 * ML report sets the ML scores, feature vector and data version. A second constructor builds a
 * result from a known fingerprint and classification without reports. ThreatType classifies virus
 * reports by type and category and orders severity by a numeric level.
 */
package com.dalvavio.smsec.core.sav;

import com.dalvavio.savi.ConnectionReport;
import com.dalvavio.savi.FingerprintData;
import com.dalvavio.savi.FingerprintReport;
import com.dalvavio.savi.MLApkData;
import com.dalvavio.savi.MLApkReport;
import com.dalvavio.savi.Report;
import com.dalvavio.savi.VirusReport;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wrapper for Reports returned from Scanner.sweepFileX().
 * Provides convenient access to threat name and type.
 * Also instances can be serialized.
 */
public final class SavThreatResult implements Serializable {

    private static final long serialVersionUID = 545966301341035511L;

    /**
     * result of the connection report for status information
     * unknown/default means true
     */
    private boolean mCloudWasAvailable = true;

    /**
     * Stays OTHER unless a virus report is found; detections that are neither PUA nor surveillance
     * are forced to OTHER.
     */
    private SavThreatDescription.PuaCategory mCategory = SavThreatDescription.PuaCategory.OTHER;

    private SavFingerprint mFingerprint = null;

    /**
     * The ML scores stay -1 and the version 0 when no ML report with data is present.
     */
    private long mMlMalwareScore = -1L;
    private byte[] mMlFeatureVector = null;
    private long mMlPuaScore = -1L;

    private long mMlVersion = 0;

    /**
     * reputation score of the FingerprintReport, -1 until it is overwritten with a real value
     */
    private long mReputationScore = -1L;

    private String mThreatName = null;

    private ThreatType mThreatType = ThreatType.CLEAN;

    /**
     * Constructs a SavThreatResult by retrieving data from the provided list of SAV scan result reports.
     *
     * @param pReports
     *         the list of scan result reports
     */
    public SavThreatResult(final ArrayList<Report> pReports) {
        // A null list keeps every default: CLEAN, no name, cloud available, scores -1. Each step
        // writes its own fields, so their order does not change the result.
        if (pReports != null) {
            applyVirusReport(pReports);
            applyFingerprintReport(pReports);
            updateCloudAvailability(pReports);
            applyMlApkReport(pReports);
        }
    }

    /**
     * Constructs a result from a known fingerprint and classification without scan reports.
     */
    public SavThreatResult(final SavFingerprint pFingerprint, final String pPuaName,
                           final ThreatType pThreatType, final SavThreatDescription.PuaCategory pCategory) {
        // no cloud result is part of this result
        mCloudWasAvailable = false;

        // no Reputation score available
        mReputationScore = -1L;

        // The fingerprint may be null, and the ML fields keep their defaults of -1 and 0.
        mFingerprint = pFingerprint;

        mThreatName = pPuaName;
        mThreatType = pThreatType;
        mCategory = pCategory;
    }

    private static String buildThreatName(final VirusReport report) {
        // Builds App/<category>/<long name>, e.g. short name App/Foo with category SysMonitor and
        // long name Foo Bar gives App/Spyware/Foo Bar, and a missing category becomes Other; a
        // null short name throws NullPointerException.
        if (report.getShortName().startsWith("App/") && (report.getLongName() != null)) {
            String category = report.getCategory();

            if (category == null) {
                category = "Other";
            } else if (category.equals("SysMonitor")) {
                category = "Spyware";
            }

            return "App/" + category + "/" + report.getLongName();
        } else {
            return report.getThreatName();
        }
    }

    private FingerprintReport findFingerprintReport(final ArrayList<Report> pReports) {
        for (final Report rep : pReports) {
            if (rep instanceof FingerprintReport) {
                return (FingerprintReport) rep;
            }
        }

        return null;
    }

    private MLApkReport findMlApkReport(final ArrayList<Report> pReports) {
        for (final Report rep : pReports) {
            if (rep instanceof MLApkReport) {
                return (MLApkReport) rep;
            }
        }

        return null;
    }

    private void updateCloudAvailability(final ArrayList<Report> pReports) {
        if (pReports != null) {
            for (final Report rep : pReports) {
                // The first connection report saying the cloud was unreachable sets false;
                // otherwise, including when no connection report exists, the flag is true.
                if ((rep instanceof ConnectionReport) && !((ConnectionReport) rep).wasCloudAvailable()) {
                    mCloudWasAvailable = false;
                    return;
                }
            }
        }

        mCloudWasAvailable = true;
    }

    private void applyFingerprintReport(final ArrayList<Report> pReports) {
        final FingerprintReport rep = findFingerprintReport(pReports);

        if (rep != null) {
            final FingerprintData fingerprintData = rep.getFingerprintData();

            // Reputation and fingerprint are taken only when the report carries data; otherwise
            // the reputation stays -1 and the fingerprint null.
            if (fingerprintData != null) {
                mReputationScore = fingerprintData.getReputationScore();
                mFingerprint = new SavFingerprint(fingerprintData);
            }
        }
    }

    private void applyMlApkReport(final ArrayList<Report> pReports) {
        final MLApkReport rep = findMlApkReport(pReports);
        if (rep != null) {
            final MLApkData mlData = rep.getMLApkData();
            if (mlData != null) {
                mMlMalwareScore = mlData.getScore();
                mMlPuaScore = mlData.getSecScore();
                mMlFeatureVector = mlData.getFeatures();
                mMlVersion = mlData.getDataVersion();
            }
        }
    }

    private void applyVirusReport(final ArrayList<Report> pReports) {
        // Only the first virus report counts; the break skips any later ones.
        for (final Report report : pReports) {
            if (report instanceof VirusReport) {
                final VirusReport vRep = (VirusReport) report;
                final String name = buildThreatName(vRep);
                final ThreatType type = ThreatType.fromVirusReport(vRep);
                String category = vRep.getCategory();

                // Category text is kept only for PUA and surveillance, e.g. a Trojan with category
                // Malware ends up OTHER and a PUA with category Adware ends up ADWARE.
                if ((category == null) || (!type.isPua() && !type.isSurveillance())) {
                    category = "Other";
                }

                mThreatName = name;
                mThreatType = type;
                mCategory = SavThreatDescription.PuaCategory.getCategory(category);
                break;
            }
        }
    }

    public SavFingerprint getFingerprint() {
        return mFingerprint;
    }

    public byte[] getMlFeatureVector() {
        return mMlFeatureVector;
    }

    public long getMlMalwareScore() {
        return mMlMalwareScore;
    }

    public long getMlPuaScore() {
        return mMlPuaScore;
    }

    public long getMlVersion() {
        return mMlVersion;
    }

    public SavThreatDescription.PuaCategory getPuaCategory() {
        return mCategory;
    }

    public long getReputationScore() {
        return mReputationScore;
    }

    public String getThreatName() {
        return mThreatName;
    }

    public ThreatType getThreatType() {
        return mThreatType;
    }

    public void setCloudAvailable(final boolean available) {
        mCloudWasAvailable = available;
    }

    public boolean wasCloudAvailable() {
        return mCloudWasAvailable;
    }

    public enum ThreatType {

        // NOTE if you add or remove threat types, please also check isClean(), isMalicious(), isSurveillance(), isPua()
        // NOTE the threat level is to compare the severity of found items, irrespective the id.
        CLEAN('t', 0),
        /**
         * SURVEILLANCE (6) ranks between PUA (4) and SUSPICIOUS (8) even though it is declared
         * last.
         */
        LOW_REPUTATION('m', 2),
        PUA('p', 4),
        SUSPICIOUS('s', 8),
        THREAT('d', 16),
        SURVEILLANCE('v', 6);

        /**
         * getId returns this char as its int code, and id2ThreatType matches against that code.
         */
        private final char mId;
        private final int mThreatLevel;

        ThreatType(final char id, final int threatLevel) {
            mThreatLevel = threatLevel;
            mId = id;
        }

        static ThreatType fromVirusReport(final VirusReport pReport) {
            return classifyVirusReport(pReport);
        }

        private static ThreatType classifyVirusReport(final VirusReport pReport) {
            final ThreatType defaultTT = CLEAN;
            final String type = pReport.getType();

            // A null type throws NullPointerException from the string switch, and for Application,
            // Genotype and NextGen reports a null category throws as well.
            switch (type) {
                case "Trojan":
                case "Worm":
                case "Virus":
                    return THREAT;
                case "Suspicious":
                    return SUSPICIOUS;
                case "Application":
                    if (pReport.getCategory().equals("Surveillance")) {
                        return SURVEILLANCE;
                    }

                    return PUA;
                case "Genotype":
                    if (pReport.getCategory().equals("Malicious")) {
                        return THREAT;
                    }

                    if (pReport.getCategory().equals("Suspicious")) {
                        return SUSPICIOUS;
                    }

                    // Genotype and NextGen with other categories fall through to CLEAN, as do
                    // unknown types.
                    break;
                case "NextGen":
                    if (pReport.getCategory().equals("MachineLearning")) {
                        return THREAT;
                    }

                    if (pReport.getCategory().equals("Reputation")) {
                        return LOW_REPUTATION;
                    }

                    break;
                default:
                    break;
            }

            return defaultTT;
        }

        public static ThreatType id2ThreatType(final int id) {
            // Compares against the char codes, e.g. id2ThreatType('p') gives PUA, and unknown ids
            // give CLEAN.
            for (final ThreatType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return CLEAN;
        }

        /**
         * Compares to another {@link ThreatType} by comparing according the stored threat level.
         * The most harmless Entry (e.g. Clean) has the smallest threat level.
         *
         * @param pOther
         *         the other ThreatType, needs to be not <code>null</code>, otherwise check manually
         *
         * @return an value, which is negative when this object is less severe than the other,
         *         zero for equal severity or positive when more severe.
         */
        @SuppressWarnings("WeakerAccess")
        public int compareSeverity(final ThreatType pOther) {
            // Plain subtraction of the levels, e.g. THREAT against PUA gives 16 - 4 = 12.
            return mThreatLevel - pOther.mThreatLevel;
        }

        public int getId() {
            return mId;
        }

        public boolean isClean() {
            return this == CLEAN;
        }

        public boolean isLowReputation() {
            return this == LOW_REPUTATION;
        }

        public boolean isMalicious() {
            // CLEAN and LOW_REPUTATION are the only types not counted as malicious.
            return (this == THREAT) || (this == SUSPICIOUS) || (this == PUA) || (this == SURVEILLANCE);
        }

        public boolean isPua() {
            return this == PUA;
        }

        public boolean isSurveillance() {
            return this == SURVEILLANCE;
        }

        public boolean isSuspicious() {
            return this == SUSPICIOUS;
        }

        public boolean isThreat() {
            return this == THREAT;
        }

    }

}
