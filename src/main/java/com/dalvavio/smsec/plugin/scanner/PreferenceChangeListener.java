/*
 * Listens for shared preference changes and asks SmSecPreferences to recompute its preference hash
 * after a change to any key except the hash key itself.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;

public final class PreferenceChangeListener implements OnSharedPreferenceChangeListener {

	/**
	 * Used only to reach the application context when the hash is updated.
	 */
	private Activity activity;

	public PreferenceChangeListener(Activity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences,
	 *      java.lang.String)
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Changes to the hash entry are ignored; any other key triggers the update.
		if (!key.equals(Preferences.PREFERENCE_HASH.getKey())) {
			SmSecPreferences.getInstance(activity.getApplicationContext()).updatePreferenceHash();
		}
	}
}
