package com.dalvavio.smsec.communication.scan;

import java.io.Serializable;

/**
 * Allows setting different parameters for the scanner.
 *
 */
public class ScanParams implements Serializable
{

	/**
	 * Keep this value unchanged so serialized parameters stay readable.
	 */
	private static final long serialVersionUID = 3649056472717654783L;

	/** Whether external storage is scanned. */
	private Boolean mScanSdCard = null;

	/** Whether system applications are scanned. */
	private Boolean mScanSystemApps = null;

	/** Whether PUA detection is enabled. */
	private Boolean mDetectPUAs = null;

	/**
	 * Constructor With all parameters.
	 *
	 * @param scanSdCard
	 *            if true Sdcard will be scanned.
	 * @param scanSystemApps
	 *            if true system applications would be scanned.
	 * @param detectPUAs
	 *            if true we will check for PUAs.
	 */
	public ScanParams (boolean scanSdCard, boolean scanSystemApps, boolean detectPUAs)
	{
		// The primitives are boxed, so after this constructor no getter returns null.
		mScanSdCard = scanSdCard;
		mScanSystemApps = scanSystemApps;
		mDetectPUAs = detectPUAs;

	}

	/**
	 * Empty Constructor if no parameter other than the default is used.
	 */
	public ScanParams ()
	{

	}

	/**
	 * Returns whether PUA scanning enabled or not or null if the value has not
	 * been set.
	 * 
	 * @return e.g. true, false, null
	 */
	public final Boolean getDetectPUAs ()
	{
		// Null means the empty constructor was used and the setting was left unset.
		return mDetectPUAs;
	}

	/**
	 * Returns whether external storage scanning enabled or not or null if the
	 * value has not been set.
	 * 
	 * @return true, false or null
	 */
	public final Boolean getScanSdCard ()
	{
		return mScanSdCard;
	}

	/**
	 * Returns whether system application scanning enabled or not or null if the
	 * value has not been set.
	 * 
	 * @return true, false or null
	 */
	public final Boolean getScanSystemApps ()
	{
		return mScanSystemApps;
	}

}
