/*
 * Restores app settings from a JSON backup in two steps. parseFlags parses the backup text, keeps
 * each top-level section object in a field, and reports which sections are present.
 * importSelected, or importAsync through BackupImportTask on a background thread, then runs one
 * import method per requested flag and collects the flags whose method returned false. Each import
 * method returns false when its section is null, and most keep applying the remaining fields after
 * one fails. OTP accounts are renamed when needed so they don't clash with existing account names,
 * then saved.
 */
package com.dalvavio.smsec.migration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import account.AccountColor;
import account.OtpAccount;

import app.protection.ZaldeTraConfig;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.otp.ui.OtpMainActivity;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.updateengine.schedule.OnlineVDLUpdateMode;
import com.dalvavio.smsec.migration.BackupConstants.Flag;
import com.dalvavio.smsec.plugin.jalberex.ConfigContainer;
import com.dalvavio.smsec.plugin.scanner.gui.allowlist.AllowListAppItem;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCategories;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import linkchecker.LinkCheckerSettings;

import logging.TraceLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vdl.OnlineVdlUpdater;

public class BackupDataImporter {

    /**
     * Used for preferences, resources and the data stores. saveOtpEntries also checks it: if it is
     * an OtpMainActivity, the account list is reloaded after saving.
     */
    private Context context;

    /**
     * The section fields are filled by parseFlags from the backup's top-level keys. A field is
     * null when its key is missing or is not a JSON object, or when parseFlags has not run. A
     * requested flag whose section is null is therefore always reported as failed.
     */
    private JSONObject scannerSettings;
    private JSONObject otpSettings;
    private JSONObject webFilteringSettings;
    private JSONObject jalbeRexSettings;
    private JSONObject generalSettings;
    private JSONObject passwordSafeSettings;
    private JSONObject linkCheckerSettings;
    private JSONObject wifiSecuritySettings;

    /**
     * Public constructor of the importer.
     *
     * @param c The context to use.
     */
    public BackupDataImporter(@NonNull Context c) {
        this.context = c;
    }

    /**
     * Get the OTP color from old backup, where the color is stored as a string.
     *
     * @param node Node where the color should be read from.
     * @return either color or 0 for default color
     */
    private
    @ColorInt
    int readColor(JSONObject node) {
        try {
            // optString returns an empty string when the key is absent, so a missing color falls
            // through to the default 0.
            final String entryColor = node.optString("color");
            if (!TextUtils.isEmpty(entryColor)) {
                // Color.parseColor accepts forms such as "#RRGGBB", where "#FF0000" gives
                // 0xFFFF0000. Unknown text throws IllegalArgumentException, which is caught below
                // so the default 0 is used.
                return Color.parseColor(entryColor);
            }
        } catch (IllegalArgumentException iae) {
            TraceLog.logErrorWithTag("BackupDataImporter", "Getting color from old backup failed. Default value is used");
        }
        return 0;
    }

    /**
     * Returns a name, without namespace, whose full form is not yet among the existing OTP account
     * names. The loop bumps a trailing "-N" counter or appends "-1" until the candidate is free.
     * Example with existing "bank" and "bank-1": pass one turns "bank" into "bank-1", which is
     * taken; pass two matches the regex, raises 1 to 2 and gives "bank-2", which is free. A name
     * that does not collide skips the loop and is returned as is, minus any namespace prefix.
     */
    @NonNull
    private static String nextUniqueName(@NonNull Context ctx, @NonNull String origName,
                                         @NonNull String currentName, @NonNull String currentNamespace) {
        // The full candidate, including any "namespace:" prefix, is compared with the account
        // names. The name list is fetched again on every pass.
        while (Arrays.asList(OtpAccount.getAccountNames(ctx)).contains(origName)) {
            // Only the first two colon-separated parts are used; anything after a second colon is
            // dropped from the candidate.
            String[] nameParts = origName.split(":");
            if (nameParts.length > 1) {
                currentName = nameParts[1];
                currentNamespace = nameParts[0];
            }

            // The lazy first group with a greedy digit group at the end splits off only the last
            // "-digits" suffix. For example, "a-1-2" gives "a-1" and "2".
            final String s = "(.*?)-(\\d+)";
            Pattern pattern = Pattern.compile(s);
            Matcher matcher = pattern.matcher(currentName);

            if (matcher.matches()) {
                int counter = Integer.parseInt(matcher.group(2));
                currentName = matcher.group(1) + "-" + String.valueOf(++counter);
            } else {
                currentName += "-1";
            }

            // build the next candidate with or without namespace
            if (currentNamespace == null || currentNamespace.isEmpty()) {
                origName = currentName;
            } else {
                origName = currentNamespace + ":" + currentName;
            }
        }

        // Strips the namespace from the final candidate. Without a colon, currentName already
        // holds the bare name.
        String[] nameParts = origName.split(":");
        if (nameParts.length > 1) {
            return nameParts[1];
        }
        return currentName;
    }

