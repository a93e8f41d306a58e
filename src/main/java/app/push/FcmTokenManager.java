/*
 * Keeps the Firebase Cloud Messaging token and its creation time in shared preferences, and
 * replaces it once it expires. checkToken is the entry point: with no stored token it asks
 * Firebase for one, and with an expired token it deletes it remotely, clears the stored copy and
 * then requests a new one. The Firebase calls run asynchronously, and preferences change only in
 * their success callbacks, so a failed call leaves the stored values as they were. Every read and
 * write goes through getPrefsContext so all of them reach the same preferences file.
 */
package app.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dalvavio.general.tools.PlayServicesUtilsKt;

import logging.TraceLog;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public final class FcmTokenManager {

    /**
     * Twenty-eight days, which is 2,419,200,000 milliseconds.
     */
    public static final long TOKEN_LIFETIME_MILLIS = TimeUnit.DAYS.toMillis(28L);

    /**
     * A creation time of 0 is the default for a missing timestamp and counts as invalid. The check
     * uses <=, so a token exactly 28 days old is still valid, and one stored at time T fails once
     * the current time passes T plus 2,419,200,000.
     */
    public static boolean isTokenValid(Context context) {
        return (getTokenCreationTime(context) != 0L) &&
                (System.currentTimeMillis() - getTokenCreationTime(context) <= TOKEN_LIFETIME_MILLIS);
    }

    /**
     * Returns before the token arrives; the success callback stores it with the current time as
     * its creation time.
     */
    public static void refreshToken(Context context) {
        if (!PlayServicesUtilsKt.isPlayServicesAvailable(context, "C2DM")) {
            return;
        }
        FirebaseMessaging.getInstance().getToken()
                .addOnFailureListener(e -> TraceLog.logErrorFormatted("C2DM", "Failed to get new FCM token. %s", e.getMessage()))
                .addOnSuccessListener(newToken -> {
                    // A blank result is only logged, so any token already stored is kept.
                    if (StringUtils.isNotBlank(newToken)) {
                        TraceLog.logInfoWithTag("C2DM", "New FCM token successfully retrieved.");
                        storeToken(context, newToken, System.currentTimeMillis());
                    } else {
                        TraceLog.logErrorWithTag("C2DM", "Failed to get new FCM token. New FCM token is blank.");
                    }
                });
    }

    /**
     * Removes both keys in one edit so the token and its timestamp cannot get out of step; apply
     * writes to disk asynchronously.
     */
    public static void clearStoredToken(Context context) {
        getPrefsContext(context).getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit()
                .remove("c2dm_fcm_token")
                .remove("fcm_token_creation_ts")
                .apply();
        TraceLog.logInfoWithTag("C2DM", "Current FCM token successfully deleted.");
    }

    /**
     * Without Play Services only the local copy is cleared, and no new token is requested even if
     * refreshToken is true.
     */
    public static void deleteToken(Context context, boolean refreshToken) {
        if (!PlayServicesUtilsKt.isPlayServicesAvailable(context, "C2DM")) {
            clearStoredToken(context);
            return;
        }
        FirebaseMessaging.getInstance().deleteToken()
                .addOnFailureListener(e -> TraceLog.logErrorFormatted("C2DM", "Failed to delete current FCM token. %s", e.getMessage()))
                .addOnSuccessListener(result -> {
                    TraceLog.logInfoWithTag("C2DM", "Current FCM token deleted");
                    clearStoredToken(context);

                    if (refreshToken) {
                        refreshToken(context);
                    }
                });
    }

    // The mobile control client keeps its token in device protected storage.
    private static Context getPrefsContext(Context context) {
        Context appContext = context.getApplicationContext();
        String packageName = appContext.getPackageName();
        if (StringUtils.isNotBlank(packageName) && packageName.equals("com.dalvavio.mobilecontrol.client.android")) {
            return appContext.createDeviceProtectedStorageContext();
        }

        // For every other package this returns the context that was passed in, not the application
        // context.
        return context;
    }

    public static String getStoredToken(Context context) {
        SharedPreferences preferences = getPrefsContext(context).getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
        String result = preferences.getString("c2dm_fcm_token", "");

        // A missing token comes back as the default value; it is logged here but still returned to
        // the caller.
        if ("".equals(result)) {
            TraceLog.logErrorWithTag("C2DM", "getFcmToken is empty");
        }

        return result;
    }

    public static long getTokenCreationTime(Context context) {
        SharedPreferences preferences = getPrefsContext(context).getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
        return preferences.getLong("fcm_token_creation_ts", 0L);
    }

    /**
     * An expired token includes one whose timestamp is missing, because isTokenValid treats 0 as
     * invalid.
     */
    public static void checkToken(Context context) {
        if (StringUtils.isBlank(getStoredToken(context))) {
            TraceLog.logWarnWithTag("C2DM", "No FCM token found. New FCM token will be retrieved.");
            refreshToken(context);
        } else if (!isTokenValid(context)) {
            TraceLog.logInfoWithTag("C2DM", "FCM token is expired. Delete current token and get a new token.");
            deleteToken(context, true);
        }
    }

    @SuppressLint("ApplySharedPref")
    public static void storeToken(Context context, String token, long creationTimestamp) {
        SharedPreferences.Editor editor = getPrefsContext(context).getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit();
        editor.putString("c2dm_fcm_token", token);
        editor.putLong("fcm_token_creation_ts", creationTimestamp);
        // Both values are in one editor, so they are saved together.
        editor.apply();
        TraceLog.logInfoWithTag("C2DM", "FCM token stored successfully.");
    }
}
