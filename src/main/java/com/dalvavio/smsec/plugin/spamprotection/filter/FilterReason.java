/*
 * Gives each filtering reason an integer code and a string resource for display. valueOf(int)
 * turns a stored code back into a reason and falls back to UNKNOWN.
 */
package com.dalvavio.smsec.plugin.spamprotection.filter;

import com.dalvavio.smsec.plugin.spamprotection.SpamProtectionResources;

/**
 * Reasons why a call / sms has been filtered.
 */
public enum FilterReason {

    /**
     * The fallback valueOf returns for any code that matches no constant.
     */
    UNKNOWN                ( -1 , SpamProtectionResources.StringIds.sp_reason_unknown                                  ),
    NONE                   ( 0 , SpamProtectionResources.StringIds.sp_reason_none                                  ),
    /**
     * The three blocked-list reasons share one title string, so only their codes tell them apart.
     */
    NUMBER_IN_BLOCKED_NUMBERS   ( 1, SpamProtectionResources.StringIds.sp_settings_numbers_always_blocked_title         ),
    NUMBER_IN_BLOCKED_CONTACT   ( 2, SpamProtectionResources.StringIds.sp_settings_numbers_always_blocked_title         ),
    NUMBER_IN_BLOCKED_GROUP   ( 4, SpamProtectionResources.StringIds.sp_settings_numbers_always_blocked_title         ),
    UNKNOWN_NUMBER             ( 8, SpamProtectionResources.StringIds.sp_settings_block_unknown_numbers_title           ),
    NOT_IN_CONTACTS        ( 16, SpamProtectionResources.StringIds.sp_settings_block_numbers_not_in_contacts_title    ),
    MALICIOUS_URL          ( 32, SpamProtectionResources.StringIds.sp_settings_block_suspicious_url_in_sms_title );

    /**
     * Value passed to the spam call store when a blocked call is recorded, and read back through
     * valueOf.
     */
    private final int mIntValue;
    private final int mResId;

    public int getIntValue() {
        return mIntValue;
    }

    public int getResId () {
        return mResId;
    }

    /**
     * This overload takes an int, unlike the enum's built-in valueOf(String). It scans the
     * constants in order; for example 16 gives NOT_IN_CONTACTS, and 3 matches nothing and gives
     * UNKNOWN.
     */
    public static FilterReason valueOf(int i) {
        for (FilterReason reason: values()) {
            if (reason.getIntValue() == i)
                return reason;
        }
        return UNKNOWN;
    }

    FilterReason(int aIntValue, int aResId) {
        mIntValue = aIntValue;
        mResId = aResId;
    }
    
}
