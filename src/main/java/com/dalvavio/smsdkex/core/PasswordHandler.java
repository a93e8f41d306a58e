/*
 * Declares the password and authentication operations that policy code reaches through
 * PolicyManager.getPasswordHandler(), including the timer reset GracePeriodSyncer calls every 30
 * seconds and getGracePeriod, whose zero GracePeriodExpirationReceiver replaces with 1500 ms.
 */
package com.dalvavio.smsdkex.core;

public interface PasswordHandler {
    boolean isLockOnDeviceLock();
    boolean isFingerprintAllowed();
    boolean isHidePassword();
    void authenticate(String pwd) throws PolicyException;
    void authenticatedWithFingerprint() throws PolicyException;
    void resetAuthtimerWithoutGracePeriodTimer();
    void setPassword(String pwd) throws PolicyException;
    void changePassword(String oldPwd, String newPwd) throws PolicyException;
    void checkAcceptance(String pwd) throws PolicyException;
    void setAuthTimeZero();
    long getGracePeriod();
    void resetAuthtimer();
    boolean isPinRequiredForNewPassword();
    boolean isPinRequriedByCurrentPassword() throws PolicyException;
}
