/*
 * Builds the settings screen from four preference XML resources and wires each entry to the
 * listener that acts on it: this fragment for the storage observer, and dedicated listeners for
 * scanning, scheduling, update mode, trace sending and the foreground notification. When a scanner
 * policy is stored, policy-controlled entries are disabled, with a smaller set on home-managed
 * devices. Permission results for the two storage switches come back through
 * onRequestPermissionsResult and are written to SmSecPreferences. onResume refreshes the schedule
 * and engine summaries and listens for the offline update broadcast until onPause; onDestroy
 * detaches the shared-preference listener and several click listeners.
 */
package com.dalvavio.smsec.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.log.LogExporter;
import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.sav.SavEnginePool;
import com.dalvavio.smsec.core.smsectrace.SendTraceMail;
import com.dalvavio.smsec.plugin.scanner.OnlineUpdateModePreference;
import com.dalvavio.smsec.plugin.scanner.PreferenceChangeListener;
import com.dalvavio.smsec.plugin.scanner.ResetPreferenceClickListener;
import com.dalvavio.smsec.plugin.scanner.ScanSwitchPreferenceListener;
import com.dalvavio.smsec.plugin.scanner.scheduled.ScheduledScanManager;
import com.dalvavio.smsec.plugin.scanner.threading.SdCardObserverTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import logging.TraceLog;
import app.startup.TraceLogHelper;
import periodicwork.PeriodicWorkStore;

