/*
 * Routes settings messages into SmSecPreferences and into background work. handleMessage first
 * checks the managed flag. When managed, a set request goes to a SettingsWorker thread and is
 * acknowledged at once, while a get request is answered synchronously by getSetting. When
 * unmanaged, only a user allow-list set is accepted. executeSetting switches on the
 * SettingsMessageType, casts the parameter to the type each case expects and writes the mapped
 * preference; some cases also restart web filtering, reschedule scans, toggle storage observing or
 * submit allow-list tasks to the shared TaskPriorityThreadPoolExecutor.
 */
package com.dalvavio.smsec.plugin.management;

import android.content.Context;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageReceiver;
import com.dalvavio.communication.Response;
import com.dalvavio.communication.exception.SCFUnsupportedException;
import com.dalvavio.communication.exception.SCFWrongParameterException;
import com.dalvavio.smsec.communication.GetSettingsMessage;
import com.dalvavio.smsec.communication.OnlineScanMode;
import com.dalvavio.smsec.communication.SetSettingsMessage;
import com.dalvavio.smsec.communication.SettingsMessageType;
import com.dalvavio.smsec.communication.SmSecInterfaceVersion;
import com.dalvavio.smsec.communication.WebFilterMode;
import com.dalvavio.smsec.communication.WebFilterModeNew;
import com.dalvavio.smsec.communication.exception.SmSecNotManagedException;
import com.dalvavio.smsec.communication.scan.ScheduledScanMode;
import com.dalvavio.smsec.core.datastore.DataStore.AllowListEntryOriginator;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import logging.TraceLog;
import app.protection.JalbeRexManager;
import com.dalvavio.smsec.plugin.scanner.scheduled.ScheduledScanManager;
import app.protection.AddToAllowListTask;
import app.scan2.AllowListResetTask;
import app.scan2.AllowListUpdateTask;
import app.scan2.RemoveFromListTask;
import com.dalvavio.smsec.plugin.scanner.threading.SdCardObserverTask;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterServiceStarter;
import com.dalvavio.smsec.threading.TaskPriorityThreadPoolExecutor;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener class to handle settings messages
 */
public class SettingsBroadCastReceiver extends MessageReceiver {

