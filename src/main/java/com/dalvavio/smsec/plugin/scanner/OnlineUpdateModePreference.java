package com.dalvavio.smsec.plugin.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.updateengine.schedule.OnlineVDLUpdateMode;

import vdl.OnlineVdlUpdater;

/**
 * Handler for the online VDL update mode preference. The handler has the following
 * tasks:
 *
 * <ol>
 *     <li>Parse the currently selected online VDL update mode and set formatted description of that mode
 *      as preference summary</li>
 *     <li>Keep track of changes in the online VDL updater mode preference and adjust preference summary accordingly</li>
 *     <li>Pass the selected online VDL update mode on to the online VDL updater</li>
 * </ol>
 */
public class OnlineUpdateModePreference implements Preference.OnPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    private final Activity activity;

    private final ListPreference listPreference;
    private final SmSecPreferences.Preferences preferences;


    /**
     * The activity is captured once here; formatSummary and updateSummary depend on it staying
     * non-null.
     */
    public OnlineUpdateModePreference(PreferenceFragmentCompat preferenceFragment, SmSecPreferences.Preferences p) {
        this.activity = preferenceFragment.getActivity();

        this.preferences = p;
        // Null when nothing of this type comes back for the key; onPreferenceChange tests for that
        // before use.
        listPreference = (ListPreference) preferenceFragment.findPreference(preferences.getKey());
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // only react to changes of this preference
        if(preference.getKey().equals(preferences.getKey()) && listPreference != null) {
            listPreference.setSummary(formatSummary((String) newValue));

            // hand the changed online VDL update mode on to the updater
            OnlineVDLUpdateMode mode = OnlineVDLUpdateMode.fromString((String) newValue);
            OnlineVdlUpdater.updateAlarm(getActivity().getApplicationContext(), mode);
        }

        // Returning true lets the new value be stored, even for a preference this handler ignores.
        return true;
    }

    /**
     * The value is used as an index into two parallel string arrays, so updateModeDescriptions
     * needs at least as many entries as updateModeNames. A non-numeric value, or one at or past the
     * length, falls back to 1. For example, "2" with three entries gives entry 2, a newline, then
     * description 2, while "7" gives entry 1.
     */
    protected CharSequence formatSummary(String value) {
        int i = 1;
        try {
            i = Integer.parseInt(value);
        } catch (NumberFormatException e) {}

        if(getActivity().getResources().getStringArray(LayoutIds.updateModeNames).length <= i) {
            i = 1;
        }

        // 110 is only the starting capacity; longer text still fits.
        StringBuilder sb = new StringBuilder(110);
        sb.append(getActivity().getResources().getStringArray(LayoutIds.updateModeNames)[i]);
        sb.append("\n");
        sb.append(getActivity().getResources().getStringArray(LayoutIds.updateModeDescriptions)[i]);
        return sb;
    }

    protected Activity getActivity() {
        return activity;
    }

    public void updateSummary() {
        Context context = activity.getApplicationContext();
        // Falls back to the resource default when nothing has been stored yet.
        String defValue = SmSecPreferences.getInstance(context).getString(preferences, context.getString(preferences.getDefValueResId()));
        listPreference.setSummary(formatSummary(defValue));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every key except the hash key refreshes the hash; skipping it keeps a write to that key
        // from starting another refresh.
        if (!key.equals(SmSecPreferences.Preferences.PREFERENCE_HASH.getKey())) {
            SmSecPreferences.getInstance(activity).updatePreferenceHash();
        }
    }
}