    /**
     * Imports app protection settings
     *
     * @param jalbeRexSettings JSONObject with app protection settings.
     */
    private boolean importJalbeRex(JSONObject jalbeRexSettings) {
        if (jalbeRexSettings == null) return false;

        Gson gson = new Gson();

        // The mode comes from the device's current preference, not from the backup, so the
        // imported config always carries the mode that is active now.
        int jalbeRexMode = SmSecPreferences.getInstance(context)
                .getInt(SmSecPreferences.Preferences.PREF_APP_PROTECT_MODE);

        try {
            // Gson maps the section's JSON text directly onto ConfigContainer fields. Malformed
            // content surfaces as JsonParseException and fails the whole section.
            ConfigContainer config = gson.fromJson(jalbeRexSettings.toString(), ConfigContainer.class);
            config.setJalbeRexMode(JalbeRexMode.getMode(jalbeRexMode));
            ZaldeTraConfig.saveConfig(context, config);
            return true;
        } catch (JsonParseException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleJalbeRexSettings: ", e);
            return false;
        }
    }

    /**
     * Imports general settings.
     *
     * @param generalSettings JSONObject containing general settings.
     */
    private boolean importGeneral(JSONObject generalSettings) {
        if (generalSettings == null) return false;

        SmSecPreferences preferences = SmSecPreferences.getInstance(context);
        boolean result = true;
        try {
            // getString throws JSONException when the key is absent, so a missing update mode
            // fails the section. The tracking flag below is still tried.
            String updateModeString = generalSettings.getString(SmSecPreferences.Preferences.PREF_SAV_ONLINE_UPDATE_MODE.getKey());
            OnlineVDLUpdateMode updateMode = OnlineVDLUpdateMode.fromString(updateModeString);
            OnlineVdlUpdater.setUpdateMode(context, updateMode);
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleGeneralSettings updateMode: ", e);
            result = false;
        }

        try {
            // Processed independently of the update mode, so one missing key never stops the other
            // from being restored.
            boolean trackingEnabled = generalSettings.getBoolean(SmSecPreferences.Preferences.PREF_TRACKING_ENABLED.getKey());
            preferences.putBoolean(SmSecPreferences.Preferences.PREF_TRACKING_ENABLED, trackingEnabled);
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleGeneralSettings trackingEnabled: ", e);
            result = false;
        }
        return result;
    }

    /**
     * Imports link checker settings.
     *
     * @param linkCheckerSettings JSONObject containing link checker settings.
     */
    private boolean importLinkChecker(JSONObject linkCheckerSettings) {
        if (linkCheckerSettings == null) return false;

        try {
            // Missing keys do not fail the section: enabled falls back to false.
            boolean enabled = linkCheckerSettings.optBoolean("lcEnabled", false);
            LinkCheckerSettings.setEnabled(context, enabled);
            // optString yields an empty string for a missing key. The default browser is changed
            // only for a non-blank package name, so otherwise the current choice is kept.
            String browserPackage = linkCheckerSettings.optString("defBrowserPackage");
            if (!browserPackage.trim().isEmpty()) {
                LinkCheckerSettings.setDefaultBrowser(context, browserPackage);
            }
            return true;
        } catch (JsonParseException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleLinkCheckerSettings: ", e);
            return false;
        }
    }

