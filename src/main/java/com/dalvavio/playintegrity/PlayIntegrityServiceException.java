/*
 * Carries a Play Integrity failure's message, numeric error code and whether the work may be
 * retried; the message-only form uses code 0 and is not retryable.
 */
package com.dalvavio.playintegrity;

public class PlayIntegrityServiceException extends Exception {

	private static final long serialVersionUID = -1482728538256512166L;

	private int _errorCode;
	private final boolean _retryable;

	public PlayIntegrityServiceException(String message, int errorCode, boolean retryable) {
		super(message);

		_errorCode = errorCode;
		_retryable = retryable;
	}

	public PlayIntegrityServiceException(String message) {
		super(message);

		_errorCode = 0;
		_retryable = false;
	}

	public int getErrorCode() {
		return _errorCode;
	}

	public boolean isRetryable() {
		return _retryable;
	}
}
