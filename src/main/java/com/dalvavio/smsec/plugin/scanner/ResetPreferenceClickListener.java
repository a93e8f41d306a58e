/*
 * Handles clicks on two scanner preferences: one opens the allow list screen, and the other clears
 * the package's preferred-activity defaults and then disables itself. Two static helpers let other
 * code clear those defaults and check whether the hard-coded package resolves as the handler for a
 * tel: view intent or an APK install intent.
 */
package com.dalvavio.smsec.plugin.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.scanner.gui.allowlist.AllowListActivity;

import com.dalvavio.smsec.core.smsutils.SmsUtils;

public class ResetPreferenceClickListener implements Preference.OnPreferenceClickListener {

    private Preference resetPreference = null;

    private final Activity activity;

    public ResetPreferenceClickListener(Activity activity, PreferenceFragmentCompat preferenceFragment) {
        this.activity = activity;
        // Stays null when the fragment has no preference with this key, and the click handler then
        // skips opening the allow list.
        resetPreference = preferenceFragment.findPreference("mwResetIgnoreList");
    }

    public static void clearPreferredActivities(Context context) {
        PackageManager p = context.getPackageManager();
        p.clearPackagePreferredActivities("com.dalvavio.smsec");
    }

    /**
     * Returns true if either resolved intent lands on an activity in the hard-coded package. The
     * tel: intent is tried only where telephony is available, so on other devices the APK intent
     * alone decides.
     */
    public static boolean isAppDefaultHandler(Context context) {
        boolean ret = false;
        PackageManager p = context.getPackageManager();

        ResolveInfo defapp1 = null;
        if (SmsUtils.isTelephonyAvailable(context)) {
            defapp1 = p.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:*%2306%23")), 0);
        }

        ResolveInfo defapp2 = p.resolveActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://package.apk"), "application/vnd.android.package-archive"), 0);

        if (defapp1 != null && "com.dalvavio.smsec".equals(defapp1.activityInfo.packageName)) {
            ret = true;
        } else if (defapp2 != null && "com.dalvavio.smsec".equals(defapp2.activityInfo.packageName)) {
            ret = true;
        }

        return ret;
    }

    private void openAllowList() {
        Intent intent = new Intent(activity.getApplicationContext(), AllowListActivity.class).setAction(Intent.ACTION_MAIN);
        activity.startActivity(intent);
    }

    // preference item was clicked
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals("mwResetIgnoreList") && resetPreference != null) {
            // open allow list
            openAllowList();
        }
        else if (preference.getKey().equals(SmSecPreferences.Preferences.PREF_CLEAR_DEFAULT_HANDLER.getKey())) {
            clearPreferredActivities(activity.getApplicationContext());
            // Disabled after clearing so the action cannot be repeated from this screen, and the
            // summary is swapped to scanResIdLowerH1.
            preference.setEnabled(false);
            preference.setSummary(ScannerResourceIds.scanResIdLowerH1);
        }

        // Always returns true, which marks the click as handled even for keys that neither branch
        // matches.
        return true;
    }

}
