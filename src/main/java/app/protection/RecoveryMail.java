package app.protection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.plugin.jalberex.JalbeRexRecoveryProvider;

import encoding.HexEncoder;
import password.PasswordGenerator;
import logging.TraceLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends App Protection recovery mails with QR code and recovery password as attachments.
 */
public final class RecoveryMail {

    /**
     * Builds the HTML body of the recovery mail.
     *
     * @param context  Context.
     * @param password Generated recovery password.
     * @param pngData  Generated QR code image data.
     * @return HTML body as string.
     */
    @SuppressLint("DefaultLocale")
    private static String buildHtml(final Context context, final String password, final byte[] pngData) {
        // If the PNG data is missing or cannot be encoded, the image source stays empty and the
        // mail body is still built.
        String base64 = "";
        if (pngData != null) {
            try {
                base64 = QrCode.encodeBase64(pngData);
            } catch (Exception ex) {
                TraceLog.logErrorWithTagAndThrowable("JalbeRex", "cannot create QR code", ex);
            }
        }
        final StringBuilder htmlStringBuilder = new StringBuilder();
        final Formatter htmlFormatter = new Formatter(htmlStringBuilder);
        // Placeholders are positional, so the six arguments below must keep this order or text
        // lands in the wrong element.
        htmlFormatter.format("<h1>%1$s</h1><p>%2$s</p><p><b>%3$s</b></p><p>%4$s</p><div><p>%5$s</p><img src=\"data:image/png;charset=utf-8;base64, %6$s\"/></div>",
                context.getString(AppSettings.mailTitle),
                context.getString(AppSettings.mailIntro),
                password,
                context.getString(AppSettings.mailPasswordNote),
                context.getString(AppSettings.mailQrCodeText),
                base64);
        // Formatter.toString() returns the contents of the StringBuilder it writes into.
        return htmlFormatter.toString();
    }

    /**
     * Builds the text body of the recovery mail.
     *
     * @param context  Context.
     * @param password Generated recovery password.
     * @return Text body as string.
     */
    @SuppressLint("DefaultLocale")
    private static String buildPlainText(final Context context, final String password) {
        final StringBuilder plainTextStringBuilder = new StringBuilder();
        // The upper-case title takes the place of the HTML heading in the text part.
        plainTextStringBuilder.append(context.getString(AppSettings.mailTitle).toUpperCase());
        // Each pair of CRLFs leaves a blank line between sections.
        plainTextStringBuilder.append("\r\n");
        plainTextStringBuilder.append("\r\n");
        plainTextStringBuilder.append(context.getString(AppSettings.mailIntro));
        plainTextStringBuilder.append("\r\n");
        plainTextStringBuilder.append("\r\n");
        plainTextStringBuilder.append(password);
        plainTextStringBuilder.append("\r\n");
        plainTextStringBuilder.append("\r\n");
        plainTextStringBuilder.append(context.getString(AppSettings.mailPasswordNote));
        plainTextStringBuilder.append("\r\n");
        plainTextStringBuilder.append("\r\n");
        plainTextStringBuilder.append(context.getString(AppSettings.mailFooter));
        return plainTextStringBuilder.toString();
    }

    /**
     * Creates the QR code.
     *
     * @param context  Context.
     * @param password Generated recovery password.
     * @return the image data of the QR code as byte array or null, if an exception occurred.
     */
    @SuppressLint("DefaultLocale")
    private static byte[] createQrPng(final Context context, final String password) {
        // Stays null when encoding throws; QrCode.createQrPng can also return null itself, so
        // callers must check for null either way.
        byte[] result = null;
        try {
            result = QrCode.createQrPng(context, password);
        } catch (WriterException e) {
            TraceLog.logErrorWithTagAndThrowable("JalbeRex", "cannot create QR code", e);
        }
        return result;
    }

    /**
     * Capitalize the first letter of a string.
     *
     * @param str the string to be capitalized.
     * @return capitalized string.
     */
    private static String capitalize(final String str) {
        // Null and empty input both yield "", never null.
        if (str == null || str.length() == 0) {
            return "";
        }
        final char first = str.charAt(0);
        // Returns the same string when no change is needed.
        if (Character.isUpperCase(first)) {
            return str;
        }
        return Character.toUpperCase(first) + str.substring(1);
    }

    /**
     * Clears the recovery password in preferences.
     *
     * @param context Context.
     */
    public static void clearRecoveryPassword(final Context context) {
        // An empty value means "no recovery password", which is exactly what hasRecoveryPassword
        // tests for.
        SmSecPreferences.getInstance(context).putString(SmSecPreferences.Preferences.PREF_APP_PROTECTION_RECOVERY_PASSWORD, "");
    }

    /**
     * Creates an URI for the HTML file.
     *
     * @param activity The activity.
     * @param password Generated recovery password.
     * @param pngData  Generated QR code image data.
     * @return The content URI of the HTML file.
     */
    private static Uri htmlFileUri(final Activity activity, final String password, final byte[] pngData) {
        final String html = buildHtml(activity, password, pngData);
        final File tempHtmlFile = RecoveryFiles.writeHtmlFile(activity, html);
        // A null result makes sendRecoveryMail abort before any intent is started.
        if (tempHtmlFile == null || !tempHtmlFile.exists()) {
            TraceLog.logErrorWithTag("JalbeRex", "Recovery file does not exist. Recovery mail cannot be sent.");
            return null;
        }

        return androidx.core.content.FileProvider.getUriForFile(
                activity,
                JalbeRexRecoveryProvider.getAuthority(),
                tempHtmlFile);
    }

