/*
 * Collects the app's settings for the selected feature areas into one JSON string for a backup.
 * buildSettingsJson calls one private builder per area. Each builder reads preferences (falling
 * back to resource defaults), OTP accounts or data store cursors, and returns an org.json value. A
 * JSONException in one area is caught, logged and recorded in failedFlags, and the other areas are
 * still written. Callers read that record afterwards through takeFailedFlags, which also resets
 * it.
 */
package com.dalvavio.smsec.migration;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.plugin.jalberex.ConfigContainer;
import com.dalvavio.smsec.plugin.scanner.gui.allowlist.AllowListAppItem;
import com.dalvavio.smsec.plugin.webfiltering.SupportedBrowser;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCategories;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import app.protection.ZaldeTraConfig;
import linkchecker.LinkCheckerSettings;
import account.OtpAccount;
import logging.TraceLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds backup JSON strings
 */
public class BackupDataCollector {

    /**
     * Source of preferences, resources, the data store and OTP accounts for every builder.
     */
    private Context context;

    /**
     * Areas whose section threw during the latest buildSettingsJson; null until that method or
     * clearFailedFlags has run once.
     */
    private EnumSet<BackupConstants.Flag> failedFlags;

    public BackupDataCollector(Context context) {
        this.context = context;
    }

    /**
     * The app protection section is serialized with Gson and re-parsed, so it can sit in the
     * org.json tree. The stored mode int is converted through JalbeRexMode.getMode.
     */
    private JSONObject buildJalbeRexJson() throws JSONException {
        ConfigContainer cc = new ConfigContainer();
        // set app protection mode
        int mode = SmSecPreferences.getInstance(context).getInt(Preferences.PREF_APP_PROTECT_MODE);
        cc.setJalbeRexMode(JalbeRexMode.getMode(mode));
        // set protect sms sec config
        cc.setProtectSMSec(SmSecPreferences.getInstance(context).getBoolean(Preferences.PREF_APP_PROTECT_SMSEC_CONFIG));
        // set grace period
        cc.setGracePeriod(SmSecPreferences.getInstance(context).getInt(Preferences.PREF_APP_PROTECTED_GRACEPERIOD));

        // create app list
        String appList = SmSecPreferences.getInstance(context).getString(Preferences.PREF_APP_PROTECT_APPS);
        // The protected apps are kept as one string preference and parsed into a list here.
        cc.addAppList(ZaldeTraConfig.parseAppList(appList));

        // create JSONObject
        String json = new Gson().toJson(cc);
        // The keys of this section are whatever Gson produces for ConfigContainer's fields, not
        // preference keys.
        return new JSONObject(json);
    }

    private boolean getBooleanPreference(Preferences key) {
        // Reads a boolean preference, falling back to the boolean resource that the key names as
        // its default.
        return SmSecPreferences.getInstance(context).getBoolean(key, context.getResources().getBoolean(key.getDefValueResId()));
    }

    /**
     * Holds the online update mode string and the tracking switch, each under its preference key
     * and defaulted from resources.
     */
    private JSONObject buildGeneralJson() throws JSONException {
        JSONObject object = new JSONObject();

        String sxlMode = SmSecPreferences.getInstance(context).getString(Preferences.PREF_SAV_ONLINE_UPDATE_MODE, context.getResources().getString(Preferences.PREF_SAV_ONLINE_UPDATE_MODE.getDefValueResId()));
        boolean tracking = SmSecPreferences.getInstance(context).getBoolean(Preferences.PREF_TRACKING_ENABLED, context.getResources().getBoolean(Preferences.PREF_TRACKING_ENABLED.getDefValueResId()));

        object.put(Preferences.PREF_SAV_ONLINE_UPDATE_MODE.getKey(), sxlMode);
        object.put(Preferences.PREF_TRACKING_ENABLED.getKey(), tracking);

        return object;
    }

    /**
     * Always writes "lcEnabled"; the browser entry below is optional.
     */
    private JSONObject buildLinkCheckerJson() throws JSONException {
        JSONObject object = new JSONObject();

        object.put("lcEnabled", LinkCheckerSettings.isEnabled(context));

        SupportedBrowser preferredBrowser = LinkCheckerSettings.getBrowser(context);
        // With no preferred browser, the defBrowserPackage key is left out entirely rather than
        // written as null.
        if (preferredBrowser != null) {
            object.put("defBrowserPackage", preferredBrowser.getPackageName());
        }

        return object;
    }

