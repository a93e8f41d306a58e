package com.dalvavio.smsec.plugin.management;

import android.content.Context;

import com.dalvavio.smsec.communication.SettingsMessageType;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;

/**
 * Preferences the management app (SMC) reads and writes through the management receivers.
 */
public final class ManagementPrefs {

    private ManagementPrefs() {
    }

    /**
     * Each settings message type names the key of the preference it stands for.
     *
     * @return the preference, or <code>null</code> if no preference has that key
     */
    public static Preferences getPreference(SettingsMessageType type) {
        return Preferences.enumOfKey(type.getMessageType());
    }

    public static boolean isManaged(Context context) {
        return SmSecPreferences.getInstance(context).isManaged();
    }

    /**
     * @return the managed state after the write
     */
    public static boolean setManaged(Context context, boolean managed) {
        SmSecPreferences.getInstance(context).putBoolean(Preferences.MANAGEDMODE, managed);
        return isManaged(context);
    }
}
