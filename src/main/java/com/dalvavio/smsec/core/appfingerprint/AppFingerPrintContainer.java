/*
 * Holds the parts of an app fingerprint (manufacturer id, encoded package name, encoded version,
 * app identifier, two extended parts) plus two report flags, and builds fingerprint strings from
 * them through FingerPrintCodec. Each getter builds its string anew on every call; nothing is
 * cached. The local, cloud, false-positive and low-reputation fingerprints share the four core
 * parts and differ only in the extended part passed to the codec. The flags default to false and
 * are set through package-private setters, which the subclasses call in their constructors.
 */
package com.dalvavio.smsec.core.appfingerprint;

import com.dalvavio.fingerprint.FingerPrintCodec;

import java.io.Serializable;

/**
 * This class holds the parts of an app fingerprint and can calculate several fingerprints from them.
 */
public class AppFingerPrintContainer implements Serializable {

    private static final long serialVersionUID = 1453414671071298583L;
    /**
     * mReportPua feeds only getFalsePositiveFingerPrint and mReportUninstall only
     * getLowReputationFingerPrint; no other fingerprint reads them.
     */
    private boolean mReportPua = false;
    private boolean mReportUninstall = false;
    
	private final String mManufactorerId, mEncodedPackageName, mEncodedVersion, mExtendedPartBase, mExtendedPartPerm,
			mAppIdendifier;

    /**
     * The parameter order differs from the field order: appIdendifier comes before the two
     * extended parts, so callers must pass it fourth.
     */
    AppFingerPrintContainer(String manufactorerId, String encodedPackageName,
    		String encodeVersion, String appIdendifier, String extendedPartBase,
    		String extendedPartPerm) {
        mManufactorerId = manufactorerId;
        mEncodedPackageName = encodedPackageName;
        mEncodedVersion = encodeVersion;
        mExtendedPartBase = extendedPartBase;
        mExtendedPartPerm = extendedPartPerm;
        mAppIdendifier = appIdendifier;
    }

    void setReportPua(boolean reportPua) {
        mReportPua = reportPua;
    }

    void setReportUninstall(boolean reportUninstall) {
        mReportUninstall = reportUninstall;
    }
    
	/**
	 * Gets the Id of the fingerprint's creator
	 * 
	 * @return Fingerprint creator ID
	 */
    protected String getManufactorerId() {
		return mManufactorerId;
	}

	/**
	 * Creates a local SLAM fingerprint for the installed app.
	 * 
	 * @return The local fingerprint
	 */
	public String getFingerPrintLocal() {
        String fingerPrintLocal = FingerPrintCodec.createLocalFingerPrint(this.mManufactorerId, mEncodedPackageName,
                mEncodedVersion, this.mAppIdendifier);
		return (fingerPrintLocal);
	}

	/**
	 * Creates a SLAM fingerprint for the installed app that includes the extended parts of the
	 * fingerprint.
	 * 
	 * @return A fingerprint for a cloud SLAM query
	 */
	public String getFingerPrintCloud() {
		// Only the cloud fingerprint combines both extended parts; the other extended fingerprints
		// ignore mExtendedPartPerm.
		String ext = FingerPrintCodec.createCloudExtendedPart(this.mExtendedPartBase, this.mExtendedPartPerm);
		String fingerPrintCloud = FingerPrintCodec.createExtendedFingerPrint(this.mManufactorerId, this.mEncodedPackageName,
				this.mEncodedVersion, this.mAppIdendifier, ext);
		return (fingerPrintCloud);
	}

	
	public String getFalsePositiveFingerPrint() {
	   // The false-positive part is built from the PUA flag and the base extended part only.
	   String ext = FingerPrintCodec.createFalsePositivePart(mReportPua, mExtendedPartBase);
       String fingerPrintCloud = FingerPrintCodec.createExtendedFingerPrint(this.mManufactorerId, this.mEncodedPackageName,
               this.mEncodedVersion, this.mAppIdendifier, ext);
       return (fingerPrintCloud);
	}

	public String getLowReputationFingerPrint() {
	       String ext = FingerPrintCodec.createLowReputationPart(mReportUninstall, mExtendedPartBase);
	        String fingerPrintCloud = FingerPrintCodec.createExtendedFingerPrint(this.mManufactorerId, this.mEncodedPackageName,
	                this.mEncodedVersion, this.mAppIdendifier, ext);
	        return (fingerPrintCloud);
	}
	
	public String getIgnoreListFingerPrint() {
		// Uses just the package name and manufacturer id, in that order, so it stays the same
		// across app versions.
		return FingerPrintCodec.createIgnoreListFingerPrint(this.mEncodedPackageName, this.mManufactorerId);
	}

	public String getManufacturerId() {
        return mManufactorerId;
    }

    public String getEncodedPackageName() {
        return mEncodedPackageName;
    }

    public String getEncodedVersion() {
        return mEncodedVersion;
    }

    public String getAppIdendifier() {
        return mAppIdendifier;
    }

    public String getExtendedPartBase() {
        return mExtendedPartBase;
    }
}
