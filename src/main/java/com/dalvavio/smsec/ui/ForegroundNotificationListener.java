/*
 * Opens the activity built by ForegroundServiceNotifier.createButtonIntent when the
 * foregroundServiceNotificationVisibilityKey entry is clicked; clicks on other keys do nothing,
 * but every click is reported as handled.
 */
package com.dalvavio.smsec.ui;

import androidx.preference.Preference;

import com.dalvavio.smsec.ForegroundServiceNotifier;

public class ForegroundNotificationListener implements Preference.OnPreferenceClickListener {

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Guard against calls, that do not originate from the foregroundServiceNotificationVisibilityKey
        if (preference.getKey().equals("foregroundServiceNotificationVisibilityKey")) {
            preference.getContext().startActivity(ForegroundServiceNotifier.createButtonIntent(preference.getContext()));
        }
        return true;
    }

}