    /**
     * Handle the given SetSettingsMessage
     *
     * @param context The context of this broadcast receiver.
     * @param message The SetSettingsMessage to handle.
     *
     * @return        The Response to the request
     */
    private Response executeSetting(Context context, Message message) {
        // The Response built here goes back to SettingsWorker.run, which ignores it, so the sender
        // only ever sees the immediate acknowledgement returned by handleMessage.
        SmSecPreferences pref = SmSecPreferences.getInstance(context);

        // The message type must be a SettingsMessageType; any other type makes this cast throw
        // inside the worker thread.
        SettingsMessageType type = (SettingsMessageType)message.getMessageType();
        switch (type) {

            case SCAN_SYSTEM_APPS:
            case SCAN_SDCARD:
            case VERBOSE_TRACING:
            case ON_INSTALL_SCAN_NOTIFICATION:
                // For these toggles the parameter must be a Boolean: a null throws on unboxing and
                // another type throws on the cast. The reported success is whatever putBoolean
                // returns, with no error object.
                boolean value = (Boolean) message.getParameter();
                return new Response(pref.putBoolean(ManagementPrefs.getPreference(type), value), null);
            case PUA_DETECTION:
                value = (Boolean) message.getParameter();
                return new Response(pref.putBoolean(ManagementPrefs.getPreference(type), value), null);
            case APP_REPUTATION:
                try {
                    // The reputation level arrives as a numeric string; a failed cast or parse
                    // lands in the catch below and is reported as a wrong parameter.
                    int liveprotection = Integer.parseInt((String)message.getParameter());

                    // Any positive level turns the flag on. For example "2" stores mode 2 and
                    // true, while "0" or "-1" stores that mode and false.
                    boolean state = liveprotection > 0;

                    // The mode is written before the flag, but only the flag write decides the
                    // reported success.
                    pref.putInt(Preferences.PREF_LIVE_PROTECTION_MODE, liveprotection);
                    return new Response(pref.putBoolean(ManagementPrefs.getPreference(type), state), null);
                }
                catch (Exception e) {
                    return new Response(false, new SCFWrongParameterException());
                }
            case IGNORING_APPS_ALLOWED:
                value = (Boolean) message.getParameter();
                return setIgnoringAppsAllowed(context, value);
            case PREF_STORAGE_OBSERVER:
                value = (Boolean) message.getParameter();
                // The preference is written before observing is started or stopped, and the
                // response reflects only that write.
                Response resp = new Response(pref.putBoolean(ManagementPrefs.getPreference(type), value), null);
                if (value)
                    SdCardObserverTask.startObserving();
                else
                    SdCardObserverTask.stopObserving();

                return resp;
            // Accepted without storing anything.
            case ON_INSTALL_SCAN:
                return new Response(true, null);
            // Nothing is stored; the reply always carries ALWAYS as its second value.
            case ONLINE_SCAN_MODE:
                return new Response(true, OnlineScanMode.ALWAYS.toString());
            case SCHEDULED_SCAN_MODE:
                ScheduledScanMode schedMode = (ScheduledScanMode) message.getParameter();
                boolean newvalue;
                // NEVER only turns the scheduled-scan flag off; the stored schedule string and
                // start time stay as they were.
                if (schedMode == ScheduledScanMode.NEVER) {
                    newvalue = pref.putBoolean(ManagementPrefs.getPreference(type), false);
                } else {
                    // The && short-circuits, so if the flag write fails the schedule string is not
                    // written and the result is false.
                    newvalue = pref.putBoolean(ManagementPrefs.getPreference(type), true)
                            && pref.putString(Preferences.PREF_SCHEDULE_SETTING, schedMode.toString());

                    // The mode's value is made non-negative before it is used as the interval for
                    // computing the next start time.
                    long interval = Math.abs((long) schedMode.getValue());
                    ScheduledScanManager.getInstance().saveStartTime(context, ScheduledScanManager.computeStartTime(interval));
                }

                // Rescheduling runs on both branches, so the scan manager picks up either the
                // cleared flag or the new start time.
                ScheduledScanManager.getInstance().rescheduleScan(context);

                return new Response(newvalue, null);
            case WEB_FILTER_MODE: {
                WebFilterMode mode = (WebFilterMode) message.getParameter();
                return setWebFilterMode(context, type, mode);
            }
            case WEB_FILTER_ADULT_MODE:
            case WEB_FILTER_ALCOHOL_MODE:
            case WEB_FILTER_CRIME_MODE:
            case WEB_FILTER_GAMBLING_MODE:
            case WEB_FILTER_HACKING_MODE:
            case WEB_FILTER_DRUGS_MODE:
            case WEB_FILTER_HATE_MODE:
            case WEB_FILTER_PHISHING_MODE:
            case WEB_FILTER_SPAM_MODE:
            case WEB_FILTER_SPYWARE_MODE:
            case WEB_FILTER_TASTELESS_MODE:
            case WEB_FILTER_VIOLENCE_MODE:
            case WEB_FILTER_WEAPONS_MODE:
            case WEB_FILTER_PROXY:
                // Each category takes a WebFilterModeNew and is written to the preference that
                // ManagementPrefs maps for that type.
                WebFilterModeNew webfiltermode = (WebFilterModeNew) message.getParameter();
                return setWebFilterModeNew(context, type, webfiltermode);
            case WEB_FILTER_WHITELIST:
            case WEB_FILTER_BLACKLIST: {
                String filterList = (String) message.getParameter();
                return setWebFilterString(context, type, filterList);
            }
            // The parameter is a "fingerprint;userId" string, and the entry is removed rather than
            // added.
            case APP_SMC_INSTALLED_ALLOW_LIST: {
                String allowListEntry = (String) message.getParameter();
                return setSmcInstalledAllowList(context, allowListEntry);
            }
            case APP_USER_ALLOW_LIST: {
                String allowListEntry = (String) message.getParameter();
                return setUserAllowList(context, allowListEntry);
            }
            // Both lists arrive as a JSON string and differ only in the originator recorded with
            // their entries.
            case APP_ADMIN_ALLOW_LIST:
            case APP_SYSTEM_ALLOW_LIST: {
                String jsonArray = (String) message.getParameter();
                return setAdminOrSystemAllowList(context, type, jsonArray);
            }
            // True starts JalbeRexManager and false stops it; nothing is written to preferences
            // here.
            case PROTECT_SMC:
                Boolean protectState = (Boolean) message.getParameter();
                if (protectState) {
                    JalbeRexManager.start(context);
                } else {
                    JalbeRexManager.stop(context);
                }
                return null;
        }

        // Types with no case above end here with a wrong-parameter response.
        return new Response(false, new SCFWrongParameterException());
    }

