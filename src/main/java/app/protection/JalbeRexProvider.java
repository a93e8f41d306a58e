/*
 * Supplies the protection engine with its state, read from preferences and the DataStore when
 * asked. Allowed apps come from the comma-separated protected app preference. Blocked apps come
 * from the quarantine list, filtered by fixed exclusions and the user allow list. Protected
 * activities come from SmsecProtectedActvites. Cloud-only management overrides several answers,
 * giving mode NEVER, no allowed apps and no protected activities.
 */
package app.protection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import app.packages.PackageUtils;

import com.dalvavio.appprotectengine.interfaces.AppCategorization;
import com.dalvavio.appprotectengine.interfaces.JalbeRexMode;
import com.dalvavio.appprotectengine.interfaces.LiveProtectionMode;
import com.dalvavio.appprotectengine.interfaces.ProtectedActivity;
import com.dalvavio.appprotectengine.interfaces.ProtectedApp;
import com.dalvavio.appprotectengine.interfaces.ProtectionState;
import com.dalvavio.smsec.core.datastore.DataStore;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.jalberex.SmsecProtectedActvites;
import com.dalvavio.smsec.plugin.jalberex.gui.JalbeRexSettingsActivity;

import logging.TraceLog;

import java.util.HashMap;
import java.util.Map;

public final class JalbeRexProvider implements ProtectionState {