    /**
     * Creates an URI for the QR code PNG file.
     *
     * @param activity The activity.
     * @param pngData  Generated QR code image data.
     * @return The content URI of the PNG file.
     */
    private static Uri qrFileUri(final Activity activity, final byte[] pngData) {
        final File pngFile = RecoveryFiles.writePngFile(activity, pngData);

        if (pngFile == null || !pngFile.exists()) {
            TraceLog.logErrorWithTag("JalbeRex", "Recovery QR-code PNG-file does not exist. Recovery mail cannot be sent.");
            return null;
        }

        return androidx.core.content.FileProvider.getUriForFile(
                activity,
                JalbeRexRecoveryProvider.getAuthority(),
                pngFile);
    }

    /**
     * Returns the device name as text.
     *
     * @return device name as text.
     */
    private static String deviceName() {
        final String model = Build.MODEL;
        final String manufacturer = Build.MANUFACTURER;
        // The check is case-sensitive. For example, manufacturer "acme" with model "acme X1" gives
        // "Acme X1", and with model "X1" it also gives "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Generates a password for the JalbeRex recovery and stores its hex encoded hash in preferences for later verification.
     *
     * @param context Application context.
     * @return The password in blocks of four characters, each followed by a space.
     */
    private static String generateRecoveryPassword(final Context context) {
        // count must be a multiple of blockSize; otherwise the trailing characters are dropped
        // from the returned text. 20 / 4 gives 5 blocks.
        final int count = 20;
        final int blockSize = 4;
        final String normalPassword = PasswordGenerator.generateCode(context, count);

        // Only the hash is kept, taken over the unspaced code. It replaces any earlier one even if
        // the mail is never sent.
        SmSecPreferences.getInstance(context).putString(
                SmSecPreferences.Preferences.PREF_APP_PROTECTION_RECOVERY_PASSWORD,
                HexEncoder.encode(context, normalPassword));

        final StringBuilder blockwisePassword = new StringBuilder();
        // For example, "ABCDEFGHIJKLMNOPQRST" becomes "ABCD EFGH IJKL MNOP QRST ", with a trailing
        // space. This throws if generateCode returns fewer than count characters.
        for (int i = 0; i < count / blockSize; i++) {
            blockwisePassword.append(normalPassword.substring(i * blockSize, (i + 1) * blockSize)).append(" ");
        }
        return blockwisePassword.toString();
    }

    /**
     * Checks whether a recovery password is stored.
     *
     * @param context application context.
     * @return true, if a recovery password is stored.
     */
    public static boolean hasRecoveryPassword(final Context context) {
        final String generatedPassword = SmSecPreferences.getInstance(context).getString(
                SmSecPreferences.Preferences.PREF_APP_PROTECTION_RECOVERY_PASSWORD, "");
        // Guards against a null value as well as an empty one.
        return generatedPassword != null && generatedPassword.length() > 0;
    }

    /**
     * Creates a send mail intent with the needed data for App Protection recovery.
     *
     * @param activity Activity.
     * @param code     Generated recovery password.
     * @return The send mail intent.
     */
    private static Intent createMailIntent(final Activity activity, final String code) {
        // SEND_MULTIPLE is needed because EXTRA_STREAM is later set as a list of URIs.
        final Intent mailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        mailIntent.setType("text/plain");
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, deviceName() + ": " + activity.getString(AppSettings.mailTitle));
        mailIntent.putExtra(Intent.EXTRA_TEXT, buildPlainText(activity, code));
        return mailIntent;
    }

    /**
     * Initiates the process to create App Protection recovery with create email including QR code and recovery password as attachments.
     * A random code is generated and its hash is stored in the preferences.
     * The generated PNG- and HTML-files will be provided as attachments.
     * So that the mail can be send, a chooser will be opened with usable app as send options.
     *
     * @param activity Activity.
     */
    public static void sendRecoveryMail(final Activity activity) {
        // The hash is stored on the calling thread before any background step, so it stays stored
        // even if the mail fails later.
        final String code = generateRecoveryPassword(activity);
        final Intent mailIntent = createMailIntent(activity, code);
        final ArrayList<Uri> attachmentUris = new ArrayList<>();
        // Each call creates a new single-thread executor. QR rendering and file writing run off
        // the calling thread.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            final byte[] pngData = createQrPng(activity, code);
            // Failures here are only logged; the user sees no message.
            if (pngData == null) {
                TraceLog.logErrorWithTag("JalbeRex", "PNG attachment is null. Recovery mail cannot be sent.");
                return;
            }
            // Both files are written before either result is checked. The HTML file embeds the
            // same PNG data.
            final Uri qrFileUri = qrFileUri(activity, pngData);
            final Uri htmlFileUri = htmlFileUri(activity, code, pngData);
            if (qrFileUri == null || htmlFileUri == null) {
                TraceLog.logErrorWithTag("JalbeRex", "Needed files for sending the recovery mail are missing. Recovery mail cannot be sent.");
                return;
            }
            // Attachments are ordered QR image first, then HTML.
            attachmentUris.addAll(Arrays.asList(qrFileUri, htmlFileUri));
            mailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachmentUris);
            // Lets the receiving app read the content URIs.
            mailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser and the toast need the UI thread.
            activity.runOnUiThread(() -> {
            try {
                // The result comes back under request code 7701, so any result handling must match
                // that value.
                activity.startActivityForResult(
                        Intent.createChooser(mailIntent, activity.getString(AppSettings.chooserTitle)),
                        7701
                );
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, activity.getString(AppSettings.noActivityMessage), Toast.LENGTH_LONG).show();
            } finally {
                // Runs whether or not the chooser could be started.
                activity.revokeUriPermission(activity.getPackageName(), qrFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.revokeUriPermission(activity.getPackageName(), htmlFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            });
        });
        executor.shutdown();
    }
}