    /**
     * Runs the handling of a settings message in a separate thread. Also used by SettingsBroadCastReceiver2.
     */
    protected class SettingsWorker extends Thread {

        /**
         * Captured on the caller's thread so that run can process the message after handleMessage
         * has already returned.
         */
        private final Context mContext;
        private final Message mMessage;

        public SettingsWorker(Context context, Message message) {
            mContext = context;
            mMessage = message;
        }

        @Override
        public void run() {
            // Names the thread before the setting is applied.
            setName(SettingsWorker.class.getSimpleName());
            executeSetting(mContext, mMessage);
        }
    }

    @Override
    protected Response handleMessage(Context context, Message message) throws Exception {
        // The flag written by SmcManagementBroadCastReceiver through ManagementPrefs gates every
        // request except user allow-list additions.
        if (ManagementPrefs.isManaged(context)) {
            // The true returned below means only that the work was handed to a new thread, not
            // that the setting was stored.
            if (message instanceof SetSettingsMessage) {
                // execute the incoming message asynchronously
                new SettingsWorker(context, message).start();

                // Return positive result immediately
                return new Response(true, null);
            } else if (message instanceof GetSettingsMessage) {
                return getSetting(context, message);
            }
    
            // A message that is neither a set nor a get request is rejected as unsupported.
            return new Response(false, new SCFUnsupportedException());
        } else {
            // allow setting of user allow list message when the SMC is unmanaged
            if (message instanceof SetSettingsMessage && ((SettingsMessageType)message.getMessageType()) == SettingsMessageType.APP_USER_ALLOW_LIST) {
                // This call runs synchronously, not on a worker thread. Like every other call to
                // setUserAllowList, it replies true.
                return setUserAllowList(context, (String) message.getParameter());
            } else {
                return new Response(false, new SmSecNotManagedException());
            }
        }
    }

    @Override
    protected int getVersion() {
        // The version this receiver reports; supportsVersion accepts whatever
        // SmSecInterfaceVersion lists.
        return 1;
    }

    @Override
    protected boolean supportsVersion(int version) {
        return SmSecInterfaceVersion.containsVersion(version);
    }

    /**
     * Modify the web filter mode
     *
     * @param context A context
     * @param type	  The settingsmessage type
     * @param mode    The new web filter mode
     *
     * @return The result of the operation
     */
    private Response setWebFilterMode(Context context, SettingsMessageType type, WebFilterMode mode) {
        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        Preferences setting = ManagementPrefs.getPreference(type);
        // The stored string is mapped back to a mode, so a request that changes nothing returns
        // success without a write or a service restart.
        WebFilterMode value = WebFilterMode.getMode(pref.getString(setting));
        if (value.equals(mode)) {
            return new Response(true, null);
        } else {
            Response response = new Response(pref.putString(setting, mode.toString()), null);
            // The filtering service is started after the write whether or not the write succeeded,
            // so it starts against whatever value is now stored.
            WebFilterServiceStarter.startWebFilteringService(context);
            return response;
        }
    }

    /**
     * Modify the web filter mode
     *
     * @param context A context
     * @param wfmn    The new web filter mode
     *
     * @return The result of the operation
     */
    private Response setWebFilterModeNew(Context context, SettingsMessageType type, WebFilterModeNew wfmn) {
        // Same compare-then-write flow as setWebFilterMode, but it maps stored strings through
        // WebFilterModeNew for the per-category settings.
        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        Preferences setting = ManagementPrefs.getPreference(type);
        WebFilterModeNew value = WebFilterModeNew.getMode(pref.getString(setting));
        if (value.equals(wfmn)) {
            return new Response(true, null);
        } else {

            Response response = new Response(pref.putString(setting, wfmn.toString()), null);
            WebFilterServiceStarter.startWebFilteringService(context);
            return response;
        }

    }


    /**
     * Writes the flag and submits a reset of USER-originated allow-list entries only when the
     * value changes from true to false. Setting false again, or setting true, submits nothing.
     */
    private Response setIgnoringAppsAllowed(Context context, boolean allowed) {

        Preferences setting = ManagementPrefs.getPreference(SettingsMessageType.IGNORING_APPS_ALLOWED);

        SmSecPreferences pref = SmSecPreferences.getInstance(context);

        boolean oldValue = pref.getBoolean(setting);

    	// The old value was read before this write so that the true-to-false transition can be
    	// detected.
    	boolean success = pref.putBoolean(setting, allowed);

        if(allowed == false && allowed != oldValue)
        {
            // reload user allow list
            TaskPriorityThreadPoolExecutor.getInstance().submit(new AllowListResetTask(AllowListEntryOriginator.USER));
        }

        return new Response(success, null);
	}