    /**
     * Returns long value from the preferences
     * @param key the key for the value.
     * @return actual stored value or default value.
     */
    private long getLongPreference(Preferences key) {
        // The default comes from a string resource parsed as a long. A non-numeric resource throws
        // NumberFormatException, which the JSONException handlers in buildSettingsJson do not
        // catch.
        return SmSecPreferences.getInstance(context).getLong(key, Long.parseLong(context.getResources().getString(key.getDefValueResId())));
    }

    /**
     * Produces {"entries":[{"configString":…,"color":…},…]}, one element per account name that
     * loads. Names whose load returns null are skipped, and an account list with no names gives an
     * empty array.
     */
    private JSONObject buildOtpJson() throws JSONException {
        // Build Json String from array of otp configstrings
        String accountNames[] = OtpAccount.getAccountNames(context);

        JSONArray objectArray = new JSONArray();

        for (String s : accountNames) {

            JSONObject otpObject = new JSONObject();

            OtpAccount otpAcc = OtpAccount.load(context, s);

            if (otpAcc != null) {
                otpObject.put("configString", otpAcc.toUri());
                otpObject.put("color", otpAcc.getColor().getColor());
                objectArray.put(otpObject);
            }
        }

        JSONObject obj = new JSONObject();
        obj.put("entries", objectArray);

        return obj;
    }

    /**
     * Builds a JSON array with the user's allow list entries.
     *
     * @return JSON array of the entries in the allow list.
     */
    private JSONArray buildAllowListJson() throws JSONException {

        // Only rows whose originator is the user are exported. Each becomes an AllowListAppItem,
        // and rows for which create returns null are dropped.
        ArrayList<AllowListAppItem> allowList = new ArrayList<>();

        // try-with-resources closes the cursor even when reading a row throws.
        try (Cursor cursor = DataStore.getInstance(context).getAllowList()) {

            // getColumnIndex returns -1 for a missing column, so these names must match the
            // allow-list table.
            int columnPackage = cursor.getColumnIndex("packagename");
            int columnOriginator = cursor.getColumnIndex("originator");
            int columnThreatType = cursor.getColumnIndex("threatType");

            while (cursor.moveToNext()) {
                String packageName = cursor.getString(columnPackage);
                DataStore.AllowListEntryOriginator originator = DataStore.AllowListEntryOriginator
                        .getOriginator(cursor.getInt(columnOriginator));
                int threatType = cursor.getInt(columnThreatType);

                if (originator == DataStore.AllowListEntryOriginator.USER ) {
                    AllowListAppItem object = AllowListAppItem
                            .create(context, packageName, threatType, originator);
                    if (object != null) {
                        allowList.add(object);
                    }
                }
            }
        }

        // JSONArray has no constructor that directly accepts GSON JsonArray.
        // Use workaround with GSON's built-in toJson.
        Type collectionType = new TypeToken<List<AllowListAppItem>>() {}.getType();
        // The exclusion strategy keeps Gson from serializing Context fields held by the items, and
        // the type token keeps the list's element type for serialization.
        String allowListString = (new GsonBuilder())
                .setExclusionStrategies(new ContextFieldExclusionStrategy())
                .create()
                .toJson(allowList, collectionType);

        // Re-parsing gives an org.json array of the same items; Gson output that org.json cannot
        // parse throws JSONException here.
        return new JSONArray(allowListString);
    }