import java.io.File;
import java.text.DateFormat;
import java.util.concurrent.Executors;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    private static final String TAG = "SettingsFragment";

    // settings which are disabled when a scanner policy is present
    private final static SmSecPreferences.Preferences managedPreferenceKeys[] = {
            SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SYSTEM_APPS,
            SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING,
            SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD,
            SmSecPreferences.Preferences.PREF_SAV_ONLINE_UPDATE_MODE,
            SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA,
            SmSecPreferences.Preferences.PREF_SCHEDULE_START_TIME,
            SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE,
            SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING,
            SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED
    };

    // settings which are disabled on home managed devices when a scanner policy is present
    private final static SmSecPreferences.Preferences restrictedPreferenceKeys[] = {
            SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING,
            SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD,
            SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA,
            SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED
    };

    /**
     * Both checks ask for READ_EXTERNAL_STORAGE but carry the distinct request codes 102 and 103,
     * which onRequestPermissionsResult uses to tell the SD card scan switch from the storage
     * observer switch.
     */
    private RuntimePermissionCheck sdCardPermissionCheck;
    private RuntimePermissionCheck storagePermissionCheck;
    /**
     * Registered on the shared preferences in onCreate and unregistered in onDestroy; it is called
     * for any stored key that changes, not only for clicks on this screen.
     */
    private PreferenceChangeListener scannerPreferenceListener;
    private ResetPreferenceClickListener clearHandlerListener;
    private SendTracesListener sendTracesListener;
    private ForegroundNotificationListener foregroundNotificationListener;
    private OnlineUpdateModePreference savUpdateModeListener;

    /**
     * Registered in onResume and unregistered in onPause, so the engine info is refreshed by
     * broadcast only while the screen is in the foreground.
     */
    private BroadcastReceiver updateFinishedReceiver = new UpdateFinishedReceiver();

    /**
     * Adds nothing; the preference tree is loaded in onCreate instead, after super.onCreate has
     * set up the preference manager.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String s){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.scanner_preferences);
        addPreferencesFromResource(R.xml.notification_preferences);
        addPreferencesFromResource(R.xml.log_preferences);
        addPreferencesFromResource(R.xml.tracking_preferences);

        sdCardPermissionCheck = new RuntimePermissionCheck(Manifest.permission.READ_EXTERNAL_STORAGE, 102,
                R.string.runtime_perm_necessary_permission,
                R.string.scan_storage_permission_description,
                R.string.scan_storage_permission_denial_warning,
                R.string.scan_storage_permission_never_allow);

        storagePermissionCheck = new RuntimePermissionCheck(Manifest.permission.READ_EXTERNAL_STORAGE, 103,
                R.string.runtime_perm_necessary_permission,
                R.string.scan_storage_permission_description,
                R.string.scan_storage_permission_denial_warning,
                R.string.scan_storage_permission_never_allow);

        this.scannerPreferenceListener = new PreferenceChangeListener(this.getActivity());
        SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
        preferences.registerOnSharedPreferenceChangeListener(this.scannerPreferenceListener);
        // Serves both the ignore-list reset entry and the clear-default-handler entry, and gets
        // this fragment as well as the activity.
        this.clearHandlerListener = new ResetPreferenceClickListener(getActivity(), this);

        savUpdateModeListener = new OnlineUpdateModePreference(this, SmSecPreferences.Preferences.PREF_SAV_ONLINE_UPDATE_MODE);
        // These lookups have no null check, so each key must exist in one of the four XML
        // resources loaded above, or onCreate throws.
        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SAV_ONLINE_UPDATE_MODE.getKey()).setOnPreferenceChangeListener(savUpdateModeListener);

        getPreferenceScreen().findPreference("mwResetIgnoreList").setOnPreferenceClickListener(this.clearHandlerListener);
        // These three keys go to this fragment's onPreferenceChange, which acts only on the
        // storage observer key and accepts the other two unchanged.
        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING.toString()).setOnPreferenceChangeListener(this);
        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD.toString()).setOnPreferenceChangeListener(this);
        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCANNER_ON_INSTALL_SCAN_NOTIFICATION.toString()).setOnPreferenceChangeListener(this);

        // One listener instance serves both the trusted-apps-only switch and the PUA switch.
        ScanSwitchPreferenceListener scanSwitchListener = new ScanSwitchPreferenceListener(this);

        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED.toString()).setOnPreferenceChangeListener(scanSwitchListener);
        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA.toString()).setOnPreferenceChangeListener(scanSwitchListener);

        ScheduledScanManager scheduledScanManager = ScheduledScanManager.getInstance();
        // The shared scheduled-scan instance handles changes to both the interval list and the
        // enable switch itself.
        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING.toString()).setOnPreferenceChangeListener(scheduledScanManager);
        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE.toString()).setOnPreferenceChangeListener(scheduledScanManager);

        foregroundNotificationListener = new ForegroundNotificationListener();
        // These entries may be missing from the loaded XML, so they are looked up with a null
        // check before the listener is attached.
        if (getPreferenceScreen().findPreference("foregroundServiceNotificationVisibilityKey") != null) {
            getPreferenceScreen().findPreference("foregroundServiceNotificationVisibilityKey").setOnPreferenceClickListener(foregroundNotificationListener);
        }

        sendTracesListener = new SendTracesListener(this);
        if (getPreferenceScreen().findPreference("send_traces") != null) {
            getPreferenceScreen().findPreference("send_traces").setOnPreferenceClickListener(sendTracesListener);
        }

        // With a scanner policy, home-managed devices lock only the four restricted keys, a subset
        // of the nine managed keys that are locked on other devices; keys not found on the screen
        // are skipped.
        if (SmSecPreferences.getInstance(getContext()).getBoolean(SmSecPreferences.Preferences.SCANNER_POLICY_PRESENT)) {
            if (SmSecPreferences.getInstance(getActivity().getApplicationContext()).isHomeManaged()) {
                for (SmSecPreferences.Preferences prefkey : restrictedPreferenceKeys) {
                    Preference pref = getPreferenceManager().findPreference(prefkey.getKey());
                    if (pref != null) {
                        pref.setEnabled(false);
                    }
                }
            } else {
                for (SmSecPreferences.Preferences prefkey : managedPreferenceKeys) {
                    Preference pref = getPreferenceManager().findPreference(prefkey.getKey());
                    if (pref != null) {
                        pref.setEnabled(false);
                    }
                }
            }
            // change summary for trusted app list if realtime scanner is in block mode
            if (SmSecPreferences.getInstance(getActivity()).getInt(SmSecPreferences.Preferences.PREF_LIVE_PROTECTION_MODE) == 2) {
                SwitchPreferenceCompat listPref = getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED.toString());
                if (listPref != null) {
                    listPref.setSummary(R.string.lv_non_trusted_app_setting_summary_block);
                }
            }

        }

        // The stored flag is rewritten each time the fragment is created, so it reflects whether
        // the app is the default handler now rather than at an earlier time.
        boolean defaultHandlerAssignedToUs = ResetPreferenceClickListener.isAppDefaultHandler(getActivity());
        SmSecPreferences.getInstance(getActivity()).putBoolean(SmSecPreferences.Preferences.PREF_CLEAR_DEFAULT_HANDLER, defaultHandlerAssignedToUs);

        // Enable/disable the button for removing this app as the default handler
        Preference clearDefaultHandlerPref = getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_CLEAR_DEFAULT_HANDLER.getKey());
        if (clearDefaultHandlerPref != null) {
            clearDefaultHandlerPref.setEnabled(defaultHandlerAssignedToUs);
            clearDefaultHandlerPref.setOnPreferenceClickListener(clearHandlerListener);
            if (defaultHandlerAssignedToUs) {
                clearDefaultHandlerPref.setSummary(R.string.scanner_preferences_summary_clear_handler_enabled);
            } else {
                clearDefaultHandlerPref.setSummary(R.string.scanner_preferences_summary_clear_handler_disabled);
            }
        }
    }

    /**
     * called to start or stop the SD card observer if the user changes the storage observer setting.
     *
     * @param preference the Preference that has changed
     * @param newValue   the new value of the SharedPreference associated with that Preference
     * @return true if the state of the Preference should be updated
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // Returning true always lets the new value be saved; any newValue other than Boolean true,
        // including false, stops the observer.
        String key = preference.getKey();
        if (key.equals(SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING.toString())) {
            if (newValue.equals(true)) {
                SdCardObserverTask.startObserving();
                TraceLog.logInfoWithTag(TAG, "SdCardObserver started.");
            } else {
                SdCardObserverTask.stopObserving();
                TraceLog.logInfoWithTag(TAG, "SdCardObserver stopped.");
            }
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Paints the list with the item background color after the base class has built the view.
        view.setBackgroundColor(ContextCompat.getColor(getContext().getApplicationContext(), R.color.intercept_x_item_background));
        return view;
    }

    @Override
    public void onDestroy() {
        SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
        // Undoes the registration from onCreate so the shared preferences stop calling a listener
        // that belongs to a destroyed fragment.
        preferences.unregisterOnSharedPreferenceChangeListener(this.scannerPreferenceListener);
        this.scannerPreferenceListener = null;
        if (getPreferenceScreen().findPreference("mwResetIgnoreList") != null) {
            getPreferenceScreen().findPreference("mwResetIgnoreList").setOnPreferenceClickListener(null);
        }
        this.clearHandlerListener = null;
        if (getPreferenceScreen().findPreference("send_traces") != null) {
            getPreferenceScreen().findPreference("send_traces").setOnPreferenceClickListener(null);
        }
        this.sendTracesListener = null;
        this.foregroundNotificationListener = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Unregister the BroadcastReceivers
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(this.updateFinishedReceiver);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored. When permission is granted, the stored value is set to
        // true and the switch is checked so the screen matches; when it is denied, only the stored
        // value is set to false.
        if (requestCode == 102) {
            if (!sdCardPermissionCheck.handlePermissionResult(getContext(), requestCode, permissions, grantResults)) {
                SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD, false);
            } else {
                SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD, true);
                // The cast to SwitchPreferenceCompat requires the key to map to that preference
                // type in the XML.
                TwoStatePreference settingsPref = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD.toString());
                if (settingsPref != null) {
                    settingsPref.setChecked(true);
                }
            }
        } else if (requestCode == 103) {
            if (storagePermissionCheck.handlePermissionResult(getContext(), requestCode, permissions, grantResults)) {
                SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING, true);
                TwoStatePreference settingsPref = (SwitchPreferenceCompat) getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING.toString());
                if (settingsPref != null) {
                    settingsPref.setChecked(true);
                }
            } else {
                SmSecPreferences.getInstance(getContext()).putBoolean(SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING, false);
            }
        }
    }

    @Override
    public void onResume() {
        // Update the summaries of the scheduled scan preferences
        this.updateScheduleSummaries();

        // Refresh the summary of the Online Update mode and the SAV engine version and update time.
        this.savUpdateModeListener.updateSummary();
        this.setupSavEngineUpdate();

        // Register the BroadcastReceiver for the offline update
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(this.updateFinishedReceiver,
                new IntentFilter("com.dalvavio.smsec.vdlupdate.finished"));
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the shared bottom-inset handling to the root view once that view exists.
        ActivityUiKt.setBottomInsetListener(view);
    }

    /**
     * Holds the activity and the send_traces entry as they are when the listener is constructed,
     * so it must be built after the preference tree is loaded, as onCreate does.
     */
    public static class SendTracesListener implements Preference.OnPreferenceClickListener {

        private final Preference sendTracesPreference;

        private final Activity activity;

        public SendTracesListener(PreferenceFragmentCompat prefFragment) {
            this.activity = prefFragment.getActivity();
            this.sendTracesPreference = prefFragment.getPreferenceScreen().findPreference("send_traces");
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (preference.getKey().equals("send_traces") && sendTracesPreference != null) {
                // Each click starts a new single-thread executor so that log preparation and
                // export run off the main thread; clicks are ignored if send_traces was missing
                // when the listener was built.
                Executors.newSingleThreadExecutor().execute(this::sendTraces);
            }
            return true;
        }

        protected void sendTraces() {
            // update logs and create zipFile
            TraceLogHelper.prepareTraces(activity);

            // The first file is the one named by getTraceFileName in the ANR directory and the
            // second is whatever exportLog returns; shareLogFiles then receives the stored cloud
            // device name.
            SendTraceMail.setTraceFiles(new File(LogExporter.getAnrDirectory(), LogExporter.getTraceFileName()), LogExporter.exportLog(activity.getApplicationContext()));
            SendTraceMail.shareLogFiles(activity, SmSecPreferences.getInstance(activity.getApplicationContext()).getString(SmSecPreferences.Preferences.CLOUD_DEVICE_NAME));
        }
    }

    /**
     * This BroadcastReceiver waits for the offline update to finish and then refreshes the sav engine info.
     */
    public class UpdateFinishedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getActivity returns null once the fragment is detached, and then the broadcast is
            // dropped; otherwise the refresh is posted to the UI thread because it updates
            // preference summaries.
            if ("com.dalvavio.smsec.vdlupdate.finished".equals(intent.getAction())) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new SavInfoRefresher());
                }
            }
        }
    }

    /**
     * This Runnable refreshes the SAV engine info every time when the Offline Update is finished.
     */
    final class SavInfoRefresher implements Runnable {

        @Override
        public void run() {
            SettingsFragment.this.refreshSavInfo();
        }
    }

    /**
     * This method set up the sav engine version and time information as a summary to the sav update preference
     * and also an on click listener.
     */
    private void setupSavEngineUpdate() {
        // Any exception while reading engine data, including one from refreshSavInfo, sets the
        // update summary to a dash and is logged; in that case the click listener below is not
        // attached during this call.
        try {
            refreshSavInfo();

            getPreferenceScreen().findPreference("sav_engine_update").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Starts an update right away through the periodic work store and confirms it
                    // with a long toast.
                    PeriodicWorkStore.triggerManualUpdate(getActivity());
                    Toast.makeText(getActivity().getApplicationContext(),
                            getActivity().getString(R.string.online_sav_update_triggered_manually_toast_text),
                            Toast.LENGTH_LONG).show();
                    return true;
                }
            });

        } catch (Exception e) {
            getPreferenceScreen().findPreference("sav_engine_update").setSummary("-");
            TraceLog.logErrorWithThrowable("Error reading SavEngineUpdateData", e);
        }
    }

    /**
     * This method sets the engine version summary and the last engine update time summary.
     */
    private void refreshSavInfo() {
        // Exceptions here are not caught; when this runs from setupSavEngineUpdate, that caller
        // handles them.
        getPreferenceScreen().findPreference("sav_engine_version").setSummary(SavEnginePool.getInstance().getEngineVersion());
        java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(getActivity());

        DateFormat tf = android.text.format.DateFormat.getTimeFormat(getActivity());
        StringBuilder dateTimeStr = new StringBuilder();

        Preference p = getPreferenceScreen().findPreference("sav_engine_update");

        // A stored time of zero or less means no update has been recorded and shows a dash;
        // otherwise the summary is the locale's date format followed by one space and the locale's
        // time format, both applied to the same timestamp.
        if (PeriodicWorkStore.getLastUpdateTime(getActivity().getApplicationContext()) > 0) {
            java.util.Date dateTime = new java.sql.Date(PeriodicWorkStore.getLastUpdateTime(getActivity().getApplicationContext()));
            p.setSummary(dateTimeStr.append(df.format(dateTime)).append(" ").append(tf.format(dateTime)).toString());
        } else {
            p.setSummary("-");
        }
    }

    /**
     * This method updates the summaries of the scheduled scan preferences.
     */
    private void updateScheduleSummaries() {

        // Both lookups are used without a null check, so both keys must exist on the screen.
        SwitchPreferenceCompat schedudledScanPref = getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE.toString());
        ListPreference listPref = getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING.getKey());

        // If the schedule is enabled, show the next scheduled scan time and the selected interval
        if (schedudledScanPref.isChecked()) {
            schedudledScanPref.setSummary(ScheduledScanManager.formatNextScanTime(getActivity().getApplicationContext()));
            // The list value is stored as text and parsed as an int, so a non-numeric value throws
            // NumberFormatException; in the disabled case, -1 is passed to get the label instead.
            listPref.setSummary(ScheduledScanManager.getIntervalLabelRes(Integer.parseInt(listPref.getValue())));
        } else {
            listPref.setSummary(ScheduledScanManager.getIntervalLabelRes(-1));
        }
    }
}
