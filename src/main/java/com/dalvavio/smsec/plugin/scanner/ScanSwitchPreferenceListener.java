/*
 * Keeps two scanner switches coupled: turning trusted-only on also checks the PUA switch, and
 * turning PUA scanning off also unchecks trusted-only. Each change to either switch notifies
 * QuarantineManager listeners, and switching either one on starts a background scan in
 * ScannerService. Every change handled here also queues a QuarantineAlertTask.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import app.scan2.QuarantineAlertTask;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.scanner.quarantine.QuarantineManager;
import com.dalvavio.smsec.plugin.scanner.service.ScannerService;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;
import logging.TraceLog;

public class ScanSwitchPreferenceListener  implements Preference.OnPreferenceChangeListener {
    private final SwitchPreferenceCompat scanPuaSwitch;
    private final SwitchPreferenceCompat trustedOnlySwitch;

    public ScanSwitchPreferenceListener(PreferenceFragmentCompat fragment) {

        // Either lookup can return null when the fragment lacks that key, which is why both are
        // null-checked before use.
        scanPuaSwitch = (SwitchPreferenceCompat) fragment.findPreference(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA.toString());
        trustedOnlySwitch = (SwitchPreferenceCompat) fragment.findPreference(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED.toString());
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED.toString())) {
            if (newValue.equals(Boolean.TRUE)) {
                // enabling trusted-only mode forces PUA detection on
                if (scanPuaSwitch != null) {
                    scanPuaSwitch.setChecked(true);
                }
            }
            QuarantineManager.getInstance().notifyListeners(preference.getContext());
        } else if (preference.getKey().equals(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA.toString())) {
            if (newValue.equals(Boolean.FALSE)) {
                // disabling PUA detection also turns off trusted-only mode
                if (trustedOnlySwitch != null) {
                    trustedOnlySwitch.setChecked(false);
                }
            }
            QuarantineManager.getInstance().notifyListeners(preference.getContext());
        } else {
            TraceLog.logDebug("Unknown Preference value " + preference.getKey() + " changed to " + newValue.toString());
        }

        // Runs for every key, including unknown ones, after the paired switch has been updated.
        startBackgroundScanIfEnabled(preference, newValue);

        // Returning true lets the preference store the new value.
        return true;
    }

    private void startBackgroundScanIfEnabled(Preference preference, Object newValue) {
        // For example, switching trusted-only on starts the scan, while switching PUA off only
        // reaches the task submission below.
        if ((preference.getKey().equals(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED.toString()) ||
                (preference.getKey().equals(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA.toString()))) &&
                (newValue.equals(Boolean.TRUE))) {
            Intent intent = new Intent(preference.getContext(), ScannerService.class);
            intent.setAction("start_background_scan");
            preference.getContext().startService(intent);
        }
        // Submitted on every change, whether or not a scan was started.
        TaskPriorityThreadPoolExecutor.getInstance().submit(new QuarantineAlertTask());
    }

}