    /**
     * Imports otp settings.
     *
     * @param otpSettings JSONObject containing otp settings.
     */
    private boolean importOtp(JSONObject otpSettings) {
        if (otpSettings == null) return false;

        boolean success = true;
        List<OtpAccount> accounts = new ArrayList<>();
        JSONArray entriesJson;
        try {
            // Without an "entries" array nothing is saved and the section fails.
            entriesJson = otpSettings.getJSONArray("entries");
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleOtpSettings: ", e);
            return false;
        }

        if (entriesJson != null) {
            for (int i = 0; i < entriesJson.length(); i++) {
                try {
                    // A bad entry, such as a missing configString, is logged and skipped. The
                    // other entries are still collected and saved, and the section reports
                    // failure.
                    JSONObject otpEntry = entriesJson.getJSONObject(i);
                    String config = otpEntry.getString("configString");
                    int color;
                    try {
                        // getInt throws for a missing key or for text that is not numeric. In that
                        // case readColor tries the string form and ends at 0 when that fails too.
                        color = otpEntry.getInt("color");
                    } catch (JSONException e) {
                        // older backups store the color as a string
                        color = readColor(otpEntry);
                    }
                    OtpAccount.Builder accBuilder = new OtpAccount.Builder(config);
                    accBuilder.setColor(new AccountColor(color));
                    accounts.add(accBuilder.build());
                } catch (JSONException e) {
                    TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleOtpSettings: ", e);
                    success = false;
                }
            }
        }

        // Runs even when some entries failed, so a partial import still saves the accounts that
        // parsed.
        saveOtpEntries(context, accounts);
        return success;
    }

