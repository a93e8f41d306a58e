/*
 * Stores and reads notification data as a properties file in the app's private storage.
 * saveNotificationFile copies a given file there; loadNotificationData reads it back, runs
 * validateProperties to check the four keys for presence and a positive number or non-empty text,
 * and only then lets parseNotificationData build a NotificationData. Parsing does no checks of its
 * own, so validation must run first.
 */
package notification;

import android.content.Context;

import com.dalvavio.smsec.core.updateengine.notification.NotificationDataNotValidException;

import logging.TraceLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class NotificationDataLoader {

    private static void checkPositiveInt(Properties pProperties, String pKey)
            throws NotificationDataNotValidException {
        String value = pProperties.getProperty(pKey);
        if (value == null) {
            throw new NotificationDataNotValidException(pKey + " contains no valid value. (" + value + ")");
        }
        // A non-numeric value such as "abc" makes parseInt throw NumberFormatException, which
        // propagates unchecked instead of NotificationDataNotValidException.
        int valueInt = Integer.parseInt(value);
        if (valueInt <= 0) {
            throw new NotificationDataNotValidException(pKey + " contains no valid value. (" + value + ")");
        }
    }

    private static void checkKeyPresent(Properties pProperties, String pKey)
            throws NotificationDataNotValidException {

        if (!pProperties.containsKey(pKey)) {
            throw new NotificationDataNotValidException(pKey + " is missing");
        }
    }

    private static void checkPositiveLong(Properties pProperties, String pKey)
            throws NotificationDataNotValidException {
        String value = pProperties.getProperty(pKey);
        if (value == null) {
            throw new NotificationDataNotValidException(pKey + " contains no valid value. (" + value + ")");
        }
        long valueLong = Long.parseLong(value);
        if (valueLong <= 0) {
            throw new NotificationDataNotValidException(pKey + " contains no valid value. (" + value + ")");
        }
    }

    private static void checkNotEmpty(Properties pProperties, String pKey)
            throws NotificationDataNotValidException {
        String value = pProperties.getProperty(pKey);
        if (value == null) {
            throw new NotificationDataNotValidException(pKey + " contains no valid value. (" + value + ")");
        }
        // Only the empty string fails here; a value of spaces passes.
        if (value.length() <= 0) {
            throw new NotificationDataNotValidException(pKey + " contains no valid value. (" + value + ")");
        }
    }

    /**
     * Relies on validateProperties having passed, so every property is present and each number
     * parses.
     */
    private static NotificationData parseNotificationData(Properties pProperties) {
        int code = Integer.parseInt(pProperties.getProperty("smseccode"));
        String name = pProperties.getProperty("smsecname");
        long notifyTime = Long.parseLong(pProperties.getProperty("smsecnotify"));
        int mindAndroidVersion = Integer.parseInt(pProperties.getProperty("smsecminandroidversion"));
        return new NotificationData(code, name, notifyTime, mindAndroidVersion);
    }

    /**
     * Loads the notification data from the properties file.
     * 
     * @param pContext
     *            {@link Context}
     * @return {@link NotificationData}
     * @throws Exception
     *             if the properties file is not available or its data is not valid
     */
    public static NotificationData loadNotificationData(Context pContext) throws Exception {
        NotificationData data = null;
        InputStream is = null;
        try {
            Properties prop = new Properties();
            is = pContext.openFileInput("smsec_notification.properties");

            prop.load(is);

            // The finally block closes the stream again; a second close on a FileInputStream has
            // no effect.
            is.close();
            // we want to check the integrity of the data stored in the
            // properties file...
            validateProperties(prop);

            data = parseNotificationData(prop);
        } catch (FileNotFoundException e) {
            throw new Exception("No properties file available");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    TraceLog.logErrorWithTag("SavUpdatePropertyFile", "closing InputStream failed.");
                }
            }
        }
        return data;
    }

    /**
     * Save the Notification update file in the internal folder.
     * 
     * @param pContext       {@link Context}.
     * @param pSourceFile       {@link File}.
     */
    public static void saveNotificationFile(Context pContext, File pSourceFile) throws IOException {

        final int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int length;

        // MODE_PRIVATE replaces any earlier file of this name. This call is outside the try, so if
        // it throws there is nothing to close.
        FileOutputStream fout = pContext.openFileOutput("smsec_notification.properties", Context.MODE_PRIVATE);
        InputStream in = null;
        try {
            in = new FileInputStream(pSourceFile);
            // read returns -1 at end of input, which ends the loop; each chunk is at most 1024
            // bytes, and only the bytes read are written.
            while ((length = in.read(buffer)) > 0) {
                fout.write(buffer, 0, length);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            // Runs even when opening or reading the source fails, so the output stream is closed
            // on every path after it was opened.
            fout.close();
        }
    }

    /**
     * Keys are checked in this order and the first failure aborts; for example, a missing
     * "smseccode" is reported even if "smsecname" is also empty.
     */
    private static void validateProperties(Properties pProperties) throws NotificationDataNotValidException {
        checkKeyPresent(pProperties, "smsecnotify");
        checkPositiveLong(pProperties, "smsecnotify");

        checkKeyPresent(pProperties, "smseccode");
        checkPositiveInt(pProperties, "smseccode");

        checkKeyPresent(pProperties, "smsecname");
        checkNotEmpty(pProperties, "smsecname");

        checkKeyPresent(pProperties, "smsecminandroidversion");
        checkPositiveInt(pProperties, "smsecminandroidversion");
    }

}
