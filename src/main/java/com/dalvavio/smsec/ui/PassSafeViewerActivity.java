/*
 * Adapts the shared password-safe viewer to this app by adding export of the open database file
 * through the Storage Access Framework and an unlink flow that forgets the linked file and its
 * stored key. Export takes two steps: createExternalExportFile asks the system for a destination
 * document under REQUEST_CREATE_EXPORT_FILE, and onActivityResult then passes the returned URI to
 * handleNewExportFileResult, which copies the source file into it. The source path comes from the
 * session first and falls back to the saved preference. The keystore entry named
 * "$SmSecPasswordKey$" links this viewer to the create activity, which stores a key under the same
 * name.
 */
package com.dalvavio.smsec.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.keepasseditor.KeepassSession;
import com.dalvavio.keepasseditor.KeepassViewerActivity;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.navigation.PassSafeTrampolinActivity;
import com.dalvavio.smsec.R;

import app.ui3.HelpLauncher;
import logging.TraceLog;
import helper.ActivityHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class PassSafeViewerActivity extends KeepassViewerActivity implements Serializable {

    /**
     * An activity other than this one that calls createExternalExportFile receives the result in
     * its own onActivityResult and has to forward it to handleNewExportFileResult with this code.
     */
    public static final int REQUEST_CREATE_EXPORT_FILE = 3457;
    private static final long serialVersionUID = 7945640441789823800L;

    /**
     * Only the file's name is used, as the suggested title of the new document; the bytes are
     * copied later from whatever path handleNewExportFileResult resolves. For example,
     * "a/b/safe.dat" suggests "safe.dat". With a null activity nothing is launched.
     */
    public static void createExternalExportFile(Activity activity, String filePath) {
        String filename = new File(filePath).getName();
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_TITLE, filename);
        if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_CREATE_EXPORT_FILE);
        }

    }

    /**
     * Receives the picker's result after the user has chosen a destination and returns silently
     * when no URI came back. The picker has already created an empty document at that URI, so each
     * failure path deletes it again rather than leave an empty or partial export behind.
     */
    public static void handleNewExportFileResult(Context context, Intent resultData) {
        if (resultData != null && resultData.getData() != null) {
            Uri uri = resultData.getData();
            File sourceFile;
            // The open session's path takes precedence, and the stored preference covers the case
            // where the session has no path.
            if (!TextUtils.isEmpty(KeepassSession.getFilePath())) {
                sourceFile = new File(KeepassSession.getFilePath());
            } else {
                String path = SmSecPreferences.getInstance(context).getString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE);
                // With neither path there is nothing to copy, so the just-created destination is
                // removed and the user is told the export failed.
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(context, R.string.kp_error_could_not_export, Toast.LENGTH_LONG).show();
                    deleteSAFFile(context, uri);
                    return;
                }
                sourceFile = new File(path);
            }
            // Both streams are closed by try-with-resources even when copying throws, and an
            // IOException from opening, reading or writing ends up in the catch below.
            try (InputStream inputstream = new FileInputStream(sourceFile)) {
                try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
                    // A null stream means the provider returned nothing to write to; then no bytes
                    // are copied and no message is shown.
                    if (outputStream != null) {
                        Toast.makeText(context, R.string.exportIntentText, Toast.LENGTH_LONG).show();
                        byte[] buffer = new byte[1024];
                        int length;
                        // Copies in 1024-byte chunks until read returns -1 at the end of the file;
                        // a 2500-byte file takes three writes of 1024, 1024 and 452 bytes.
                        while ((length = inputstream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }
                        Toast.makeText(context, R.string.backup_backup_toast_successful, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (IOException e) {
                // A partly written destination is deleted instead of being kept as a truncated
                // export.
                deleteSAFFile(context, uri);
                Toast.makeText(context, R.string.kp_error_could_not_export, Toast.LENGTH_LONG).show();
                TraceLog.logErrorWithTagAndThrowable("PassSafeViewerActivity", "handleNewExportFileResult: ", e);
            }
        }
    }

    /**
     * A failed delete is only logged as a warning, so the caller's own error handling still runs.
     */
    private static void deleteSAFFile(Context context, Uri uri) {
        try {
            DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (FileNotFoundException e) {
            TraceLog.logWarnWithTagAndThrowable("PassSafeViewerActivity", "deleteSAFFile(context, uri);: ", e);
        }
    }

    /**
     * Exports whatever file the current session has open; the preference fallback applies only
     * later, when the result is handled.
     */
    public static void onAskForExport(Activity activity) {
        createExternalExportFile(activity, KeepassSession.getFilePath());
    }

    /**
     * The dialog's message depends on whether the linked file lives in app storage or outside it.
     * Only the OK button acts: it closes the viewer when the context is this activity, clears all
     * link state, and finishes the activity if asked. Cancel, back or a touch outside just
     * dismisses the dialog.
     */
    public static void onAskForUnlink(Context context, boolean finishActivityOnOKButtonPressed) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (PassSafeTrampolinActivity.isPassSafeFileInAppStorage(context)) {
            builder.setMessage(R.string.unlink_sure_internal);
        } else {
            builder.setMessage(R.string.unlink_sure_external);
        }
        builder.setTitle(context.getString(R.string.passWordSafe));
        builder.setPositiveButton(R.string.button_ok, (dialog, which) -> {
            // onFileClosed is overridden below to finish this activity.
            if (context instanceof PassSafeViewerActivity) {
                ((PassSafeViewerActivity) context).onFileClosed(false, false);
            }
            unlinkKeePassFile(context);

            // The instanceof check lets callers show this dialog from a context that is not an
            // activity.
            if (finishActivityOnOKButtonPressed && context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
        builder.setNegativeButton(R.string.button_cancel, null);
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * Clears link state in layers: the base viewer's own state, the stored file reference, the
     * keystore entry named "$SmSecPasswordKey$" that the create activity writes, and finally the
     * in-memory session.
     */
    protected static void unlinkKeePassFile(Context context) {
        KeepassViewerActivity.unlinkKeePassFile(context);
        PassSafeTrampolinActivity.clearPassSafeFile(context);
        JBKeyStore.deletePasswordKeyByFile("$SmSecPasswordKey$");
        KeepassSession.clearAll();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_keepass_viewer_with_header;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only a confirmed pick under this request code starts the copy; cancelled pickers and
        // other request codes are left to the base class.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CREATE_EXPORT_FILE) {
            handleNewExportFileResult(this, resultData);
        }
    }

    @Override
    protected void askForExport(Context context) {
        // Passes this activity, which is where the picker result returns in onActivityResult.
        onAskForExport(this);
    }

    @Override
    protected void askForUnlink(Context context, boolean finishActivityOnOKButtonPressed) {
        onAskForUnlink(context, finishActivityOnOKButtonPressed);
    }

    @Override
    protected boolean useKeystore() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Both handled items still fall through to the base implementation, so its return value
        // decides whether the event counts as consumed.
        if (itemId == R.id.menu_unlink) {
            askForUnlink(this, true);
        }
        if (itemId == R.id.menu_export) {
            onAskForExport(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        TraceLog.logDebugWithTag("PassSafeViewerActivity", "onPrepareOptionsMenu: ");

        // Unlink is always offered. Export is shown only once the session has a password, and then
        // only for a file in app storage; without a password the export item keeps the visibility
        // it already has.
        menu.findItem(R.id.menu_unlink).setVisible(true);

        if (KeepassSession.getPassword() != null) {
            menu.findItem(R.id.menu_export).setVisible(PassSafeTrampolinActivity.isPassSafeFileInAppStorage(this));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ActivityHelper.prepare runs before super.onCreate, and the header views from the layout
        // named by getContentView are looked up after it.
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        ActivityUiKt.setupToolbarForPackage(this, true);
        ((TextView) findViewById(R.id.title)).setText(R.string.title_without_dalvavio);
        ((ImageView) findViewById(R.id.app_icon)).setImageResource(R.drawable.db_keepass);
    }

    @Override
    protected void showHelp() {
        HelpLauncher.startHelp(this, "password");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String getPasswordFileName() {
        // The same key name that unlink deletes from the keystore and that the create activity
        // writes.
        return "$SmSecPasswordKey$";
    }

    @Override
    public void onFileClosed(boolean runtimeExceptionOccured, boolean exceptionDoesntBelongToUs) {
        // Whatever the flags say, closing the file ends this activity.
        finish();
    }
}