    /**
     * Imports scanner settings.
     *
     * @param scannerSettings JSONObject with scanner settings.
     */
    private boolean importScanner(JSONObject scannerSettings) {
        // Each scanner preference below is read and written on its own. A missing or mistyped key
        // marks failure but does not stop the later keys.
        if (scannerSettings == null) return false;

        boolean success = true;
        SmSecPreferences preferences = SmSecPreferences.getInstance(context);
        try {
            // getBoolean, getString and getLong throw JSONException for missing keys or values
            // that cannot be converted, which is what routes each key into its catch.
            preferences.putBoolean(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE,
                    scannerSettings.getBoolean(SmSecPreferences.Preferences.PREF_SCHEDULE_ENABLE.getKey()));
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleScannerSettings: ", e);
            success = false;
        }
        try {
            preferences.putString(SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING,
                    scannerSettings.getString(SmSecPreferences.Preferences.PREF_SCHEDULE_SETTING.getKey()));
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleScannerSettings: ", e);
            success = false;
        }
        try {
            preferences.putLong(SmSecPreferences.Preferences.PREF_SCHEDULE_START_TIME,
                    scannerSettings.getLong(SmSecPreferences.Preferences.PREF_SCHEDULE_START_TIME.getKey()));
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleScannerSettings: ", e);
            success = false;
        }
        try {
            preferences.putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SYSTEM_APPS,
                    scannerSettings.getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SYSTEM_APPS.getKey()));
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleScannerSettings: ", e);
            success = false;
        }
        try {
            preferences.putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD,
                    scannerSettings.getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_SDCARD.getKey()));
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleScannerSettings: ", e);
            success = false;
        }
        try {
            preferences.putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA,
                    scannerSettings.getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_SCAN_PUA.getKey()));
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleScannerSettings: ", e);
            success = false;
        }
        try {
            preferences.putBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED,
                    scannerSettings.getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED.getKey()));
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleScannerSettings: ", e);
            success = false;
        }
        try {
            preferences.putBoolean(SmSecPreferences.Preferences.PREF_SCANNER_ON_INSTALL_SCAN_NOTIFICATION,
                    scannerSettings.getBoolean(SmSecPreferences.Preferences.PREF_SCANNER_ON_INSTALL_SCAN_NOTIFICATION.getKey()));
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleScannerSettings: ", e);
            success = false;
        }
        try {
            preferences.putBoolean(SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING,
                    scannerSettings.getBoolean(SmSecPreferences.Preferences.PREF_STORAGE_OBSERVER_SETTING.getKey()));
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleScannerSettings: ", e);
            success = false;
        }

        JSONArray allowListJson;
        try {
            // A missing allowlist returns false at once. The preferences above have already been
            // written by then, so they stay applied.
            allowListJson = scannerSettings.getJSONArray("allowlist");
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleScannerSettings: ", e);
            return false;
        }
        try {
            // The array is turned back into text so Gson can bind it to AllowListAppItem objects.
            // Parsing finishes before the loop, so a parse error adds no entries.
            List<AllowListAppItem> allowList = parseAllowList(allowListJson.toString());
            for (AllowListAppItem item : allowList) {
                // Only the package id is kept, and every restored entry is recorded with USER as
                // its originator.
                DataStore.getInstance(context).addAllowListEntry(item.getPackageId(), DataStore.AllowListEntryOriginator.USER);
            }
        } catch (JsonParseException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleScannerSettings: ", e);
            success = false;
        }
        return success;
    }

    /**
     * Imports webfiltering settings.
     *
     * @param webFilteringSettings JSONObject with web filtering settings.
     */
    private boolean importWebFiltering(JSONObject webFilteringSettings) {
        if (webFilteringSettings == null) return false;

        SmSecPreferences preferences = SmSecPreferences.getInstance(context);
        // optString returns an empty string for a category missing from the backup, so that
        // category's stored action is overwritten with an empty string.
        for (WebFilterCategories category : WebFilterCategories.values()) {
            String action = webFilteringSettings.optString(category.getPreference().getKey());
            preferences.putString(category.getPreference(), action);
        }

        // These helpers fall back to the resource default when a key is missing. They never affect
        // the returned result.
        importStringPreference(webFilteringSettings, SmSecPreferences.Preferences.PREF_WEBFILTERING_MODE);
        importBooleanPreference(webFilteringSettings, SmSecPreferences.Preferences.PREF_WEB_FILTERING_ENABLED);
        importBooleanPreference(webFilteringSettings, SmSecPreferences.Preferences.PREF_ACCESSIBILITY_SERVICE_ENABLED);
        importBooleanPreference(webFilteringSettings, SmSecPreferences.Preferences.PREF_NO_ACCESSIBILITY_SERVICE);
        importBooleanPreference(webFilteringSettings, SmSecPreferences.Preferences.PREF_WEB_FILTERING_NOTIFICATION_ENABLED);

        // Ignored urls
        boolean success = true;
        DataStore store = DataStore.getInstance(context);
        // A missing ignored-URL array is not a failure. The result depends only on the individual
        // entries below.
        JSONArray ignoredUrls = webFilteringSettings.optJSONArray("ignored_urls_sxl4");
        if (ignoredUrls != null) {
            for (int i = 0; i < ignoredUrls.length(); i++) {
                try {
                    // restore ignored urls
                    JSONObject ignoredUrlEntry = ignoredUrls.getJSONObject(i);
                    String url = ignoredUrlEntry.getString("url");
                    int category = ignoredUrlEntry.getInt("category");
                    // risklevel is optional and defaults to 0, while url and category are
                    // required. A missing required key fails that entry only.
                    int risklevel = ignoredUrlEntry.optInt("risklevel", 0);
                    // A false result from addUrlIgnore counts as a failed entry, but the remaining
                    // URLs are still processed.
                    if (!store.addUrlIgnore(url, category, risklevel)) {
                        success = false;
                        TraceLog.logWarnWithTag("BackupDataImporter", "handleWebfilteringSettings: Url couldn't be added to ignored urls");
                    }
                } catch (JSONException e) {
                    TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleWebfilteringSettings: ", e);
                    success = false;
                }
            }
        }

        return success;
    }

    /**
     * Imports wifi security settings.
     *
     * @param wifiSecuritySettings JSONObject containing wifi security settings.
     */
    private boolean importWifiSecurity(JSONObject wifiSecuritySettings) {
        if (wifiSecuritySettings == null) return false;

        try {
            // Both keys fall back to their resource defaults when absent, so this section succeeds
            // whenever it is present.
            importBooleanPreference(wifiSecuritySettings, SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_ENABLED);
            importBooleanPreference(wifiSecuritySettings, SmSecPreferences.Preferences.PREF_NETWORK_SECURITY_BACKGROUND_SCANS_ENABLED);
        } catch (JsonParseException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "handleWifiSecuritySettings: ", e);
            return false;
        }
        return true;
    }

    /**
     * Parses a json containing allowlist data.
     *
     * @param allowList String containing the allowlist as json.
     * @return A list of allowed apps.
     */
    private List<AllowListAppItem> parseAllowList(String allowList) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AllowListAppItem objects instead of generic maps.
        Type type = new TypeToken<List<AllowListAppItem>>() {
        }.getType();
        return gson.<List<AllowListAppItem>>fromJson(allowList, type);
    }

    /**
     * Writes the backup value, or the key's resource default when the backup lacks it, so an
     * absent key resets the setting instead of keeping the current value. The write goes straight
     * to the default SharedPreferences, and apply() commits it asynchronously.
     */
    private void importBooleanPreference(JSONObject settings, SmSecPreferences.Preferences key) {
        boolean defValue = context.getResources().getBoolean(key.getDefValueResId());
        boolean value = settings.optBoolean(key.getKey(), defValue);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key.getKey(), value).apply();
    }

    /**
     * Same rules as importBooleanPreference for string values: the resource default is used when
     * the key is missing, and the result is written with apply().
     */
    private void importStringPreference(JSONObject settings, SmSecPreferences.Preferences key) {
        String defValue = context.getResources().getString(key.getDefValueResId());
        String value = settings.optString(key.getKey(), defValue);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key.getKey(), value).apply();
    }

    /**
     * Saves the OTP entries into Otp storage.
     *
     * @param context  Context to be used for storing.
     * @param accounts List of accounts which should be saved.
     */
    private static void saveOtpEntries(@NonNull Context context, List<OtpAccount> accounts) {
        for (OtpAccount account : accounts) {
            // The label serves as both original and current name with no namespace. Because
            // getAccountNames is queried again for each account after earlier ones were saved,
            // duplicate labels inside one backup also get "-1", "-2" suffixes.
            String newName = nextUniqueName(context, account.getLabel(), account.getLabel(), "");

            // The copy keeps the parsed account and its color and replaces only the name before
            // saving.
            new OtpAccount.Builder(account)
                    .setName(newName)
                    .setColor(account.getColor())
                    .build()
                    .save(context);
        }

        // Only an OtpMainActivity context refreshes its list. Other contexts just save.
        if (context instanceof OtpMainActivity) {
            ((OtpMainActivity) context).reloadAccounts();
        }
    }

    /**
     * Imports the requested data and collects the backup tasks that were not successful.
     *
     * @param requestedFlags All flags that should be imported.
     * @return Flags of the requested backup tasks that failed.
     */
    public EnumSet<Flag> importSelected(EnumSet<Flag> requestedFlags) {
        // Sections run in a fixed order, and each runs only when its flag was requested. Flags not
        // requested are never added, even if their section is missing.
        EnumSet<Flag> failures = Flag.noFlags();
        // The && short-circuit skips the import entirely for sections that were not requested.
        if (requestedFlags.contains(Flag.GENERAL) && !importGeneral(generalSettings)) {
            failures.add(Flag.GENERAL);
        }

        if (requestedFlags.contains(Flag.SCANNER) && !importScanner(scannerSettings)) {
            failures.add(Flag.SCANNER);
        }

        if (requestedFlags.contains(Flag.OTP) && !importOtp(otpSettings)) {
            failures.add(Flag.OTP);
        }

        if (requestedFlags.contains(Flag.WEBFILTERING) && !importWebFiltering(webFilteringSettings)) {
            failures.add(Flag.WEBFILTERING);
        }

        if (requestedFlags.contains(Flag.LINK_CHECKER) && !importLinkChecker(linkCheckerSettings)) {
            failures.add(Flag.LINK_CHECKER);
        }

        if (requestedFlags.contains(Flag.WIFI_SECURITY) && !importWifiSecurity(wifiSecuritySettings)) {
            failures.add(Flag.WIFI_SECURITY);
        }

        if (requestedFlags.contains(Flag.APP_PROTECTION) && !importJalbeRex(jalbeRexSettings)) {
            failures.add(Flag.APP_PROTECTION);
        }

        // Password safe data has no import, so a requested password safe section is reported as failed.
        if (requestedFlags.contains(Flag.PASSWORD_SAFE)) {
            failures.add(Flag.PASSWORD_SAFE);
        }

        return failures;
    }

    /**
     * Asynchronously import all data that was selected for import.
     *
     * @param flags    Backup task flags indicating which data should be imported.
     * @param callback Receiver for the import result.
     */
    public void importAsync(EnumSet<Flag> flags, ResultReceiver callback) {
        // importSelected runs in doInBackground, so all import methods run off the main thread.
        // The callback gets its result in onPostExecute.
        new BackupImportTask(flags, this, callback).execute();
    }

    /**
     * Parse the contents of a backup file. This will only parse and store the backup contents
     * in the importer, NOT import the data into the app.
     *
     * @param contents Contents of a json backup data file.
     * @return A flag that indicates which backup tasks were found in the json contents.
     */
    public EnumSet<Flag> parseFlags(String contents) {
        // Null or empty input returns null rather than an empty set, and the stored sections are
        // left untouched.
        if (TextUtils.isEmpty(contents)) return null;

        EnumSet<Flag> flags = Flag.noFlags();

        JSONObject json = null;
        try {
            // On invalid JSON the error is only logged. An empty flag set is returned, and the
            // section fields keep whatever they held before.
            json = new JSONObject(contents);
        } catch (JSONException e) {
            TraceLog.logErrorWithTagAndThrowable("BackupDataImporter", "parseData: ", e);
        }

        if (json != null) {
            // Every field is reassigned on a successful parse, so sections absent from this backup
            // are reset to null.
            this.scannerSettings = json.optJSONObject("scanner");
            this.otpSettings = json.optJSONObject("otp");
            this.webFilteringSettings = json.optJSONObject("webfiltering");
            this.jalbeRexSettings = json.optJSONObject("app_protection");
            this.generalSettings = json.optJSONObject("general");
            this.passwordSafeSettings = json.optJSONObject("password_safe");
            this.linkCheckerSettings = json.optJSONObject("link_checker");
            this.wifiSecuritySettings = json.optJSONObject("wifi_security");

            if (scannerSettings != null) flags.add(Flag.SCANNER);

            if (otpSettings != null) flags.add(Flag.OTP);

            if (webFilteringSettings != null) flags.add(Flag.WEBFILTERING);

            if (jalbeRexSettings != null) flags.add(Flag.APP_PROTECTION);

            if (generalSettings != null) flags.add(Flag.GENERAL);

            // The password safe flag is reported when present, even though importSelected always
            // marks it as failed.
            if (passwordSafeSettings != null) flags.add(Flag.PASSWORD_SAFE);

            if (linkCheckerSettings != null) flags.add(Flag.LINK_CHECKER);

            if (wifiSecuritySettings != null) flags.add(Flag.WIFI_SECURITY);
        }

        return flags;
    }

    /**
     * Asynchronous task which imports all data according to the given {@link Flag}.
     * The flags of the failed imports are sent to the given {@link ResultReceiver}
     * under the key "errors".
     */
    static class BackupImportTask extends AsyncTask<Void, Void, EnumSet<Flag>> {

        /**
         * Set once in the constructor and read on the worker thread. The importer must already
         * hold parsed sections.
         */
        private final EnumSet<Flag> flags;
        private final ResultReceiver receiver;
        private BackupDataImporter importer;

        /**
         * @param flags    Backup task flags indicating which data should be imported.
         * @param importer Importer which is to be used for importing the data.
         * @param receiver Callback for a {@link ResultReceiver}.
         */
        public BackupImportTask(EnumSet<Flag> flags, BackupDataImporter importer, ResultReceiver receiver) {
            this.flags = flags;
            this.receiver = receiver;
            this.importer = importer;
        }

        @Override
        protected EnumSet<Flag> doInBackground(Void... voids) {

            // Runs on a background thread, so every import method, including the preference and
            // store writes, runs off the main thread.
            return importer.importSelected(flags);
        }

        @Override
        @SuppressLint("RestrictedApi")
        protected void onPostExecute(EnumSet<Flag> failures) {
            // onPostExecute runs on the main thread after doInBackground returns its failure set.
            super.onPostExecute(failures);

            // The receiver is optional. With null, the result is dropped.
            if (this.receiver != null) {
                Bundle resBundle = new Bundle();
                // The result code is always RESULT_OK. Callers learn which sections failed only
                // from the EnumSet stored under "errors", and an empty set means every requested
                // section succeeded.
                resBundle.putSerializable("errors", failures);
                receiver.send(Activity.RESULT_OK, resBundle);
            }
        }
    }
}