    /**
     * Writes nine scanner-related preferences under their preference keys, plus an "allowlist"
     * array of user allow-list entries. A JSONException from the allow list fails the whole
     * scanner section.
     */
    private JSONObject buildScannerJson() throws JSONException {
        JSONObject object = new JSONObject();

        boolean schedulerEnabled = getBooleanPreference(Preferences.PREF_SCHEDULE_ENABLE);
        String scheduleSetting = getStringPreference(Preferences.PREF_SCHEDULE_SETTING);
        Long scheduleStartTime = getLongPreference(Preferences.PREF_SCHEDULE_START_TIME);
        boolean scanSystemApps = getBooleanPreference(Preferences.PREF_SCANNER_SCAN_SYSTEM_APPS);
        boolean scanMedium = getBooleanPreference(Preferences.PREF_SCANNER_SCAN_SDCARD);
        boolean scanPUA = getBooleanPreference(Preferences.PREF_SCANNER_SCAN_PUA);
        boolean blockNewApps = getBooleanPreference(Preferences.PREF_APP_PROTECT_ONLY_TRUSTED);
        boolean onInstallScan = getBooleanPreference(Preferences.PREF_SCANNER_ON_INSTALL_SCAN_NOTIFICATION);
        boolean autoScanApps = getBooleanPreference(Preferences.PREF_STORAGE_OBSERVER_SETTING);

        object.put(Preferences.PREF_SCHEDULE_ENABLE.getKey(), schedulerEnabled);
        object.put(Preferences.PREF_SCHEDULE_SETTING.getKey(), scheduleSetting);
        object.put(Preferences.PREF_SCHEDULE_START_TIME.getKey(), scheduleStartTime);
        object.put(Preferences.PREF_SCANNER_SCAN_SYSTEM_APPS.getKey(), scanSystemApps);
        object.put(Preferences.PREF_SCANNER_SCAN_SDCARD.getKey(), scanMedium);
        object.put(Preferences.PREF_SCANNER_SCAN_PUA.getKey(), scanPUA);
        object.put(Preferences.PREF_APP_PROTECT_ONLY_TRUSTED.getKey(), blockNewApps);
        object.put(Preferences.PREF_SCANNER_ON_INSTALL_SCAN_NOTIFICATION.getKey(), onInstallScan);
        object.put(Preferences.PREF_STORAGE_OBSERVER_SETTING.getKey(), autoScanApps);

        object.put("allowlist", buildAllowListJson());

        return object;
    }

    private String getStringPreference(Preferences key) {
        return SmSecPreferences.getInstance(context).getString(key, context.getResources().getString(key.getDefValueResId()));
    }

    /**
     * Builds the web filtering settings and the ignored URLs as JSON.
     *
     * @return JSON representation of (key --> value) pairs of the web filtering settings
     */
    private JSONObject buildWebFilteringJson() throws JSONException {

        SmSecPreferences preferences = SmSecPreferences.getInstance(context);

        JSONObject object = new JSONObject();

        // One entry per web filter category, each keyed by that category's preference and
        // defaulting to the category's string resource.
        for (WebFilterCategories category : WebFilterCategories.values()) {
            String key = category.getPreference().getKey();
            String value = preferences.getString(category.getPreference(), context.getString(category.getPreference().getDefValueResId()));
            object.put(key, value);
        }

        // add web filtering mode
        putStringPreference(Preferences.PREF_WEBFILTERING_MODE, object);

        // add on-off switches
        putBooleanPreference(Preferences.PREF_WEB_FILTERING_ENABLED, object);
        putBooleanPreference(Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED, object);
        putBooleanPreference(Preferences.PREF_NO_ACCESSIBILITY_SERVICE, object);
        putBooleanPreference(Preferences.PREF_WEB_FILTERING_NOTIFICATION_ENABLED, object);

        JSONArray jsonArray = new JSONArray();

        // Each ignored URL row becomes an object with "url", "category" and "risklevel", the last
        // two as stored ints. All of them go under "ignored_urls_sxl4".
        try (Cursor cursor = DataStore.getInstance(context).getUrlIgnoreList()) {

            int columnUrl = cursor.getColumnIndex(DataStore.TableColumn.URL.toString());
            int columnCategory = cursor.getColumnIndex(DataStore.TableColumn.CATEGORY.toString());
            int columnRisk = cursor.getColumnIndex(DataStore.TableColumn.RISKLEVEL.toString());

            while (cursor.moveToNext()) {

                JSONObject jsonObject = new JSONObject();

                String url = cursor.getString(columnUrl);
                int category = cursor.getInt(columnCategory);
                int riskLevel = cursor.getInt(columnRisk);

                jsonObject.put("url", url);
                jsonObject.put("category", category);
                jsonObject.put("risklevel", riskLevel);

                jsonArray.put(jsonObject);
            }
        }

        object.put("ignored_urls_sxl4", jsonArray);

        return object;
    }

    private JSONObject buildWifiSecurityJson() throws JSONException {
        JSONObject object = new JSONObject();

        // Two switches, network security and background scans, each under its preference key.
        putBooleanPreference(Preferences.PREF_NETWORK_SECURITY_ENABLED, object);
        putBooleanPreference(Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED, object);

        return object;
    }

