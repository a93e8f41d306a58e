/*
 * Checked exception whose message always starts with "KnnException: " before the caller's text.
 */
package com.dalvavio.nge.ste.knn;

public class KnnException extends Exception {
	private static final long serialVersionUID = -4374624824292917590L;

	public KnnException(final String message) {
		super("KnnException: " + message);
	}
}
