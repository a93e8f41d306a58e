package com.dalvavio.smsec.communication.scan;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

/**
 * Result of a scan. This class contains detail information about the
 * result.
 *
 */
public class ScanResult implements Serializable
{
	/**
	 * Keep this value unchanged so serialized results stay readable.
	 */
	private static final long serialVersionUID = -6411862587752274973L;
	private final long mScanDate;
	private final ScanType mScanType;
	private final boolean mCloudScan;
	private final ScanState mScanState;
	private final int mMaliciousAppsCount;
	private final int mSuspiciousAppsCount;
	private final int mPuaAppsCount;
	private final int mCleanAppsCount;
	private final int mLowRepAppsCount;
	private final Set<AppScanDetails> mScanAppDetails;

	/**
	 * Constructor
	 * 
	 * @param scanDate
	 *            scan Date
	 * @param scanType
	 *            Type of the scan {@link ScanResult.ScanType}
	 * @param scanState {@link ScanResult.ScanState} 
	 * @param isCloudScan see {@link ScanResult#isCloudScan()}
	 * @param maliciousAppsCount
	 *            Number of detected malware
	 * @param suspiciousAppsCount
	 *            {@link ScanResult#getSuspiciousAppsCount()}
	 * @param puaAppsCount
	 *            Number of detected potential unwanted apps
	 * @param cleanAppsCount
	 *            {@link ScanResult#getCleanAppsCount()}
	 * @param lowRepAppsCount
	 *            {@link ScanResult#getLowRepAppsCount()}
	 * @param appsDetails
	 *            Details of the detections.
	 */
	public ScanResult(final long scanDate, final ScanType scanType, final ScanState scanState, final boolean isCloudScan,
			final int maliciousAppsCount, final int suspiciousAppsCount, final int puaAppsCount, final int cleanAppsCount, final int lowRepAppsCount,
			final Set<AppScanDetails> appsDetails)
	{
		// Counts are stored as given; nothing checks that they are non-negative or match the
		// detail set.
		mScanDate = scanDate;
		mScanType = scanType;
		mScanState = scanState;
		mCloudScan = isCloudScan;
		mMaliciousAppsCount = maliciousAppsCount;
		mSuspiciousAppsCount = suspiciousAppsCount;
		mPuaAppsCount = puaAppsCount;
		mCleanAppsCount = cleanAppsCount;
        mLowRepAppsCount = lowRepAppsCount;
		// The set is stored by reference, so later changes to the caller's set show through
		// getAppScanDetails.
		mScanAppDetails = appsDetails;

	}

	/**
	 * Returns detailed information about scanned application packages/files.
	 * Will return null if no details have been set.
	 * 
	 * @return A {@link Set} of {@link AppScanDetails}
	 */
	public final Set<AppScanDetails> getAppScanDetails()
	{
		// Null stays null rather than becoming an empty set. Callers must check for it.
		Set<AppScanDetails> appScanDetails = null;
		if (mScanAppDetails != null)
		{
			// A read-only view, not a copy: callers cannot modify it, but it reflects changes to
			// the underlying set.
			appScanDetails = Collections.unmodifiableSet(mScanAppDetails);
		}
		return appScanDetails;
	}

	/**
	 * Returns the number of clean applications.
	 *
	 * @return number of clean applications
	 */
	public final int getCleanAppsCount()
	{
		return mCleanAppsCount;
	}

	/**
	 * Returns the number of applications with a low reputation.
	 *
	 * @return number of applications with a low reputation
	 */
	public int getLowRepAppsCount()
	{
		return mLowRepAppsCount;
	}

	/**
	 * Returns the number of infected/malicious applications.
	 *
	 * @return number of infected/malicious applications
	 */
	public final int getMaliciousAppsCount()
	{
		return mMaliciousAppsCount;
	}

	/**
	 * Returns the number of PUAs.
	 *
	 * @return number of PUAs
	 */
    public final int getPuaAppsCount()
    {
        return mPuaAppsCount;
    }

	/**
	 * Returns the timestamp of the scan.
	 * 
	 * @return The scan timestamp.
	 */
	public final long getScanDate()
	{
		return mScanDate;
	}

	/**
	 * Returns the state of the scan.
	 *
	 * @return ScanState {@link ScanResult.ScanState}
	 */
	public final ScanState getScanState()
	{
		return mScanState;
	}

	/**
	 * Returns the type of the scan.
	 *
	 * @return ScanType<br>
	 * 			{@link ScanResult.ScanType}
	 */
	public final ScanType getScanType()
	{
		return mScanType;
	}

	/**
	 * Returns the number of suspicious applications.
	 *
	 * @return number of suspicious applications
	 */
	public final int getSuspiciousAppsCount()
	{
		return mSuspiciousAppsCount;
	}

	/**
	 * Returns if cloud scan has been activated
	 *
	 * @return whether cloud scan has been performed
	 */
	public final boolean isCloudScan()
	{
		return mCloudScan;
	}

	/**
	 * Enumeration with all possible scanstates.
	 * 
	 * @see ScanResult#getScanState()
	 *
	 */
	public enum ScanState
	{
		/**
		 * {@link ScanResult.ScanState#FINISHED} scan has finished
		 */
		FINISHED,
		/**
		 * {@link ScanResult.ScanState#ABORTED} scan was aborted
		 */
		ABORTED,
		/**
		 * {@link ScanResult.ScanState#ERROR} scan failed with an error
		 */
		ERROR
	}

	/**
	 * Enumeration with all possible scantypes.
	 * 
	 * @see ScanResult#getScanType()
	 *
	 */
	public enum ScanType {
		/**
		 * {@link ScanResult.ScanType#MANUAL_SCAN}
		 */
		MANUAL_SCAN,
		/**
		 * {@link ScanResult.ScanType#ON_INSTALL_SCAN}
		 */
		ON_INSTALL_SCAN,
		/**
		 * {@link ScanResult.ScanType#TRIGGERED_SCAN}
		 */
		TRIGGERED_SCAN,
		/**
		 * {@link ScanResult.ScanType#SELF_TEST_SCAN}
		 */
		SELF_TEST_SCAN,
		/**
		 * {@link ScanResult.ScanType#SCHEDULED_SCAN}
		 */
		SCHEDULED_SCAN,
		/**
		 * {@link ScanResult.ScanType#SINGLE_FILE_SCAN}
		 */
		SINGLE_FILE_SCAN,
		/**
		 * {@link ScanResult.ScanType#ON_MOUNT_SCAN}
		 */
		ON_MOUNT_SCAN
	}

}
