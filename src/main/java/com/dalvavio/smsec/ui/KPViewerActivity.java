/*
 * Password-database viewer screen plus static helpers for exporting and unlinking the database
 * file. Export to a location the user picks runs in two steps: createExternalExportFile starts the
 * system create-document picker, and when the picker returns RESULT_OK with
 * REQUEST_CREATE_EXPORT_FILE, onActivityResult calls handleNewExportFileResult. That method copies
 * the database file into the chosen document and deletes the document again on failure. A second
 * askForExport overload shares the file through ACTION_SEND with a content URI instead. Unlinking
 * goes through a confirmation dialog that first closes the viewer and then clears the linked file,
 * shortcut and receive state, the password key and the loaded database.
 */
package com.dalvavio.smsec.ui;

import logging.TraceLog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.gms.common.util.IOUtils;
import com.dalvavio.jbase.SecureStore;
import com.dalvavio.keepasseditor.KeePassDatabase;
import com.dalvavio.keepasseditor.KeepassViewer;
import com.dalvavio.smsec.KPSenderFileProvider;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.DataStoreSync;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.smsecresources.ui.HelpDisplay;
import com.dalvavio.smsec.navigation.KPShortcutActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public class KPViewerActivity extends KeepassViewer implements Serializable {

    private final static long serialVersionUID = 7945640441789823800L;

    /**
     * Request code that onActivityResult matches to route the create-document result to
     * handleNewExportFileResult.
     */
    public static final int REQUEST_CREATE_EXPORT_FILE = 3457;

    /**
     * delete the document behind the given uri
     *
     * @param context our context
     * @param fileUri the document to delete
     */
    private static void deleteSafFile(Context context, Uri fileUri) {
        // A missing document is only logged as a warning, so the export error paths that call this
        // do not fail a second time.
        try {
            DocumentsContract.deleteDocument(context.getContentResolver(), fileUri);
        } catch (FileNotFoundException e) {
            TraceLog.logWarnWithTagAndThrowable("KPViewerActivity", "deleteSAFFile(context, uri);: ", e);
        }
    }


    public static void askForExport(Activity context) {
        // Exports only the path currently held by KeePassDatabase; the preference fallback used by
        // handleNewExportFileResult does not apply at this step.
        String exportPath = KeePassDatabase.getFilePath();
        createExternalExportFile(context, exportPath);
    }

    public static void askForUnlink(final Context context, final boolean finishActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The confirmation text depends on whether the database file lies in the app's own storage
        // or elsewhere.
        if (KPShortcutActivity.isFileInAppStorage(context)) {
            builder.setMessage(R.string.unlink_sure_internal);
        } else {
            builder.setMessage(R.string.unlink_sure_external);
        }
        builder.setTitle(context.getString(R.string.passWordSafe));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // onFileClosed in this class finishes the activity, so the viewer is asked to
                // close before the stored state is cleared.
                if (context instanceof KPViewerActivity) {
                    ((KPViewerActivity) context).onFileClosed(false, false);
                }
                unlinkKeePassFile(context);
                // This runs only when the caller asks for it and the context is an Activity; for a
                // KPViewerActivity, onFileClosed has already asked it to finish.
                if (finishActivity && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void createExternalExportFile(Activity context, String exportPath) {
        String fileName = null;
        File file = new File(exportPath);
        // Only the last path segment is offered as the suggested document name; for example, a
        // path ending in db.kdbx suggests db.kdbx.
        fileName = file.getName();
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);

        // With a null activity no picker starts and nothing else happens; otherwise the result
        // comes back to that activity's onActivityResult with REQUEST_CREATE_EXPORT_FILE.
        if (context != null) {
            context.startActivityForResult(intent, REQUEST_CREATE_EXPORT_FILE);
        }
    }

    /**
     * handle ACTION_CREATE_DOCUMENT result
     */
    public static void handleNewExportFileResult(Context context, Intent intent) {
        // A null intent or data URI means no document was created, so there is nothing to fill or
        // delete.
        if ((intent != null) && (intent.getData() != null)) {
            Uri uri = intent.getData();
            File inFile;
            // The source is the path held by KeePassDatabase, with the PREF_PASSWORDSAFE_FILE
            // preference as fallback; if both are empty, the freshly created and still empty
            // document is deleted, so no blank export remains.
            if (!TextUtils.isEmpty(KeePassDatabase.getFilePath())) {
                inFile = new File(KeePassDatabase.getFilePath());
            } else {
                SmSecPreferences prefs = SmSecPreferences.getInstance(context);
                String dbFilePath = prefs.getString(SmSecPreferences.Preferences.PREF_PASSWORDSAFE_FILE);
                if (TextUtils.isEmpty(dbFilePath)) {
                    Toast.makeText(context, R.string.kp_error_could_not_export, Toast.LENGTH_LONG).show();
                    deleteSafFile(context, uri);
                    return;
                } else {
                    inFile = new File(dbFilePath);
                }
            }

            // Resources close in reverse order, the output stream before the input file; a missing
            // input file raises FileNotFoundException, which is an IOException and lands in the
            // catch below.
            try (FileInputStream fis = new FileInputStream(inFile)) {
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {

                    // If the resolver returns no stream, nothing is copied, no toast appears and
                    // the created document is left as it is.
                    if (out != null) {

                        Toast.makeText(context, R.string.exportIntentText, Toast.LENGTH_LONG)
                            .show();
                        byte[] buffer = new byte[1024];
                        int num = -1;
                        // read returns -1 at end of file, which stops the loop; for example, a
                        // 2,500-byte file is written as 1,024 + 1,024 + 452 bytes.
                        while ((num = fis.read(buffer)) > 0) {
                            out.write(buffer, 0, num);
                        }

                        Toast.makeText(context, R.string.backup_backup_toast_successful,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } catch (IOException e) {
                // A failed read or write removes the partly written document before the error
                // toast and the log entry.
                deleteSafFile(context, uri);
                Toast.makeText(context, R.string.kp_error_could_not_export, Toast.LENGTH_LONG).show();
                TraceLog.logErrorWithTagAndThrowable("KPViewerActivity", "handleNewExportFileResult: ", e);
            }
        }
    }

    /**
     * unlink the SmSec password database and remove its key
     */
    protected static void unlinkKeePassFile(final Context context) {
        // KeepassViewer's own unlink runs first and the extra cleanup follows, with
        // KeePassDatabase.reset() last, after the password key has been removed from SecureStore.
        KeepassViewer.unlinkKeePassFile(context);
        KPShortcutActivity.clearDatabase(context);
        KPReceiveActivity.clearState(context, true);
        SecureStore.removeKey("$SmSecPasswordKey$");
        KeePassDatabase.reset();
    }

    @Override
    protected void _askForExport(final Context context) {
        // The context argument is ignored; this activity is passed instead, so the picker result
        // returns to this activity's onActivityResult.
        askForExport(this);
    }

    @Override
    protected void _askForUnlink(final Context context, final boolean finishActivity) {
        askForUnlink(context, finishActivity);
    }

    @Override
    public void checkDisableScreenshots(final Window window, final String module)
    {
        // Screen capture is blocked with FLAG_SECURE for a null module or the smsec module; any
        // other module leaves the window flags unchanged.
        if((window != null) && ((module == null) || module.equals("smsec")))
        {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super.onActivityResult runs for every request, but only successful results are handled
        // here; a cancelled picker leaves nothing to copy, and other request codes fall to the
        // default branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CREATE_EXPORT_FILE:
                    handleNewExportFileResult(this, data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFileBackup(final String backupName) {}

    @Override
    public void onFileClosed(final boolean relock, final boolean finish) {
        // Both flags are ignored: closing the file always finishes this activity.
        finish();
    }

    @Override
    public void onFileStored(final String path) {}

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // Both checks run independently, and super.onOptionsItemSelected is always called
        // afterwards, whatever the id.
        if (id == R.id.menu_unlink) {
            askForUnlink(this, true);
        }
        if (id == R.id.menu_export) {
            askForExport(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        TraceLog.logDebugWithTag("KPViewerActivity", "onPrepareOptionsMenu: ");
        menu.findItem(R.id.menu_unlink).setVisible(true);
        // Export through the create-document picker is offered only when the database lives in app
        // storage; unlink is always offered.
        menu.findItem(R.id.menu_export).setVisible(KPShortcutActivity.isFileInAppStorage(this));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // DataStoreSync.sync() runs on every resume, not only after the first creation.
        DataStoreSync.sync();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void showHelp() {
        HelpDisplay.show(this, "password");
    }

    public static void askForExport(Context context, String exportPath) {
        Intent exportIntent = new Intent(android.content.Intent.ACTION_SEND);
        // A null path does nothing: no intent is started and no message is shown.
        if (exportPath != null) {
            try {
                File exportFile = new File(exportPath);
                Uri path;
                // For the one manufacturer checked here, the URI comes from getHuaweiSafeUri;
                // every other device uses FileProvider directly.
                if ("Huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
                    path = getHuaweiSafeUri(context, exportFile);
                } else {
                    path = FileProvider.getUriForFile(context, KPSenderFileProvider.getAuthority(), exportFile);
                }
                exportIntent.putExtra(Intent.EXTRA_STREAM, path);
                exportIntent.setType("application/octet-stream");
                // Grants the receiving app read access to the content URI, which it otherwise
                // could not open.
                exportIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The chooser starts only if some activity can handle the send; otherwise the user
                // gets a toast instead of an ActivityNotFoundException.
                if (exportIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(Intent.createChooser(exportIntent,
                            context.getString(R.string.exportIntentText)));
                }else {
                    Toast.makeText(context, context.getString(R.string.no_apps_found),
                            Toast.LENGTH_LONG).show();
                }
            } catch (IllegalArgumentException ex) {
                // Catches FileProvider rejecting the file, as well as the wrapped copy failure
                // thrown by getHuaweiSafeUri.
                Toast.makeText(context, R.string.kp_error_could_not_export, Toast.LENGTH_LONG).show();
                TraceLog.logErrorWithTagAndThrowable("KPViewerActivity", "askForExport: ", ex);
            }
        }
    }

    /**
     * work around the Huawei 'external-files-path' FileProvider bug
     *
     * @param context android context
     * @param toImportFile file to get an uri or copy which's uri can be provided via FileProvider
     * @return the uri provided by FileProvider.getUriForFile(); if that fails, on SDK >= N the uri of a copy of
     * toImportFile in the private cache, on SDK < N Uri.fromFile(toImportFile)
     * @throws IllegalArgumentException if copying the file to the private cache fails
     */
    private static Uri getHuaweiSafeUri(Context context, File toImportFile) throws IllegalArgumentException {
        //On HUAWEI devices there seems to be a bug in the FileProvider class.
        try {
            // The normal FileProvider lookup is tried first; only its IllegalArgumentException
            // leads to the fallbacks below.
            return FileProvider.getUriForFile(context, KPSenderFileProvider.getAuthority(), toImportFile);
        } catch (IllegalArgumentException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //first try making a copy and providing it
                TraceLog.logWarnWithTagAndThrowable("KPViewerActivity",
                        "try fix for Huawei 'external-files-path' bug on >= N devices, copy to private cache", e);

                // The copy goes to a cache subdirectory under the original file name and
                // overwrites any earlier copy of the same name; the mkdirs result is not checked,
                // so a missing directory surfaces as an IOException when the output is opened.
                File cacheDir = new File(context.getCacheDir(), "Huawei");
                cacheDir.mkdirs();
                File dest = new File(cacheDir, toImportFile.getName());

                FileInputStream input = null;
                FileOutputStream output = null;
                try {
                    input = new FileInputStream(toImportFile);
                    output = new FileOutputStream(dest);
                    IOUtils.copyStream(input, output);
                    TraceLog.logInfoWithTag("KPViewerActivity", "try fix for Huawei 'external-files-path' bug on >= N devices. return uri of cached file");

                    // This lookup can itself throw IllegalArgumentException, which is not caught
                    // here and passes to the caller.
                    return FileProvider.getUriForFile(context, KPSenderFileProvider.getAuthority(), dest);
                } catch (IOException ioe) {
                    String tmsg = "fix for Huawei 'external-files-path' bug failed";
                    TraceLog.logErrorWithTagAndThrowable("KPViewerActivity", tmsg, ioe);
                    // Copy failures are rethrown as IllegalArgumentException, so askForExport's
                    // single catch handles them together with FileProvider rejections.
                    throw new IllegalArgumentException(tmsg, ioe);
                } finally {
                    // Both streams are closed here, after a successful copy as well as after a
                    // failure.
                    IOUtils.closeQuietly(input);
                    IOUtils.closeQuietly(output);
                }
            } else {
                TraceLog.logWarnWithTagAndThrowable("KPViewerActivity",
                        "try fix for Huawei 'external-files-path' bug on < N devices, use Uri.fromFile", e);
                // Below Android N, a plain file URI is shared instead of a content URI.
                return Uri.fromFile(toImportFile);
            }
        }
    }
}
