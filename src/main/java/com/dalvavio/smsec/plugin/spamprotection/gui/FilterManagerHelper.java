package com.dalvavio.smsec.plugin.spamprotection.gui;

import android.content.Context;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;

/**
 * Wrapper for the access to the settings that concern call blocking.
 */
public class FilterManagerHelper {

    /**
     * Supported filter types that can be read and set from within this class.
     */
    public enum FilterType {

        /**
         * Each constant maps to one or more preferences; read uses only the first, store writes
         * all of them.
         */
        CALLFILTER(Preferences.PREF_CALL_FILTERING_SETTING),

        BLOCK_NOT_IN_CONTACTS(Preferences.PREF_BLOCK_NOT_IN_CONTACTS_CALL),
        BLOCK_NUMBERS(Preferences.PREF_BLOCK_NUMBERS_CALL),
        BLOCK_UNKNOWN_NUMBERS(Preferences.PREF_BLOCK_UNKNOWN_NUMBERS_CALL),

        CONTACT_NEVER_BLOCKED(Preferences.PREF_CONTACTS_NEVER_BLOCKED_CALL);

        private final Preferences[] mPreferenceIds;

        FilterType(Preferences... ids) {
            mPreferenceIds = ids;
        }

        /**
         * Reads the current FilterType setting from its first preference.
         * If there is no list of preferences available the boolean is always "false".
         */
        public boolean read(Context c) {
            SmSecPreferences smsPref = SmSecPreferences.getInstance(c);

            if (mPreferenceIds == null || mPreferenceIds.length <= 0)
                return false;

            // A preference that was never set reads as false.
            return smsPref.getBoolean(mPreferenceIds[0], false);
        }

        /**
         * Writes the same value to every preference of the constant and does nothing when the list
         * is empty; package-private, so only this package can change these settings.
         */
        void store(Context c, boolean value) {
            SmSecPreferences smsPref = SmSecPreferences.getInstance(c);

            if (mPreferenceIds == null || mPreferenceIds.length <= 0)
                return;

            for (Preferences id : mPreferenceIds)
                smsPref.putBoolean(id, value);
        }
    }

}
