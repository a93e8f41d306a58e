/*
 * Acts as an invisible launcher that routes a launch to the right password-database screen and
 * finishes once that screen returns. onCreate builds a start intent from the stored database path
 * through getStartIntent and buildIntentForPath: an existing file yields a viewer intent,
 * otherwise a new-key-file intent aimed at a database directory. The request code chosen at launch
 * (17, 18 or 20) decides in onActivityResult whether the result goes to handleFileResult, reopens
 * the viewer or just ends the activity. The stored path preference, the open KeePassDatabase and
 * the stored key are shared state that clearDatabase resets together.
 */
package com.dalvavio.smsec.navigation;

import logging.TraceLog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalvavio.jbase.SecureStore;
import com.dalvavio.keepasseditor.KeePassDatabase;
import com.dalvavio.keepasseditor.KeePassIntents;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.ui.KPReceiveActivity;
import com.dalvavio.smsec.ui.KPViewerActivity;
import com.dalvavio.smsec.ui.NewKeyFileActivity;

import java.io.File;

public class KPShortcutActivity extends Activity {


    /**
     * Handles the result of a non-main launch (request code 20). On success it opens the database
     * with the returned password and key file and shows the viewer under request code 18. A cancel
     * may trigger the unlink prompt, and RESULT_FIRST_USER dispatches an unlink or export request
     * named by the "resultValue" extra.
     */
    private void handleFileResult(int resultCode, Intent data) {

        String filepath = SmSecPreferences.getInstance(KPShortcutActivity.this).getString(
                SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE);

        if (resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("filePath");
            if (filePath == null || filePath.isEmpty()) {
                // A missing or empty returned path falls back to the stored preference; e.g. a
                // result with no "filePath" extra keeps the stored path.
                filePath = filepath;
            }
            // The flag passed is true only when neither the result nor the preference supplied a
            // path.
            KPReceiveActivity.update(this, filePath == null || filePath.isEmpty());
            String password = data.getStringExtra("password");
            byte[] keyfileID = data.getByteArrayExtra("keyfile");
            // The database is opened only when the path names an existing file; otherwise the
            // activity ends without showing anything.
            if (filePath != null && !filePath.isEmpty() && new File(filePath).exists()) {
                KeePassDatabase.open(null, filePath, password, keyfileID);
                // The path is stored after opening, so the next getStartIntent finds it and builds
                // a viewer intent instead of a new-key-file intent.
                SmSecPreferences.getInstance(KPShortcutActivity.this).putString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE, filePath);
                Intent intent = KeePassIntents.createViewIntent(this, KPViewerActivity.class, Uri.fromFile(new File(filePath)), "smsec");
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("resultValue", password);
                intent.putExtra("path", filePath);

                // Request code 18 makes onActivityResult finish this activity when the viewer
                // returns, whatever its result code.
                startActivityForResult(intent, 18);
            } else {
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancel carrying the action "unlink" asks the user about unlinking before the
            // activity finishes.
            if (data != null && "unlink".equals(data.getAction())) {
                KPViewerActivity.askForUnlink(KPShortcutActivity.this, false);
            }
            finish();
        } else if (resultCode == RESULT_FIRST_USER) {
            if (data != null) {
                String result = data.getStringExtra("resultValue");

                if ("unlink".equals(result)) {
                    KPViewerActivity.askForUnlink(KPShortcutActivity.this, false);
                } else if ("export".equals(result)) {
                    KPViewerActivity.askForExport(KPShortcutActivity.this);
                }
            }
        }
    }

    /**
     * @return true if the database resides in the internal or external app storage
     */
    public static boolean isFileInAppStorage(Context activity) {
        // The test is a plain string prefix match against the internal files directory and, when
        // available, the external one. For example, with files dir /data/data/app/files, a stored
        // path /data/data/app/files/database/a.kdbx returns true. The null test on
        // getExternalFilesDir guards only the external branch, because && binds tighter than ||.
        String filepath = SmSecPreferences.getInstance(activity).getString(
                SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE);
        if (filepath != null && !filepath.isEmpty() && activity != null && (
                filepath.startsWith(activity.getFilesDir().getAbsolutePath()) ||
                        activity.getExternalFilesDir(null) != null &&
                                filepath.startsWith(activity.getExternalFilesDir(null).getAbsolutePath())
        )) {
            return true;
        }
        return false;
    }

