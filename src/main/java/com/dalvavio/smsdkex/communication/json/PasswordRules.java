/*
 * Holds the password and PIN policy, filled from JSON, from explicit values, or left as zeroed
 * fields. Getters read the fields and setters overwrite them one by one with no checks, so any
 * valid ranges are left to the callers.
 */
package com.dalvavio.smsdkex.communication.json;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("UnusedDeclaration")
public class PasswordRules {
    public static final String AGE = "age";
    public static final String ALLOW_FINGERPRINT = "allowFingerprint";
    public static final String FAILED_LOGINS_UNTIL_LOCK = "failedLoginsUntilLock";
    public static final String GRACE_PERIOD = "gracePeriod";
    public static final String HIDE_PASSWORD = "hidePassword";
    public static final String LOCK_ON_DEVICE_LOCK = "lockOnDeviceLock";
    public static final String MINIMUM_LENGTH = "minimumLength";
    public static final String PIN = "pin";
    private int mAge;
	private boolean mAllowFingerprint;
	private int mFailedLoginsUntilLock;
	private int mGracePeriod;
	private boolean mHidePassword;
	private boolean mLockOnDeviceLock;
	private int mMinimumLength;
	private boolean mPinRequired;

	/**
	 * The argument order differs from the field order: grace period comes before failed logins,
	 * followed by age, fingerprint, lock on device lock and hide password.
	 */
	public PasswordRules(boolean pinRequired, int minimumLength,
			int gracePeriod, int failedLoginsUntilLock, int age, boolean allowFingerprint, boolean lockOnDeviceLock, boolean hidePassword) {
		mPinRequired = pinRequired;
		mMinimumLength = minimumLength;
		mGracePeriod = gracePeriod;
		mFailedLoginsUntilLock = failedLoginsUntilLock;
		mAge = age;
		mAllowFingerprint = allowFingerprint;
        mLockOnDeviceLock = lockOnDeviceLock;
		mHidePassword = hidePassword;
	}

	/**
	 * The keys pin, minimumLength, gracePeriod and allowFingerprint are required and throw
	 * JSONException when absent. failedLoginsUntilLock and age fall back to 0, and
	 * lockOnDeviceLock and hidePassword fall back to false.
	 */
	public PasswordRules(JSONObject jsonObject) throws JSONException {
		mPinRequired = jsonObject.getBoolean(PIN);
		mMinimumLength = jsonObject.getInt(MINIMUM_LENGTH);
		mGracePeriod = jsonObject.getInt(GRACE_PERIOD);
        mFailedLoginsUntilLock = jsonObject.optInt(FAILED_LOGINS_UNTIL_LOCK, 0);
		mAge = jsonObject.optInt(AGE, 0);
		mAllowFingerprint = jsonObject.getBoolean(ALLOW_FINGERPRINT);
        mLockOnDeviceLock = jsonObject.optBoolean(LOCK_ON_DEVICE_LOCK, false);
        mHidePassword = jsonObject.optBoolean(HIDE_PASSWORD, false);
	}

	/**
	 * Leaves every field at its Java default, false or 0. Unlike getDefaultRules, this instance
	 * disallows fingerprint and has a grace period of 0.
	 */
	public PasswordRules() {
	}

    /**
     * Traced through the positional constructor: PIN not required, minimum length 0, grace period
     * 5, failed logins 0, age 0, fingerprint allowed, no lock on device lock, password shown. Each
     * call returns a new instance, so changing one leaves later results untouched.
     */
    public static PasswordRules getDefaultRules() {
        return new PasswordRules(false, 0, 5, 0, 0, true, false, false);
    }

    public int getAge() {
        return mAge;
    }

    public int getFailedLoginsUntilLock() {
        return mFailedLoginsUntilLock;
    }

	public int getGracePeriod() {
		return mGracePeriod;
	}

	public int getMinimumLength() {
		return mMinimumLength;
	}

    /**
     * Check if fingerprint is allowed
     *
     * @return true if allowed
     */
	public boolean isFingerprintAllowed() {
		return mAllowFingerprint;
	}

    public boolean isHidePassword() {
        return mHidePassword;
    }

    /**
     * If true lock app on screen lock/unlock
     *
     * @return true or false (default)
     */
    public boolean isLockOnDeviceLock() {
        return mLockOnDeviceLock;
    }

	/**
	 * Is pin/password required
	 *
	 * @return true if pin is required
	 */
	public boolean isPinRequired() {
		return mPinRequired;
	}

    public void setAge(int age) {
        mAge = age;
    }

    public void setFailedLoginsUntilLock(int failedLoginsUntilLock) {
        mFailedLoginsUntilLock = failedLoginsUntilLock;
    }

    /**
     * Writes the field read by isFingerprintAllowed; the setter name differs from the JSON key
     * allowFingerprint.
     */
    public void setFingerprintAllowed(boolean allowFingerprint) {
        mAllowFingerprint = allowFingerprint;
    }

    public void setGracePeriod(int gracePeriod) {
        mGracePeriod = gracePeriod;
    }

    public void setHidePassword(boolean hide) {
        mHidePassword = hide;
    }

    /**
     * If true lock app on screen lock/unlock
     *
     * @param lockOnDeviceLock whether to lock on screen lock/unlock
     */
    public void setLockOnDeviceLock(boolean lockOnDeviceLock) {
        mLockOnDeviceLock = lockOnDeviceLock;
    }

    public void setMinimumLength(int minimumLength) {
        mMinimumLength = minimumLength;
    }

    public void setPinRequired(boolean pinRequired) {
        mPinRequired = pinRequired;
    }
}
