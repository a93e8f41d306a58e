package com.dalvavio.smsec.core.appfingerprint;

/**
 * AppFingerPrintContainer wrapper to enforce the use of correct fingerprint in the correct situation.
 */
public class SelfTestFingerPrintContainer extends AppFingerPrintContainer {

	/**
	 * UID for serialization.
	 */
	private static final long serialVersionUID = 2453414671071298515L;

	/**
	 * Creates a container that holds only the manufacturer id and the encoded package name.
	 * 
	 * @param manufactorerId the id of the fingerprint's creator
	 * @param encodedPackageName the encoded package name
	 */
	SelfTestFingerPrintContainer(String manufactorerId, String encodedPackageName) {
		// Version, app identifier and extended parts stay null, so every fingerprint that needs
		// them is overridden to return null.
		super(manufactorerId, encodedPackageName, null, null, null, null);
	}
	
	@Override
	public String getFingerPrintLocal(){ return null; }
	
	@Override
	public String getFingerPrintCloud() {
		// The cloud fingerprint is just the manufacturer id, without any package or version data.
		return super.getManufactorerId();
	}
	
	@Override
	public String getFalsePositiveFingerPrint(){ return null; }

	@Override
	public String getIgnoreListFingerPrint(){ return null; }

	@Override
	public String getManufacturerId() {
		return super.getManufactorerId();
	}

	@Override
	public String getEncodedPackageName() {
		return super.getEncodedPackageName();
	}

	@Override
	public String getEncodedVersion(){ return null; }

	@Override
	public String getAppIdendifier(){ return null; }
}
