/*
 * Two static Android helpers that log failures instead of throwing: one hashes the installed
 * package's signing certificates and checks the digest against two fixed SHA-256 values, and the
 * other sends the user to the device home screen.
 */
package app.shared.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import logging.TraceLog;

public final class AppUtils {

    /**
     * Return whether the app is signed in release mode or not.
     */
    public static boolean isAppReleaseSigned(Context context) {
        try {
            // Any failure from here on, such as a missing package or an unavailable digest
            // algorithm, goes to the catch and yields false.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            // Read signature.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // All certificates are concatenated in array order before hashing, so a package with
            // several certificates gives one digest over all of them.
            for (Signature signature : info.signatures) {
                baos.write(signature.toByteArray());
            }

            // Compute SHA-256 of signature
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    baos.toByteArray());

            // Convert to string and compare to expected hashes.
            String hex = new BigInteger(1,
                    digest).toString(16);

            // BigInteger with signum 1 prints an unsigned lowercase hex string; any digest other
            // than these two counts as not release-signed.
            boolean release = "789e47ea4015d7c4a877046aafbe09bcc4611b4b6666772399cb29bebb03d7d9".equals(hex)
                    || "2c122fefd02b9678a154f56ac8888dcb2c3c2e43b744cd8d36e525f8bbe73cf6".equals(hex);
            TraceLog.logInfoWithTag("isAppReleaseSigned: ", release + " (" + hex + ")");
            return release;

        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("isAppReleaseSigned: ", e.getMessage(), e);
        }
        return false;
    }

    public static void showAndroidHomeScreen(Context context) {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);

        PackageManager manager = context.getPackageManager();
        try {
            // The activity is started only when at least one activity handles the home intent.
            if (manager.queryIntentActivities(startMain, 0).size() > 0) {
                context.startActivity(startMain);
            }

        } catch (Exception e) {
            try {
                // The default launcher is looked up only to name it in the log; if that lookup
                // also fails, for example when nothing resolves, the error is dropped.
                String name = manager.resolveActivity(startMain, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
                TraceLog.logErrorWithThrowable("showAndroidHomeScreen crashed. Launcher=" + name, e);
            } catch (Exception ex) {
                // Ignore and exit.
            }
        }
    }
}
