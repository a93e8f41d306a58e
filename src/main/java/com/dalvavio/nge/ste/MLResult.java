/*
 * Serializable holder for one model result: a float score array plus manifest and dex feature
 * vectors. The arrays are kept by reference, and each getter returns the same array it was given.
 */
package com.dalvavio.nge.ste;

import java.io.Serializable;

public class MLResult implements Serializable {

	private static final long serialVersionUID = -3415576095719458530L;
	final float[] mlScore;
	final int[] manifestVector;
	final double[] dexVector;

	public MLResult(float[] mlScore, int[] manifestVector, double[] dexVector) {
		this.mlScore = mlScore;
		this.manifestVector = manifestVector;
		this.dexVector = dexVector;
	}

	public double[] getDexVector() {
		return dexVector;
	}

	public float[] getMLScore() {
		return mlScore;
	}

	public int[] getManifestVector() {
		return manifestVector;
	}
}
