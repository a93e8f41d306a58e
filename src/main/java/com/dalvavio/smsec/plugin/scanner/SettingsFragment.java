/*
 * Builds the scanner plugin's settings screen by merging four preference XML resources into one
 * screen, then wiring change and click listeners to individual keys. Turning on SD card scanning
 * or the storage observer first checks READ_EXTERNAL_STORAGE; without it the change is rejected,
 * the permission is requested, and onRequestPermissionsResult later stores and ticks the option
 * using request codes 102 and 103. When the device is managed, a set of preferences and the
 * uninstall item are disabled. Schedule and engine update summaries are refreshed on every resume
 * and again whenever a local update-finished broadcast arrives while the fragment is resumed.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import android.widget.Toast;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.log.SendTracesClickListener;
import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;
import com.dalvavio.smsec.core.sav.SavEngine;
import com.dalvavio.smsec.core.smsectrace.SmSecTrace;
import com.dalvavio.smsec.core.updateengine.schedule.UpdateScheduler;
import com.dalvavio.smsec.plugin.scanner.schedule.ScheduleHelper;
import com.dalvavio.smsec.plugin.scanner.threading.SdCardObserverTask;

import java.sql.Date;
import java.text.DateFormat;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    /**
     * Disabled under full management; all four entries of storagePrefsToDisable are also in this
     * list, so full management is a superset of limited management.
     */
    private static final SmSecPreferences.Preferences[] scannerPrefsToDisable = {
            SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SYSTEM_APPS,
            SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING,
            SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD,
            SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA,
            SmSecPreferences.Preferences.PREF_SCHEDULE_START_TIME,
            SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE,
            SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING,
            SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED,
    };

    /**
     * Disabled under limited management: only the storage and trust related options, leaving
     * schedule and system app options editable.
     */
    private static final SmSecPreferences.Preferences[] storagePrefsToDisable = {
            SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING,
            SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD,
            SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA,
            SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED,
    };

    /**
     * Same permission as observerPermissionCheck, but with request code 102 so its result can be
     * told apart from the observer request in onRequestPermissionsResult.
     */
    private RuntimePermissionCheck sdCardPermissionCheck;

    /**
     * Uses request code 103, which routes its permission result to the storage observer
     * preference.
     */
    private RuntimePermissionCheck observerPermissionCheck;

    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    private PrefsChangeListener sharedPrefListener;
    private OnlineUpdateModeListener onlineUpdateModeListener;

    private PreferenceClickHandler clickHandler;

    private SendTracesClickListener sendTracesListener;

    /**
     * Created with the fragment but registered only between onResume and onPause, so summaries are
     * refreshed only while the screen is visible.
     */
    private BroadcastReceiver vdlUpdateReceiver = new VdlUpdateReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(Resources.xml.scanner_preferences);
        // Each resource is appended to the same screen, so the findPreference calls below can
        // reach keys from any of the four files.
        addPreferencesFromResource(Resources.xml.log_preferences);
        addPreferencesFromResource(Resources.xml.tracking_preferences);
        addPreferencesFromResource(Resources.xml.uninstall_preferences);

        // The arguments after the permission are the request code and the string resources used
        // for the explanation, denial and never-allow messages.
        sdCardPermissionCheck = new RuntimePermissionCheck(Manifest.permission.READ_EXTERNAL_STORAGE, 102, Resources.string.runtime_perm_necessary_permission, Resources.string.scan_storage_permission_description, Resources.string.scan_storage_permission_denial_warning, Resources.string.scan_storage_permission_never_allow);
        observerPermissionCheck = new RuntimePermissionCheck(Manifest.permission.READ_EXTERNAL_STORAGE, 103, Resources.string.runtime_perm_necessary_permission, Resources.string.scan_storage_permission_description, Resources.string.scan_storage_permission_denial_warning, Resources.string.scan_storage_permission_never_allow);

        sharedPrefListener = new PrefsChangeListener(getActivity());
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(sharedPrefListener);
        clickHandler = new PreferenceClickHandler(getActivity(), this);

        onlineUpdateModeListener = new OnlineUpdateModeListener(this, SmSecPreferences.Preferences.PREF_SAV_ONLINE_UPDATE_MODE);
        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SAV_ONLINE_UPDATE_MODE.getKey()).setOnPreferenceChangeListener(onlineUpdateModeListener);


        getPreferenceScreen().findPreference("mwResetIgnoreList").setOnPreferenceClickListener(clickHandler);
        // These three keys all route to this fragment's onPreferenceChange, which branches on the
        // preference key.
        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING.toString()).setOnPreferenceChangeListener(this);
        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD.toString()).setOnPreferenceChangeListener(this);
        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCANNER_ON_INSTALL_SCAN_NOTIFICATION.toString()).setOnPreferenceChangeListener(this);


        // One listener instance serves both the trusted-only and the PUA scan options.
        ScanOptionChangeListener scanOptionListener = new ScanOptionChangeListener(this);
        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED.toString()).setOnPreferenceChangeListener(scanOptionListener);
        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA.toString()).setOnPreferenceChangeListener(scanOptionListener);

        // The shared ScheduleHelper instance handles both schedule options, so schedule changes
        // are applied outside this fragment.
        ScheduleHelper scheduleHelper = ScheduleHelper.getInstance();
        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING.toString()).setOnPreferenceChangeListener(scheduleHelper);
        getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE.toString()).setOnPreferenceChangeListener(scheduleHelper);

        sendTracesListener = new SendTracesClickListener(this);
        getPreferenceScreen().findPreference("send_traces").setOnPreferenceClickListener(sendTracesListener);

        // Either local or remote management triggers the lockdown; the toast tells the user that
        // only part of the settings can be changed.
        if (SmSecPreferences.getInstance(getActivity().getApplicationContext()).isManaged()
                || SmSecPreferences.getInstance(getActivity().getApplicationContext()).isRemoteManaged()) {
            Toast.makeText(getActivity(), Resources.string.toast_managed_mode_partial, Toast.LENGTH_SHORT).show();
            // Limited management disables only the four storage/trust keys; otherwise all eight
            // scanner keys are disabled. The null checks skip keys that are not on this screen.
            if (SmSecPreferences.getInstance(getActivity().getApplicationContext()).isLimitedManagement()) {
                // Disable only the storage and trust related preferences
                for (Preferences pref : storagePrefsToDisable) {
                    Preference preference = getPreferenceManager().findPreference(pref.getKey());
                    if (preference != null) {
                        preference.setEnabled(false);
                    }
                }
            } else {
                // Disable all managed scanner preferences
                for (Preferences pref : scannerPrefsToDisable) {
                    Preference preference = getPreferenceManager().findPreference(pref.getKey());
                    if (preference != null) {
                        preference.setEnabled(false);
                    }
                }
            }

            // Disable uninstall button
            Preference preference = getPreferenceManager().findPreference("uninstallSmSec");
            if (preference != null) {
                preference.setEnabled(false);
            }

            // Only when the stored live protection mode equals 2 is the trusted-only summary
            // replaced; other values keep the summary from the XML.
            if (SmSecPreferences.getInstance(getActivity()).getIntPref(Preferences.PREF_LIVE_PROTECTION_MODE) == 2) {
                // Fix text for "only trusted apps" option
                CheckBoxPreference checkBoxPreference = (CheckBoxPreference)getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED.toString());
                checkBoxPreference.setSummary(Resources.string.lv_non_trusted_app_setting_summary_block);
            }
        }

        // The clear-default-handler option is only enabled when a default handler can be cleared
        boolean cleanDefaultAllowed = PreferenceClickHandler.canClearDefaultHandler(getActivity());
        // The same value is written to storage and used for the enabled state, so both always
        // agree; for example, false stores false, greys the item out and shows the disabled
        // summary.
        SmSecPreferences.getInstance(getActivity()).setBooleanPref(Preferences.PREF_CLEAR_DEFAULT_HANDLER, cleanDefaultAllowed);
        final Preference pref = getPreferenceScreen().findPreference(Preferences.PREF_CLEAR_DEFAULT_HANDLER.getKey());
        pref.setEnabled(cleanDefaultAllowed);
        pref.setOnPreferenceClickListener(clickHandler);
        if (cleanDefaultAllowed) {
            pref.setSummary(Resources.string.scanner_preferences_summary_clear_handler_enabled);
        } else {
            pref.setSummary(Resources.string.scanner_preferences_summary_clear_handler_disabled);
        }

        // clickHandler also serves the ignore-list reset and clear-default-handler items, so one
        // handler instance receives clicks from three preferences.
        getPreferenceScreen().findPreference("uninstallSmSec").setOnPreferenceClickListener(clickHandler);
    }

    @Override
    public void onPause() {
        // Mirrors the registration in onResume; without it the receiver would keep delivering
        // broadcasts after the screen leaves the foreground.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(vdlUpdateReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Summaries are recomputed on each resume, so values changed while the screen was hidden,
        // such as the last update time, are shown again.
        updateScheduleSummaries();
        onlineUpdateModeListener.updateSummary();
        setupSavEngineUpdate();
        // The action string must match the one checked in VdlUpdateReceiver.onReceive, or incoming
        // broadcasts would be ignored.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(vdlUpdateReceiver, new IntentFilter("com.dalvavio.smsec.vdlupdate.finished"));
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removes the listener registered in onCreate using the stored instance; unregistering a
        // different instance would leave this one attached.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(sharedPrefListener);
        sharedPrefListener = null;

        // Detaching the listeners and nulling the fields drops the references this fragment holds
        // to the handler objects.
        getPreferenceScreen().findPreference("mwResetIgnoreList").setOnPreferenceClickListener(null);
        clickHandler = null;

        getPreferenceScreen().findPreference("send_traces").setOnPreferenceClickListener(null);
        sendTracesListener = null;

        super.onDestroy();
    }

    /**
     * Any exception raised while building the summary or wiring the click listener is caught here;
     * the update item then shows "-" and the error is traced instead of crashing the screen.
     */
    private void setupSavEngineUpdate() {
        try {
            updateSavEngineSummary();

            getPreferenceScreen().findPreference("sav_engine_update").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                public boolean onPreferenceClick(Preference preference) {
                    // Only starts the update and shows a toast; the summary is refreshed later by
                    // updateSavEngineSummary, from onResume or from the update-finished broadcast.
                    UpdateScheduler.triggerUpdate(getActivity());
                    Toast.makeText(getActivity().getApplicationContext(),
                            getActivity().getString(Resources.string.online_sav_update_triggered_manually_toast_text),
                            Toast.LENGTH_LONG).show();

                    return true;
                }
            });
        } catch (Exception e) {
            getPreferenceScreen().findPreference("sav_engine_update").setSummary("-");
            SmSecTrace.logError("Error reading SavEngineUpdateData", e);
        }
    }

    /**
     * The engine update summary is the locale's short date, a space, then the locale's short time
     * of the last update; a stored time of zero or less shows "-" instead.
     */
    private void updateSavEngineSummary() {
        getPreferenceScreen().findPreference("sav_engine_version").setSummary(SavEngine.getReadableEngineVersion(getActivity()));

        DateFormat df = android.text.format.DateFormat.getDateFormat(getActivity());
        DateFormat tf = android.text.format.DateFormat.getTimeFormat(getActivity());
        StringBuilder summeryStr = new StringBuilder();
        Preference updatePref = getPreferenceScreen().findPreference("sav_engine_update");
        if (UpdateScheduler.getLastUpdateTime(getActivity().getApplicationContext()) > 0) {
            // java.sql.Date extends java.util.Date, so the DateFormat instances can format it
            // directly from the millisecond timestamp.
            Date upd = new Date(UpdateScheduler.getLastUpdateTime(getActivity().getApplicationContext()));
            updatePref.setSummary(summeryStr.append(df.format(upd)).append(" ").append(tf.format(upd)).toString());
        } else {
            updatePref.setSummary("-");
        }
    }

    /**
     * When scheduling is enabled, both items get summaries; when it is disabled, only the interval
     * item is updated, through the -1 value, and the enable item keeps its current summary.
     */
    private void updateScheduleSummaries() {
        CheckBoxPreference scheduleEnablePref =
                (CheckBoxPreference) getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE.toString());
        ListPreference scheduleSettingPref =
                (ListPreference) getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING.getKey());
        if (scheduleEnablePref.isChecked()) {
            String summaryStr = ScheduleHelper.getScheduleSummary(getActivity().getApplicationContext());
            scheduleEnablePref.setSummary(summaryStr);
            // The list value is parsed as an int, so every entry value of this list must be a
            // numeric string or parseInt throws.
            String summaryStr2= ScheduleHelper.getIntervalSummary(Integer.parseInt(scheduleSettingPref.getValue()));
            scheduleSettingPref.setSummary(summaryStr2);
        } else {
            String summaryStr = ScheduleHelper.getIntervalSummary(-1);
            scheduleSettingPref.setSummary(summaryStr);
        }
    }

    /**
     * Runs updateSavEngineSummary as a Runnable so the receiver can post it to the activity's UI
     * thread, where preference summaries are changed.
     */
    final class SummaryUpdateRunnable implements Runnable{
        @Override
        public void run() {
            updateSavEngineSummary();
        }
    }
    /**
     * Returning false rejects the new value, so a checkbox stays unchecked while permission is
     * requested; the permission callback then sets it directly.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {

        if(preference.getKey().equals(SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING.toString())) {
            // Only when observer is enabled check permission. Disabling
            // should always work
            if(o.equals(true)) {
                if (!observerPermissionCheck.isGranted(getActivity())) {
                    SmSecTrace.logWarning("StorageObserver", "Missing STORAGE runtime-permission, observer not started");
                    observerPermissionCheck.check(getActivity());
                    return false;
                } else {
                    // The observer starts only when the permission is already granted; otherwise
                    // the method returns false above and the observer is not started.
                    SdCardObserverTask.startObserver();
                }
            } else {
                // Stopping needs no permission, so turning the observer off is always accepted.
                SdCardObserverTask.stopObserver();
            }
        } else if(preference.getKey().equals(SmSecPreferences.Preferences.PREF_SCANNER_ON_INSTALL_SCAN_NOTIFICATION.toString())) {
            // Remember that the on-install scan notification setting was changed
            SmSecPreferences.getInstance(getActivity()).setBooleanPref(Preferences.PREF_CHANGE_ON_INSTALL_SCAN_NOTIFICATION_FLAG, true);
        } else {
            // Any other preference routed here, which is the SD card scan option, is enabled only
            // when storage permission is already granted. Disabling should always work.
            if (o.equals(true) && !sdCardPermissionCheck.isGranted(getActivity())) {
                // check asks for the permission; the answer arrives in onRequestPermissionsResult
                // with request code 102.
                sdCardPermissionCheck.check(getActivity());
                return false;
            }
        }
        // All routed changes that reach this point are accepted.
        return true;
    }

    /**
     * Request codes 102 and 103 are the ones passed to the two RuntimePermissionCheck constructors
     * in onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        //properly supports runtime-permissions only on Api 23 and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (requestCode == 102) {
                if(sdCardPermissionCheck.handlePermissionResult(getContext(), requestCode, permissions, grantResults)) {
                    // Permission granted, so the preference in shared_prefs can be set to true
                    SmSecPreferences.getInstance(getContext()).setBooleanPref(Preferences.PREF_SCANNER_SCAN_SDCARD, true);

                    // And the value displayed in the preferences will be updated
                    CheckBoxPreference cBoxPref = (CheckBoxPreference) getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD.toString());
                    // setChecked ticks the box that was left unchecked when onPreferenceChange
                    // returned false.
                    cBoxPref.setChecked(true);

                } else {
                    // Permission not granted, the value in shared_prefs is set to false
                    SmSecPreferences.getInstance(getContext()).setBooleanPref(Preferences.PREF_SCANNER_SCAN_SDCARD, false);
                }
            }

            // A separate if rather than else-if, but the codes differ, so at most one branch runs
            // per result.
            if(requestCode == 103) {
                if(observerPermissionCheck.handlePermissionResult(getContext(), requestCode, permissions, grantResults)) {
                    // Permission granted, so the preference in shared_prefs can be set to true
                    SmSecPreferences.getInstance(getContext()).setBooleanPref(Preferences.PREF_STORAGE_OBSERVER_SETTING, true);

                    // And the value displayed in the preferences will be updated
                    CheckBoxPreference cBoxPref = (CheckBoxPreference) getPreferenceScreen().findPreference(SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING.toString());
                    // Only the stored flag and checkbox are updated here; setChecked does not
                    // invoke onPreferenceChange, so SdCardObserverTask.startObserver is not called
                    // from this path.
                    cBoxPref.setChecked(true);

                } else {
                    // Permission not granted, the value in shared_prefs is set to false
                    SmSecPreferences.getInstance(getContext()).setBooleanPref(Preferences.PREF_STORAGE_OBSERVER_SETTING, false);
                }
            }
        }
    }

    /**
     * Required by PreferenceFragmentCompat; left empty because onCreate adds the preferences after
     * super.onCreate has set up the preference manager.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    /**
     * Refreshes the engine version and last update summaries when the update-finished action is
     * received, but only while the fragment is attached to an activity.
     */
    public class VdlUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if("com.dalvavio.smsec.vdlupdate.finished".equals(intent.getAction())) {
                // getActivity returns null once the fragment is detached; the refresh is then
                // skipped, since it would need the activity for formatting and the UI thread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new SummaryUpdateRunnable());
                }
            }
        }
    }
}
