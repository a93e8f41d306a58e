/*
 * Maps each kind of alert to the fixed integer that identifies it in the database; the ids are not
 * contiguous, so an alert's id cannot be derived from its ordinal.
 */
package com.dalvavio.smsec.core.alertmanager;

/**
 * Alert types of warnings that can occur.
 */
public enum EAlertItemDb {
    MALICIOUS_APP_FOUND(1), SUSPICIOUS_APP_FOUND(2), PUA_FOUND(3), LOW_REP_APP_FOUND(4),
    SPAM_PROTECTION_CALLS_BLOCKED(13),
    MESSAGE_RECEIVED(15),
    LAST_SYNC_FAILED(16), LAST_SYNC_24_HOURS(17), OLD_SMSEC_VERSION(18),
    SUSPICIOUS_WIFI_FOUND(29), COMPLIANCE_VIOLATION(30), MTD_ACTIVATION_REQUIRED(36), SUAV_REQUEST(37),
    SURVEILLANCE_APP_FOUND(1003);


    private int alertIdDb; // the corresponding value in database

    EAlertItemDb(int alertIdDb) {
        this.alertIdDb = alertIdDb;
    }

    public int getAlertIdDb() {
        return this.alertIdDb;
    }
}