    /**
     * Kept for the process; it stores the application context rather than the caller's, so holding
     * it statically does not keep an activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static JalbeRexProvider INSTANCE = null;

    private final Context context;

    public synchronized static JalbeRexProvider getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new JalbeRexProvider(context);
        }

        return INSTANCE;
    }

    private JalbeRexProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    private HashMap<String, ProtectedApp> getLowReputationApps(boolean ignoreUnknown){
        // Both maps are keyed by package name, and the allow list keys decide exclusion.
        HashMap<String, ProtectedApp> scanEntries = readScannedApps();
        HashMap<String, ProtectedApp> whitelistEntries = readWhiteListedApps();
        HashMap<String, ProtectedApp> results = new HashMap<>();
        try {
            // Skips both Dalvavio packages and anything on the user allow list, in that order.
            for (String packageName : scanEntries.keySet()) {
                //exclude mobilecontrol!
                if (packageName.equals("com.dalvavio.mobilecontrol.client.android")){
                    continue;
                }
                //exclude dalvavio mobile security
                if (packageName.equals(context.getPackageName())) {
                    continue;
                }

                //exclude user defined allow list
                if (whitelistEntries.containsKey(packageName)) {
                    continue;
                }

                ProtectedApp app = scanEntries.get(packageName);
                if (app != null) {
                    // An UNKNOWN system package is always dropped, and an UNKNOWN non-system
                    // package is kept only when ignoreUnknown is true. With ignoreUnknown false,
                    // an UNKNOWN user app is skipped, while any categorised app that passed the
                    // exclusions is returned.
                    if (app.getCategorization().equals(AppCategorization.UNKNOWN)
                            && PackageUtils.isSystemPackage(context, packageName)) {
                        // ignore unknown system apps
                        continue;
                    }

                    if (app.getCategorization().equals(AppCategorization.UNKNOWN)
                            && !ignoreUnknown) {
                        // ignore unknown apps
                        continue;
                    }

                    results.put(packageName, app);
                }
            }
        } catch (Exception e){
            // A failure part way through is logged, and the entries collected so far are still
            // returned.
            TraceLog.logErrorWithTagAndThrowable("JalbeRex", "getLowReputationApps fails with an exception", e);
        }
        return results;
    }

    public static boolean isScannable(String identifier) {
        // Null identifiers and paths that PackageUtils reports as invalid are not scannable.
        return !(identifier == null || PackageUtils.isInvalidPath(identifier));
    }

    private HashMap<String, ProtectedApp> readScannedApps() {
        HashMap<String, ProtectedApp> scanEntries = new HashMap<>();
        try {

            DataStore db = DataStore.getInstance(context);
            // A null cursor yields an empty map.
            Cursor cursor = DataStore.getInstance(context).getQuarantineList();

            if (cursor != null) {
                try {
                    final int identifierColumn = cursor.getColumnIndex(
                            DataStore.TableColumn.THREAT_IDENTIFIER.toString());
                    final int nameColumn = cursor.getColumnIndex(DataStore.TableColumn.THREAT_NAME
                            .toString());
                    final int typeColumn = cursor.getColumnIndex(DataStore.TableColumn.THREAT_TYPE
                            .toString());

                    // isAfterLast is true for an empty cursor, so the loop then runs zero times.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String identifier = cursor.getString(identifierColumn);
                        int type = cursor.getInt(typeColumn);
                        String threatName = cursor.getString(nameColumn);

                        // Each row becomes a scan list entry with an empty third argument and its
                        // threat name; a repeated identifier overwrites the earlier row.
                        ProtectedApp app = ProtectedApp.createScanListEntry(identifier, type, "");
                        app.setThreatName(threatName);

                        // Unscannable identifiers are read but not stored.
                        if (isScannable(identifier)) {
                            scanEntries.put(identifier, app);
                        }
                        cursor.moveToNext();
                    }
                } finally {
                    // Closed in finally, so an exception on any row still releases the cursor
                    // before the outer catch logs it.
                    cursor.close();
                }
            }
        } catch (Exception e){
            TraceLog.logErrorWithTagAndThrowable("JalbeRex", "readAllScannedApps fails with an exception", e);
        }
        return scanEntries;
    }

    private HashMap<String, ProtectedApp> readProtectedApps(){
        String apps = SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.PREF_APP_PROTECT_APPS);
        // For example, "a,b,a," gives entries a and b, because empty pieces and repeats are
        // skipped.
        String[] splitApps = apps.split(",");

        HashMap<String, ProtectedApp> allowedApps = new HashMap<>();
        for (String packageName : splitApps){
            if (!packageName.isEmpty() && !allowedApps.containsKey(packageName)) {
                ProtectedApp app = ProtectedApp.createJalbeRexEntry(packageName);
                allowedApps.put(packageName, app);
            }
        }

        return allowedApps;
    }

    private HashMap<String, ProtectedApp> readWhiteListedApps(){
        HashMap<String, ProtectedApp> allowListEntries = new HashMap<>();
        try {
            DataStore db = DataStore.getInstance(context);
            // try-with-resources closes the cursor. moveToNext from the start position visits each
            // row once, and a repeated package name keeps the last row's categorisation.
            try (Cursor cursor = DataStore.getInstance(context).getAllowList()) {
                // These column names are fixed strings, unlike the TableColumn names used for the
                // quarantine cursor.
                final int typeColumn = cursor.getColumnIndex("threatType");
                final int packageColumn = cursor
                        .getColumnIndex("packagename");
                while (cursor.moveToNext()) {
                    ProtectedApp app = ProtectedApp.createLowReputationEntry(
                            cursor.getString(packageColumn),
                            AppCategorization.getMode(cursor.getInt(typeColumn)));
                    allowListEntries.put(cursor.getString(packageColumn), app);
                }
            }
        } catch (RuntimeException e){
            // Only RuntimeException is caught, and the map built so far is returned.
            TraceLog.logErrorWithTagAndThrowable("JalbeRex", "readWhiteListedApps fails with an exception", e);
        }
        return allowListEntries;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public JalbeRexMode getJalbeRexMode() {
        // Cloud-only management forces NEVER regardless of the stored mode.
        if (SmSecPreferences.getInstance(context).isCloudOnlyManaged()) {
            return JalbeRexMode.NEVER;
        }
        return JalbeRexMode.getMode(SmSecPreferences.getInstance(context).getInt(SmSecPreferences.Preferences.PREF_APP_PROTECT_MODE));
    }

    @Override
    public LiveProtectionMode getLiveProtectionMode() {
        // Defaults to ALLOW_ONLY_CLEAN, and the only-trusted preference switches it to
        // ALLOW_ONLY_TRUSTED. The same preference decides in getBlockedApps whether unknown
        // non-system apps are blocked.
        LiveProtectionMode liveProtectionMode = LiveProtectionMode.ALLOW_ONLY_CLEAN;

        boolean protectUntrustedApps = SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED);
        if (protectUntrustedApps) {
            liveProtectionMode = LiveProtectionMode.ALLOW_ONLY_TRUSTED;
        }
        return liveProtectionMode;
    }

    @Override
    public Map<String, ProtectedApp> getAllowedApps() {
        // Apps that will be protected by App Protection
        if (!SmSecPreferences.getInstance(context).isCloudOnlyManaged()) {
            return readProtectedApps();
        } else {
            return new HashMap<>();
        }
    }

    @Override
    public Map<String, ProtectedApp> getBlockedApps() {
        // True here keeps UNKNOWN non-system apps in the result, so turning on only-trusted widens
        // the blocked set.
        boolean unknownApps = SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECT_ONLY_TRUSTED);
        return getLowReputationApps(unknownApps);
    }

    @Override
    public Map<String, ProtectedApp> getProtectedApps() {
        return null;
    }

    @Override
    public synchronized Map<String, ProtectedActivity> getProtectedActivities() {
        // Create map for SMSecured protected activities
        Map<String, ProtectedActivity> smSecActivities = new HashMap<>();

        if (!SmSecPreferences.getInstance(context).isCloudOnlyManaged()) {
            // Activities are added only when all three conditions hold: management is not
            // cloud-only, the stored mode integer differs from NEVER's, and the SMSec config
            // preference is on. Otherwise the map is empty. Keys are activity class names, so two
            // values sharing a class keep the later one.
            if (SmSecPreferences.getInstance(context).getInt(SmSecPreferences.Preferences.PREF_APP_PROTECT_MODE) != JalbeRexMode.NEVER.getInteger()) {
                if (SmSecPreferences.getInstance(context).getBoolean(SmSecPreferences.Preferences.PREF_APP_PROTECT_SMSEC_CONFIG)) {
                    for (SmsecProtectedActvites smSecActivity : SmsecProtectedActvites.values()) {
                        smSecActivities.put(smSecActivity.getProtectedActivity().getClassName(), smSecActivity.getProtectedActivity());
                    }
                }

            }
        }

        return smSecActivities;
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public Intent getSettingsIntent() {
        // The app's own launcher intent is preferred. The settings activity fallback starts in a
        // fresh, cleared task kept out of recents and history, with homeAsUp false.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            // Create new intent if app has not launcher intent
            intent = new Intent(context, JalbeRexSettingsActivity.class).setAction(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("homeAsUp", false);
        }
        return intent;
    }

    @Override
    public int getStatusCode() {
        return DrawableIds.NOTIFICATION_ICON;
    }

    @Override
    public String getCurrentPackage() {
        // The stored count, 0 when unset, both chooses the plural form and fills the format
        // argument, so a count of 3 gives the plural text containing 3.
        int appCount = SmSecPreferences.getInstance(context).getInt(SmSecPreferences.Preferences.PREF_APP_PROTECTED_APPS_AMOUNT, 0);
        return context.getResources().getQuantityString(PairResIds.protected_apps_count, appCount, appCount);
    }

    @Override
    public int getScanCount() {
        return AppSettings.SCAN_COUNT_TITLE;
    }

    @Override
    public int getThreatCount() {
        return SmSecPreferences.getInstance(context).getInt(SmSecPreferences.Preferences.PREF_APP_PROTECTED_GRACEPERIOD);
    }
}