    /**
     * Unlinks the database. This deletes the file if it resides in the app
     * storage and clears the preference entry and the stored key.
     */
    public static void clearDatabase(Context activity) {
        // The database is closed before its file may be deleted and its path forgotten.
        KeePassDatabase.close();
        // if the file resides in the app storage we can remove it automatically
        if (isFileInAppStorage(activity)) {
            // Deletion must come before the preference is removed, because both isFileInAppStorage
            // and this path read the stored preference.
            new File(SmSecPreferences.getInstance(activity).getString(
                    SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE)).delete();
        }

        SmSecPreferences.getInstance(null).remove(
                SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE);
        // The stored password key is deleted together with the path preference.
        SecureStore.delete("$SmSecPasswordKey$");
        KPReceiveActivity.reset(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 3457 is an export-file result (handled only on RESULT_OK), 18 a viewer
        // session, 20 a non-main launch, and 17 a new-key-file screen started from a main launch.
        // Any other combination, including 3457 without RESULT_OK, logs a warning and finishes.
        if (resultCode == RESULT_OK && requestCode == 3457) {
            KPViewerActivity.handleNewExportFileResult(this, data);
        } else if (requestCode == 18) {
            finish();
        } else if (requestCode == 20) {
            handleFileResult(resultCode, data);
        } else if (requestCode == 17) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else if (resultCode == RESULT_OK) {
                // The intent is rebuilt from the preference. It targets the viewer only if the
                // stored path now names an existing file; otherwise the activity gives up.
                Intent startIntent = getStartIntent(KPShortcutActivity.this);
                if (startIntent != null && startIntent.getComponent().getClassName().equals(KPViewerActivity.class.getCanonicalName())) {
                    startActivityForResult(startIntent, 18);
                } else {
                    TraceLog.logWarnWithTag("KPShortcutActivity", "unexpected, just go away.");
                    finish();
                }
            } else {
                TraceLog.logWarnWithTag("KPShortcutActivity", "unexpected, just go away.");
                finish();
            }
        } else {
            TraceLog.logWarnWithTag("KPShortcutActivity", "unexpected, just go away.");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent startIntent = getStartIntent(KPShortcutActivity.this);

        if (startIntent != null) {
            // A main launch shows the start screen directly: the viewer under code 18, or else the
            // new-key-file screen under 17, so that a success can continue into the viewer. Any
            // other action goes through code 20 and handleFileResult.
            if (getIntent() != null && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
                startIntent.setAction(Intent.ACTION_MAIN);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivityForResult(startIntent,
                        startIntent.getComponent().getClassName().equals(KPViewerActivity.class.getCanonicalName()) ?
                                18 : 17);
            } else {
                startActivityForResult(startIntent, 20);
            }
        } else {
            TraceLog.logErrorWithTag("KPShortcutActivity", "could not get intent, can't continue!");
            finish();
        }
    }

    /**
     * Reads the stored path. buildIntentForPath may clear the database as a side effect when that
     * file no longer exists.
     */
    private static Intent getStartIntent(Context activity) {
        String filepath = SmSecPreferences.getInstance(null).getString(
                SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE);
        return buildIntentForPath(activity, filepath);
    }

    /**
     * Builds the intent to open the database at the given path, or to create a
     * new one if there is no usable database.
     */
    private static Intent buildIntentForPath(Context activity, String filepath) {
        Intent intent = null;

        // check if the file still exists
        if (filepath != null && !filepath.isEmpty()) {
            if (new File(filepath).exists()) {

                // An already open database is reused; otherwise one is opened with no password or
                // key file.
                if (KeePassDatabase.getCurrent() == null) {
                    KeePassDatabase.open(null, filepath, null, null);
                }
                intent = KeePassIntents.createViewIntent(activity, KPViewerActivity.class, Uri.fromFile(new File(filepath)), "smsec");
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("path", filepath);

            } else {
                // A stored path whose file has vanished unlinks everything and falls through to
                // the new-database branch; e.g. a deleted /sdcard/a.kdbx yields a
                // NewKeyFileActivity intent.
                clearDatabase(activity);
                filepath = null;
            }
        }
        if (filepath == null || filepath.isEmpty()) {
            // The external "database" directory is preferred. The internal fallback is created on
            // demand and dropped if creation failed. With neither available, null is returned, so
            // onCreate logs and finishes.
            File dataDir = activity.getExternalFilesDir("database");
            if (dataDir == null) {
                if (activity.getFilesDir() != null) {
                    dataDir = new File(activity.getFilesDir(), "database");
                    if (!dataDir.exists())
                        dataDir.mkdirs();
                    if (!dataDir.exists())
                        dataDir = null;
                }
                if (dataDir == null) {
                    TraceLog.logErrorWithTag("KPShortcutActivity", "could not access external and internal files dir!");
                    return null;
                }
            }
            intent = new Intent(activity, NewKeyFileActivity.class);
            intent.setData(Uri.fromFile(dataDir));
            intent.putExtra("path", dataDir.getAbsolutePath());
        }
        return intent;
    }
}