    /**
     * Reads a boolean preference with its resource default and stores it under the preference's
     * own key.
     */
    private void putBooleanPreference(Preferences key, JSONObject object) throws JSONException {
        boolean value = getBooleanPreference(key);
        object.put(key.getKey(), value);
    }

    /**
     * String counterpart of putBooleanPreference.
     */
    private void putStringPreference(Preferences key, JSONObject object) throws JSONException {
        String value = getStringPreference(key);
        object.put(key.getKey(), value);
    }

    /**
     * Builds the settings JSON for the selected feature areas.
     *
     * @return JSON string.
     */
    public String buildSettingsJson(EnumSet<BackupConstants.Flag> flags) {

        // Each area has its own try block, so a JSONException only removes that area from the
        // output and adds its flag to failedFlags. Areas without a builder here (SPAM, LOST_THEFT,
        // PASSWORD_SAFE) add nothing and are never flagged. Example: flags {SCANNER, OTP} with the
        // OTP builder throwing yields {"scanner":{…}} and failedFlags {OTP}.
        JSONObject object = new JSONObject();

        // Reset first, so failures from an earlier call are not reported again.
        failedFlags = BackupConstants.Flag.noFlags();

        try {
            // flags must be non-null, since contains is called on it directly.
            if (flags.contains(BackupConstants.Flag.SCANNER)) {
                object.put("scanner", buildScannerJson());
            }
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataCollector", "buildSettingsJson SCANNER: ", e);
            failedFlags.add(BackupConstants.Flag.SCANNER);
        }

        try {
            if (flags.contains(BackupConstants.Flag.OTP)) {
                object.put("otp", buildOtpJson());
            }
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataCollector", "buildSettingsJson OTP: ", e);
            failedFlags.add(BackupConstants.Flag.OTP);
        }

        try {
            if (flags.contains(BackupConstants.Flag.WEBFILTERING)) {
                object.put("webfiltering", buildWebFilteringJson());
            }
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataCollector", "buildSettingsJson WEBFILTERING: ", e);
            failedFlags.add(BackupConstants.Flag.WEBFILTERING);
        }

        try {
            if (flags.contains(BackupConstants.Flag.LINK_CHECKER)) {
                object.put("link_checker", buildLinkCheckerJson());
            }
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataCollector", "buildSettingsJson LINK_CHECKER: ", e);
            failedFlags.add(BackupConstants.Flag.LINK_CHECKER);
        }

        try {
            if (flags.contains(BackupConstants.Flag.WIFI_SECURITY)) {
                object.put("wifi_security", buildWifiSecurityJson());
            }
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataCollector", "buildSettingsJson LINK_CHECKER: ", e);
            failedFlags.add(BackupConstants.Flag.WIFI_SECURITY);
        }

        try {
            if (flags.contains(BackupConstants.Flag.APP_PROTECTION)) {
                object.put("app_protection", buildJalbeRexJson());
            }
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataCollector", "buildSettingsJson APP_PROT: ", e);
            failedFlags.add(BackupConstants.Flag.APP_PROTECTION);
        }

        try {
            if (flags.contains(BackupConstants.Flag.GENERAL)) {
                object.put("general", buildGeneralJson());
            }
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataCollector", "buildSettingsJson GENERAL: ", e);
            failedFlags.add(BackupConstants.Flag.GENERAL);
        }

        // An empty flag set, or one with no matching builders, returns "{}".
        return object.toString();
    }

    /**
     * Clears the set of feature flags for which the backup was not successful.
     */
    public void clearFailedFlags() {
        // Assigns a new empty set rather than clearing the old one, so a set already handed out by
        // takeFailedFlags stays unchanged.
        failedFlags = BackupConstants.Flag.noFlags();
    }

    /**
     * @return the feature flags for which the backup was not successful; the set is cleared afterwards.
     */
    public EnumSet<BackupConstants.Flag> takeFailedFlags() {
        // Hands over the current set and then replaces it, so the caller owns the returned set. It
        // is null if no build or clear has happened yet.
        EnumSet<BackupConstants.Flag> flags = failedFlags;
        clearFailedFlags();
        return flags;
    }

    /**
     * Gson strategy used for the allow-list export; it never skips whole classes, only fields.
     */
    class ContextFieldExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipClass(Class<?> arg0) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // The check compares the declared type exactly, so a field declared as a Context
            // subclass is still serialized.
            return f.getDeclaredType() == Context.class;
        }

    }
}
