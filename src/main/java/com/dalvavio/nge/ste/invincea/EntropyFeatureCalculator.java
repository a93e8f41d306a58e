package com.dalvavio.nge.ste.invincea;

public final class EntropyFeatureCalculator {

	static {
		// Loaded once at class initialization. If the library is missing, first use of the class
		// fails with UnsatisfiedLinkError.
		System.loadLibrary("byte_entropy_feats");
	}

	private EntropyFeatureCalculator() {}

	/**
	 * Compute byte entropy features for the given byte sequence
	 *
	 * @param data The full byte sequence
	 */
	public static native double[] computeByteEntropyFeatures(byte[] data);
}
