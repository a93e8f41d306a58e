package com.dalvavio.smsec.communication.scan;

import java.io.Serializable;
import java.net.URI;
import java.util.Objects;

/**
 * Information about a single app resulted by a {@link ScanResult}
 *
 */
public class AppScanDetails implements Serializable
{
	/**
	 * Keep this value unchanged or previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -4582673947571056252L;
	private final String mPkgName;
	private final String mAppName;
	private final String mAppVersionName;
	private final long mAppVersionCode;
	private final ThreatType mThreatType;
	private final String mThreatName;
	private final String mThreatId;
	private final URI mThreatLink;
	private final String[] mFingerPrints;

	/**
	 * Constructor
	 * 
	 * @param pkgName
	 *            a package name must not be null!
	 * @param appName
	 *            a App name must not be null!
	 * @param appVersionName
	 *            a App version Name must not be null!
	 * @param appVersionCode
	 *            a App version Code
	 * @param threatType
	 *            a threat Type must not be null!
	 * @param threatName
	 *            a threat Name can be null
	 * @param threatId
	 *            a Threat Id
	 * @param threatLink
	 *            a Threat link
	 * @param fingerPrints
	 *            a fingerprint collection
	 * @throws Exception
	 *             if package name, app name, version name or threat type is null.
	 *             The exception is telling which parameter is null.
	 */
	public AppScanDetails(final String pkgName, final String appName, final String appVersionName, final long appVersionCode, final ThreatType threatType,
			final String threatName, final String threatId, final URI threatLink, final String[] fingerPrints) throws Exception
	{
		// All missing required values are collected so the message names each one, e.g.
		// "parameters must not be null! (pkgName;threatType)". The substring drops the trailing
		// semicolon.
		if ((pkgName == null) || (appName == null) || (appVersionName == null) || (threatType == null))
		{
			StringBuilder sb = new StringBuilder();
			if (pkgName == null)
			{
				sb.append("pkgName;");
			}
			if (appName == null)
			{
				sb.append("appName;");
			}
			if (appVersionName == null)
			{
				sb.append("appVersionName;");
			}
			if (threatType == null)
			{
				sb.append("threatType;");
			}
			throw new Exception("parameters must not be null! (" + sb.substring(0, sb.length() - 1)
					+ ")");
		}
		mPkgName = pkgName;
		mAppName = appName;
		mAppVersionName = appVersionName;
		mAppVersionCode = appVersionCode;
		mThreatType = threatType;
		if(threatName!=null)
		{
			int lastSlash = threatName.lastIndexOf('/');
			// For PUAs only the part after the last slash is kept, with a prefix: "Andr/Foo-A"
			// becomes "PUA Foo-A". Without a slash the name is kept as given.
			if(threatType.equals(ThreatType.PUA)&&lastSlash>=0)
			{
				mThreatName = "PUA " + threatName.substring(lastSlash+1);
			}
			else
			{
				mThreatName = threatName;
			}
		}
		else
		{
			// A null name becomes "low reputation" whatever the threat type, so mThreatName is
			// never null. equals relies on that.
			mThreatName = "low reputation";
		}
		mThreatId = threatId;
		mThreatLink = threatLink;
		// The array is stored by reference and returned as is by getFingerPrints.
		mFingerPrints = fingerPrints;
	}

	/**
	 * Compares every field except the fingerprints; only threat id and link may be null.
	 */
	@Override
	public boolean equals(Object object)
	{
		boolean result = false;
		if (object == this)
		{
			return true;
		}
		// Requires the exact same class, so a subclass instance is never equal to this one.
		if ((object != null) && (object.getClass() == this.getClass()))
		{
			AppScanDetails appDetail = (AppScanDetails) object;

			if (appDetail.mPkgName.equals(mPkgName) && appDetail.mAppVersionCode == mAppVersionCode
					&& appDetail.mAppVersionName.equals(mAppVersionName) && appDetail.mAppName.equals(mAppName)
					&& appDetail.mThreatType == mThreatType && appDetail.mThreatName.equals(mThreatName)
					&& Objects.equals(appDetail.mThreatId, mThreatId) && Objects.equals(appDetail.mThreatLink, mThreatLink))
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns the apps label.
	 * 
	 * @return The label of the app.
	 */
	public final String getAppName()
	{
		return mAppName;
	}

	/**
	 * Returns the applications version code.
	 * 
	 * @return The version code of the application.
	 */
	public final long getAppVersionCode()
	{
		return mAppVersionCode;
	}

	/**
	 * Returns the applications version name.
	 * 
	 * @return The version name of the application
	 */
	public final String getAppVersionName()
	{
		return mAppVersionName;
	}

	/**
	 * Returns the fingerprints of the APK.
	 * 
	 * @return The fingerprints of the apk.
	 */
	public String[] getFingerPrints()
	{
		return mFingerPrints;
	}

	/**
	 * Returns the package name of the application.
	 * 
	 * @return The package name of the application.
	 */
	public final String getPkgName()
	{
		return mPkgName;
	}

	/**
	 * Returns the threat id that identifies the threat.
	 * 
	 * @return the threat id
	 */
	public final String getThreatId()
	{
		return mThreatId;
	}

	/**
	 * Returns the link containing information about the threat.
	 * 
	 * @return Link to the threat information
	 */
	public final URI getThreatLink()
	{
		return mThreatLink;
	}

	/**
	 * Returns the evaluated threat name.
	 * 
	 * @return the threat name
	 */
	public final String getThreatName()
	{
		return mThreatName;
	}

	/**
	 * Returns the threat type of the reported application.
	 * @return a {@link ThreatType}
	 */
	public final ThreatType getThreatType()
	{
		return mThreatType;
	}

	@Override
	public int hashCode()
	{
		// Combines the same fields as equals, each step multiplying by 37. Fingerprints are left
		// out so equal objects hash alike.
		int hashCode = 1998 + mPkgName.hashCode();
		if (mAppName != null)
		{
			hashCode = hashCode * 37 + mAppName.hashCode();
		}
		if (mAppVersionName != null)
		{
			hashCode = hashCode * 37 + mAppVersionName.hashCode();
		}
		if (mThreatType != null)
		{
			hashCode = hashCode * 37 + mThreatType.hashCode();
		}
		if (mThreatName != null)
		{
			hashCode = hashCode * 37 + mThreatName.hashCode();
		}
		if (mThreatId != null)
		{
			hashCode = hashCode * 37 + mThreatId.hashCode();
		}
		if (mThreatLink != null)
		{
			hashCode = hashCode * 37 + mThreatLink.hashCode();
		}
		return hashCode;
	}

	/**
	 * Enumeration with all possible threattypes.
	 */
	public enum ThreatType
	{
		/**
		 * {@link ThreatType#THREAT} known threat
		 */
		THREAT,
		/**
		 * {@link ThreatType#SUSPICIOUS} suspicious application
		 */
		SUSPICIOUS,
		/**
		 * {@link ThreatType#PUA} potentially unwanted application
		 */
		PUA,
		/**
		 * {@link ThreatType#LOW_REP} low reputation app
		 */
		LOW_REP
	}
}