    // Expects "fingerprint;userId"
    protected Response setUserAllowList(Context context, String value) {
        // For example "abc;10" submits AddToAllowListTask("abc", 10). Null, "abc;" (split drops
        // the empty tail, leaving one part), "a;b;c" or a non-numeric id such as "abc;x" submit
        // nothing. The reply is true in every case, so callers cannot detect a rejected entry.
        if (value != null) {
            String [] content = value.split(";");
            if (content.length == 2) {
                try {
                    int useridInt = Integer.parseInt(content[1]);
                    TaskPriorityThreadPoolExecutor.getInstance().submit(new AddToAllowListTask(content[0], useridInt));
                } catch (NumberFormatException e) {
                    TraceLog.logErrorWithThrowable("Cannot handle userAllowList",  e);
                }
            }
        }
        return new Response(true, null);
    }

    private Response setAdminOrSystemAllowList(final Context context,final SettingsMessageType type,final String jsonArray)
    {
        // Defaults to SMC_ADMIN; only APP_SYSTEM_ALLOW_LIST switches to SMC_SYSTEM.
        AllowListEntryOriginator origin = AllowListEntryOriginator.SMC_ADMIN;

        if(type == SettingsMessageType.APP_SYSTEM_ALLOW_LIST)
        {
            origin = AllowListEntryOriginator.SMC_SYSTEM;
        }

        if(jsonArray != null)
        {
            // The JSON is parsed on this thread, and only the resulting set goes to the background
            // update task. A failed parse yields an empty or partial set, which is still
            // submitted.
            TaskPriorityThreadPoolExecutor.getInstance().submit(new AllowListUpdateTask(parseFingerprints(jsonArray),origin));
        }

        return new Response(true, null);
    }

    /**
     * Expects an object such as {"fingerprints":[{"identifier":"a"},{"identifier":"b"}]} and
     * returns {"a","b"}. Duplicates collapse in the set, and null or empty input returns an empty
     * set.
     */
    private static Set<String> parseFingerprints( String fingerprints) {
        Set<String> fingerprintSet = new HashSet<>();

        if (fingerprints != null && fingerprints.length() != 0) {

            // Restore escaped quotes
            String jsonAllowList = fingerprints.replace("&quot", "\"");

            try
            {
                JSONObject jsonObj = new JSONObject(jsonAllowList);
                JSONArray fingerprintsArray = jsonObj.getJSONArray("fingerprints");
                // A JSONException at any element, such as a missing "identifier", stops the loop
                // but keeps the identifiers already added, so a partial set can be returned.
                for(int i =0; i < fingerprintsArray.length(); i++)
                {
                    JSONObject fingerprintObj = fingerprintsArray.getJSONObject(i);
                    String fingerprint = fingerprintObj.getString("identifier");
                    fingerprintSet.add(fingerprint);
                    TraceLog.logInfo("Add to admin allow list: " + fingerprint);
                }
            }
            catch(JSONException ex)
            {
                TraceLog.logWarn("JSON: " + jsonAllowList);
                TraceLog.logWarn("Cannot decode allow list fingerprints from JSON. ");
            }
        }

        return fingerprintSet;
    }


	/**
	 * Compares the stored string with the new value and, as the mode setters do, writes and
	 * restarts web filtering only when the value differs.
	 */
	private Response setWebFilterString(Context context, SettingsMessageType type, String value) {
        SmSecPreferences pref = SmSecPreferences.getInstance(context);
        Preferences setting = ManagementPrefs.getPreference(type);
        if (pref.getString(setting).equals(value)) {
            return new Response(true, null);
        } else {
            Response response = new Response(pref.putString(setting, value), null);
            WebFilterServiceStarter.startWebFilteringService(context);
            return response;
        }
    }

