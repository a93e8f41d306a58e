package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Environment;

import com.dalvavio.smsec.core.commandinterpreter.SmsCommandInterpreter;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.datastore.SmSecPreferences.Preferences;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import logging.TraceLog;

/**
 * WIPE: deletes the shared folders (when SD card wipe is on; a folder whose wipe mode is set is
 * overwritten before it is deleted), then resets the device to factory settings. The sender is
 * stored first, so that SmsHandler.resumeWipeIfPending finishes an interrupted wipe.
 */
public final class WipeCommandHandler implements CommandHandler {

    private static final WipeCommandHandler INSTANCE = new WipeCommandHandler();

    /**
     * Folders of the shared storage with the preference holding their secure-wipe mode.
     */
    private static final Object[][] FOLDERS = {
            {Environment.DIRECTORY_MUSIC, Preferences.LT_WIPE_MODE_AUDIO_FILES},
            {Environment.DIRECTORY_PICTURES, Preferences.LT_WIPE_MODE_PICTURES},
            {Environment.DIRECTORY_DCIM, Preferences.LT_WIPE_MODE_PICTURES},
            {Environment.DIRECTORY_MOVIES, Preferences.LT_WIPE_MODE_MOVIES},
            {Environment.DIRECTORY_DOWNLOADS, Preferences.LT_WIPE_MODE_DOWNLOADS},
            {Environment.DIRECTORY_DOCUMENTS, Preferences.LT_WIPE_MODE_OTHER_FILES},
    };

    private WipeCommandHandler() {
    }

    public static WipeCommandHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleCommand(Context context, String fromNumber, String message) {
        final SmSecPreferences prefs = SmSecPreferences.getInstance(context);
        if (!prefs.getBoolean(Preferences.LT_ENABLE_WIPE)) {
            SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT, context.getString(R.string.log_lt_command_disabled, "WIPE"));
            return;
        }
        prefs.putString(Preferences.LT_SECURE_WIPE_STARTED_FROM, fromNumber);
        SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_LOSTTHEFT,
                context.getString(R.string.log_lt_wipe_started, SmsCommandInterpreter.maskNumber(fromNumber)));

        if (prefs.getBoolean(Preferences.LT_ENABLE_SDCARD_WIPE)) {
            for (Object[] folder : FOLDERS) {
                wipe(Environment.getExternalStoragePublicDirectory((String) folder[0]), prefs.getBoolean((Preferences) folder[1]));
            }
        }
        prefs.removePreference(Preferences.LT_SECURE_WIPE_STARTED_FROM);

        final DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm != null && LockAndAlertHandler.isAdminActive(context, dpm)) {
            dpm.wipeData(0);
        } else {
            TraceLog.logWarnWithTag("LTCommand", "no device admin, cannot reset the device");
        }
    }

    /**
     * Deletes the folder's content; with secure set each file is overwritten with zeros first.
     */
    static void wipe(File file, boolean secure) {
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                wipe(child, secure);
                if (!child.isDirectory() && secure) {
                    overwrite(child);
                }
                if (!child.delete()) {
                    TraceLog.logWarnWithTag("LTCommand", "cannot delete " + child);
                }
            }
        }
    }

    private static void overwrite(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            final byte[] zeros = new byte[8192];
            for (long left = raf.length(); left > 0; left -= zeros.length) {
                raf.write(zeros, 0, (int) Math.min(zeros.length, left));
            }
        } catch (IOException e) {
            TraceLog.logWarnWithTagAndThrowable("LTCommand", "cannot overwrite " + file, e);
        }
    }
}
