package com.dalvavio.smsdkex.core;

/**
 * Notified when the authentication grace period has run out without re-authentication.
 */
public interface GracePeriodExpirationListener {

    /**
     * Event method that is called when the grace period for authentication has expired.
     */
    void onGracePeriodExpired();
}