    /**
     * Answers synchronously and puts the current value in the Response's second field; the boolean
     * and mode settings fall back to a default resource carried by each preference key.
     */
    protected Response getSetting(Context context, Message message) {
        SmSecPreferences pref = SmSecPreferences.getInstance(context);

        SettingsMessageType type = (SettingsMessageType)message.getMessageType();
        switch (type) {
            case SCAN_SYSTEM_APPS:
            case SCAN_SDCARD:
            case VERBOSE_TRACING:
            case ON_INSTALL_SCAN_NOTIFICATION:
            case PUA_DETECTION:
            case APP_REPUTATION:
            case IGNORING_APPS_ALLOWED:
            case PREF_STORAGE_OBSERVER:
            case ON_INSTALL_SCAN:
                Preferences pref_key = ManagementPrefs.getPreference(type);
                // The default comes from a boolean resource id held by the preference key, so
                // every key in this group needs one.
                boolean defaultb = context.getResources().getBoolean(pref_key.getDefValueResId());
                boolean value = pref.getBoolean(pref_key, defaultb);
                return new Response(true, value);
            case ONLINE_SCAN_MODE:
                pref_key = ManagementPrefs.getPreference(type);
                String onlinemode = context.getResources().getString(pref_key.getDefValueResId());
                String onlinevalue = pref.getString(pref_key, onlinemode);
                return new Response(true, OnlineScanMode.getMode(onlinevalue));

            case SCHEDULED_SCAN_MODE:
                pref_key = ManagementPrefs.getPreference(type);
                defaultb = context.getResources().getBoolean(pref_key.getDefValueResId());

                boolean enabled = pref.getBoolean(pref_key, defaultb);

                // A disabled schedule reports NEVER whatever schedule string is stored, which
                // matches how executeSetting disables it.
                if (enabled == false) {
                    return new Response(true, ScheduledScanMode.NEVER);
                } else {
                    // When scheduling is enabled, the schedule string falls back to its own
                    // resource default before it is mapped to a mode.
                    String scanvalue = context.getResources().getString(Preferences.PREF_SCHEDULE_SETTING.getDefValueResId());
                    scanvalue = pref.getString(Preferences.PREF_SCHEDULE_SETTING, scanvalue);
                    ScheduledScanMode mode = ScheduledScanMode.getMode(scanvalue);
                    return new Response(true, mode);
                }
            case WEB_FILTER_MODE:
            case WEB_FILTER_ADULT_MODE:
            case WEB_FILTER_ALCOHOL_MODE:
            case WEB_FILTER_CRIME_MODE:
            case WEB_FILTER_GAMBLING_MODE:
            case WEB_FILTER_HACKING_MODE:
            case WEB_FILTER_DRUGS_MODE:
            case WEB_FILTER_HATE_MODE:
            case WEB_FILTER_PHISHING_MODE:
            case WEB_FILTER_SPAM_MODE:
            case WEB_FILTER_SPYWARE_MODE:
            case WEB_FILTER_TASTELESS_MODE:
            case WEB_FILTER_VIOLENCE_MODE:
            case WEB_FILTER_WEAPONS_MODE:
            case WEB_FILTER_PROXY:
                // Every web filter setting here, including the per-category ones, is read back
                // through WebFilterMode.getMode.
                Preferences setting = ManagementPrefs.getPreference(type);
                WebFilterMode webfiltermode = WebFilterMode.getMode(pref.getString(setting));
                return new Response(true, webfiltermode);
            case WEB_FILTER_WHITELIST:
            case WEB_FILTER_BLACKLIST: {
                Preferences webfilterpreferencesetting = ManagementPrefs.getPreference(type);
            	// The lists are returned as their raw stored string.
            	return new Response(true, pref.getString(webfilterpreferencesetting));
            }
        }
        // Types with no readable setting here, such as the allow lists or PROTECT_SMC, get a
        // wrong-parameter response.
        return new Response(false, new SCFWrongParameterException());
    }

	/**
	 * Takes the same "fingerprint;userId" form as setUserAllowList but ignores the user id and
	 * removes the fingerprint. For example "abc;10" submits RemoveFromListTask for ["abc"]; any
	 * other shape submits nothing, and the reply is always true.
	 */
	private Response setSmcInstalledAllowList(Context context, String value) {
        if (value != null) {
            String [] content = value.split(";");
            if (content.length == 2) {
                try {
                    TaskPriorityThreadPoolExecutor.getInstance().submit(new RemoveFromListTask(java.util.Collections.singletonList(content[0])));
                } catch (NumberFormatException e) {
                    TraceLog.logErrorWithThrowable("Cannot handle userAllowList",  e);
                }
            }
        }
        return new Response(true, null);
    }
}
