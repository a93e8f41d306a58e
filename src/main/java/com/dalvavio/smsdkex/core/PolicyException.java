package com.dalvavio.smsdkex.core;

/**
 * Bezeichnet alle erreichbaren nicht erlaubten Softwarezustände in allen Policies,
 * die zum Nicht-Zugriff auf die App führen.
 * 
 * @see Policy
 */
public final class PolicyException extends Exception {
	/**
	 * Exception classes are Serializable, so a fixed UID keeps serialized forms compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fehlercodes für die Gründe, aus denen der Zugriff verweigert wird.
	 * 
	 */
	public enum ErrorCode {
        /**
         * Numeric codes are fixed explicitly, so getAsInt() does not depend on declaration order.
         * Reordering or inserting constants keeps the numbers, but reusing a number would make two
         * reasons indistinguishable.
         */
        GENERAL_ERROR(1),
        NOT_INITIALIZED(2),
        CONFIGURATION_FAILED(3),
        LOCATION_NOT_ALLOWED(4),
        TIME_NOT_ALLOWED(5),
        ROOT_DETECTED(6),
        APP_EXPIRED(7),
        WIFI_REQUIRED(8),
        CORP_WIFI_REQUIRED(9),
        CANNOT_DETERMINE_LOCATION(10),
        EULA_NOT_ACCEPTED(11),
        NO_EULA_POLICY(12),
        NO_PASSWORD_POLICY(13),
        NO_PASSWORD(14),
        AUTHENTICATION_FAILED(15),
        NOT_AUTHENTICATED(16),
        PASSWORD_TOO_SHORT(17),
        PASSWORD_NOT_COMPLEX(18),
        PASSWORD_EXPIRED(19),
        PASSWORDS_DONT_MATCH(20),
        APP_LOCKED(21),
        MAX_NO_SYNC_MINUTES(22),
        MAX_NO_SYNC_NUMBER(23),
        PASSWORD_PIN_SETTINGS_NOT_EQUAL(24), // die Passwort-Policy verlangt ein
        								// Format, welches von dem des aktuellen 
        								// Passwortes abweicht (Gilt für Ziffern only)
        UNKNOWN_SSID(25),
        BATTERY_OPTIMIZATION(26),
        SCREENLOCK_DISABLED(27);

		private final int mNumErrorCode;

		ErrorCode(int errorCode) {
			mNumErrorCode = errorCode;
		}

		/**
		 * Liefert den Fehlercode als ganze Zahl.
		 * 
		 * @return den Fehlercode als ganze Zahl
		 */
		public int getAsInt() {
			return mNumErrorCode;
		}
	}

	// Der Fehlercode dieser Ausnahme
	private final ErrorCode mErrorCode;

	/**
	 * Erzeugt eine neue Ausnahme.
	 * @param errorCode der Fehlergrund für die verweigerte Freigabe der App
	 */
	public PolicyException(ErrorCode errorCode) {
		// Without a message, getMessage() returns null.
		mErrorCode = errorCode;
	}

	/**
	 * Erzeugt eine neue Ausnahme.
	 * @param errorCode der Fehlergrund für die verweigerte Freigabe der App
	 * @param message eine erläuternde Nachricht
	 */
	public PolicyException(ErrorCode errorCode, String message) {
		super(message);
		mErrorCode = errorCode;
	}

	/**
	 * Erzeugt eine neue Ausnahme.
	 * @param errorCode der Fehlergrund für die verweigerte Freigabe der App
	 * @param cause die Ursache der Ausnahme
	 */
	public PolicyException(ErrorCode errorCode, Throwable cause) {
		// Throwable(Throwable) takes cause.toString() as the message when cause is not null.
		super(cause);
		mErrorCode = errorCode;
	}

	/**
	 * Erzeugt eine neue Ausnahme.
	 * @param errorCode der Fehlergrund für die verweigerte Freigabe der App
	 * @param message eine erläuternde Nachricht (technische Details)
	 * @param cause die Ursache der Ausnahme
	 */
	public PolicyException(ErrorCode errorCode, String message, Throwable cause) {
		super(message, cause);
		mErrorCode = errorCode;
	}

	/**
	 * Liefert den Fehlercode.
	 * @return der Fehlercode
	 */
	public ErrorCode getErrorCode() {
		// Callers branch on this code. changePassword() accepts PASSWORD_EXPIRED, for example.
		return mErrorCode;
	}

}
