package com.dalvavio.smsec.cloud.useractivityverification;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dalvavio.smsec.plugin.webfiltering.CategoriesGroups;
import com.dalvavio.smsec.plugin.webfiltering.UrlScanResult;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterCategories;

import android.SdkVersionChecker;
import app.startup.AppDrawables;
import app.startup.ResourceIds;

/**
 * Static helpers that resolve, classify and report attestation actions, which are tel: numbers or
 * http(s) URLs.
 */
public class UserAttestationActionHelper {
    /**
     * Result of checking or scanning an attestation action.
     */
    public enum Result {
        /** the action can be handled */
        SUCCESS,
        /** there is no supporting app installed */
        NO_SUPPORTING_APP,
        /** there is no ready SIM card to make a call */
        NO_SIM,

        /** url is malicious */
        MALICIOUS,

        /** scanning the url has failed */
        SCAN_FAILED,

        /** action is not supported */
        NOT_SUPPORTED,

        /** user wants to open the url */
        OPEN;
    }

    /**
     * check if a call is possible with a given telephone number (necessary sim, supporting app)
     * @param action telephone number
     * @param context android context necessary for the capability check
     * @return how this check did
     */
    @SuppressLint("QueryPermissionsNeeded")
    public static Result resolveDialResult(String action, Context context) {
        // check for sim card capability
        if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.O)) {
            // Below O the SIM check is skipped, because getSimState(int) needs API 26. The dial
            // check alone then decides.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            boolean hasSim = false;
            // Slot indices 0 to 6 inclusive, 7 probes in all. The first READY slot is enough.
            for (int i = 0; i <= 6; i+=1) {

                if (manager.getSimState(i) == TelephonyManager.SIM_STATE_READY) {
                    hasSim = true;
                    break;
                }
            }

            if (!hasSim) {
                return Result.NO_SIM;
            }
        }

        Intent android = new Intent(Intent.ACTION_DIAL, Uri.parse(action));
        // SUCCESS only means some activity accepts ACTION_DIAL for this URI.
        if (android.resolveActivity(context.getPackageManager()) != null) {
            return Result.SUCCESS;
        } else {
            return Result.NO_SUPPORTING_APP;
        }
    }


    /**
     * check if a url can be opened by an installed app
     * @param action url to test
     * @param context android context necessary for the capability check
     * @return how this check did
     */
    @SuppressLint("QueryPermissionsNeeded")
    public static Result resolveViewResult(String action, Context context) {
        Intent previousIntent = new Intent(Intent.ACTION_VIEW);
        previousIntent.setData(Uri.parse(action));
        if (previousIntent.resolveActivity(context.getPackageManager()) != null) {
            return Result.SUCCESS;
        } else {
            return Result.NO_SUPPORTING_APP;
        }
    }

    /**
     * returns the icon matching the protocol of the action
     * @param action string with the url
     */
    public static int getScanType(final String action) {
        // This is a substring test, so "http" anywhere wins. resolveAttestationResult dials only
        // for a tel: scheme, so an action with that scheme and "http" gets the web icon but is dialled.
        if (action.contains("http")) {
            return AppDrawables.ic_web;
        } else if (action.contains("tel")) {
            return AppDrawables.ic_call;
        } else {
            return AppDrawables.ic_default;
        }
    }

    /**
     * @return true if the url result is malicious
     */
    public static boolean isMaliciousResult(UrlScanResult result) {
        WebFilterCategories webFilterCategory = result.getCategory();
        // Malicious if the result must be blocked, the category is in the malicious group, or the
        // server category equals CRIME's. A null category leaves only isMustBeBlocked.
        return result.isMustBeBlocked() || ( webFilterCategory != null && (webFilterCategory.getCategoryGroup().equals(CategoriesGroups.GROUP_MALICIOUS) || webFilterCategory.getServerCategory().equals(WebFilterCategories.CRIME.getServerCategory())));
    }

    public static Result resolveAttestationResult(final String action, final Context context) {
        if ("tel".equalsIgnoreCase(Uri.parse(action).getScheme())) {
            return resolveDialResult(action, context);
        } else if (action.contains("http")) {
            return resolveViewResult(action, context);
        } else {
            return Result.NOT_SUPPORTED;
        }
    }

    /**
     * Creates an alert dialog with the result.
     * Handles Malicious/No App/No Sim results.
     * Other results show nothing.
     * @param result we want to alert the user about
     * @param context basic android context
     */
    public static void showResultDialog(final Result result, final Context context) {
        // NOT_SUPPORTED reuses the no-app dialog. SUCCESS, SCAN_FAILED and OPEN show nothing.
        switch (result) {
            case NOT_SUPPORTED:
            case NO_SUPPORTING_APP:
                showNoAppDialog(context);
                break;
            case NO_SIM:
                showNoSimDialog(context);
                break;
            case MALICIOUS:
                showMaliciousDialog(context);
                break;
            default:
        }
    }

    /**
     * @param context basic android context
     */
    public static void showMaliciousDialog(final Context context) {
        // AlertDialog needs a context that can show a window, such as an Activity.
        new AlertDialog.Builder(context).setTitle(ResourceIds.suav_malicious_title)
                .setMessage(ResourceIds.suav_malicious_message)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    /**
     * @param context basic android context
     */
    public static void showNoSimDialog(final Context context) {
        new AlertDialog.Builder(context).setTitle(ResourceIds.suav_no_sim_title)
                .setMessage(ResourceIds.suav_no_sim_message)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    /**
     * @param context basic android context
     */
    public static void showNoAppDialog(final Context context) {
        new AlertDialog.Builder(context).setTitle(ResourceIds.suav_no_app_title)
                .setMessage(ResourceIds.suav_no_app_message)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

}
