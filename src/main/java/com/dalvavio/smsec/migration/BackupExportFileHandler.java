/*
 * Builds and writes encrypted backup files through the storage access framework. Export runs in
 * this order: selectFlagsForExport asks which features to include, startCreateDocument has the
 * user create a document, and handleExportResult collects the chosen data as JSON, asks for a
 * password and writes through writeBackupAsync. The write runs on a BackupWriteTask, and its
 * result comes back to a ResultReceiver as a bundle carrying any IOException. A failed write, a
 * cancelled password dialog or an empty password deletes the new document again. The file holds a
 * header, help text and the encrypted payload framed by start and end markers.
 */
package com.dalvavio.smsec.migration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.AbstractCollection;
import java.util.EnumSet;

import logging.TraceLog;
import org.apache.commons.io.IOUtils;

/**
 * Class for handling backups externally.
 */
public class BackupExportFileHandler {

    private static final String TAG = "BackupExportFileHandler";

    /**
     * Used to open the output stream and to build the help text placed in the file.
     */
    private final Context context;

    private final Uri uri;

    /**
     * Left null by the constructor, so writeContent opens a new stream from uri on each write and
     * closes it afterwards.
     */
    private final OutputStream outputStream;

    public BackupExportFileHandler(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
        outputStream = null;
    }

    /**
     * Starts activity for document creation.
     * @param activity current activity.
     * @param requestCode id of the request.
     */
    public static void startCreateDocument(Activity activity, int requestCode) {
        // Lets the user pick where the file is created; the chosen document comes back in the
        // calling activity's onActivityResult under requestCode, with its URI as the result
        // intent's data.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/*");
        // Only a suggested name; the picker lets the user change it.
        intent.putExtra(Intent.EXTRA_TITLE, "dalvavio_smsec.bak");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            TraceLog.logErrorWithTagAndThrowable(TAG,
                    "could not create new backup file: ",
                    e);
            Toast.makeText(activity, R.string.backup_generic_error, Toast.LENGTH_LONG).show();
            return;
        }
    }

    private static void showGenericError(Context context) {
        Toast.makeText(context, R.string.backup_generic_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Removes the document the picker created when an export is abandoned. A null intent or
     * missing URI does nothing, and any exception from deleteDocument is caught and logged as a
     * warning, so the cancel and error paths that call this never throw from it.
     */
    public static void deleteNewBackupFile(Activity activity, Intent resultData) {
        if (resultData != null && resultData.getData() != null) {
            Uri uri = resultData.getData();
            try {
                DocumentsContract.deleteDocument(activity.getContentResolver(), uri);
            } catch (Exception e) {
                TraceLog.logWarnWithTagAndThrowable(TAG, "handleNewBackupFileCanceledResult: ", e);
            }
        }
    }

    /**
     * Exports data flagged as selected to file.
     * @param activity  Current context.
     * @param resultData Result of the activity.
     * @param selectedFlags  Selected features to export.
     */
    public static void handleExportResult(final AppCompatActivity activity,
                                          final Intent resultData,
                                          final EnumSet<BackupConstants.Flag> selectedFlags) {
        // Without a URI there is no document to delete, so only the error toast is shown.
        if (resultData == null || resultData.getData() == null) {
            showGenericError(activity);
            return;
        }
        final Uri uri = resultData.getData();
        // The picker has already created an empty document, so it is removed when no feature was
        // selected.
        if (selectedFlags.isEmpty()) {
            showGenericError(activity);
            deleteNewBackupFile(activity, resultData);
            return;
        }

        // The data is gathered as JSON on the calling thread before the password is asked; the
        // string is captured by the receivers below and encrypted only later.
        final BackupDataCollector collector = new BackupDataCollector(activity);
        final String json = collector.buildSettingsJson(selectedFlags);
        // Features that failed to collect are listed in a warning dialog, but the export still
        // goes on with whatever the JSON holds. For two failed flags the message is the first text
        // part, a blank line, one feature name per line, a blank line and the second text part.
        AbstractCollection<BackupConstants.Flag> errors = collector.takeFailedFlags();
        if (!errors.isEmpty()) {
            TraceLog.logWarnWithTag(TAG, "onReceiveResult: errors: " + errors.toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(activity.getString(R.string.backup_backup_collecting_error_pt1));
            stringBuilder.append("\n\n");
            for (BackupConstants.Flag error : errors) {
                stringBuilder.append(activity.getString(error.getFeatureNameRes()));
                stringBuilder.append("\n");
            }
            stringBuilder.append("\n");
            stringBuilder.append(activity.getString(R.string.backup_backup_collecting_error_pt2));
            builder.setMessage(stringBuilder.toString());
            builder.setTitle(R.string.backup_warning);
            builder.setPositiveButton(R.string.button_ok, null);
            builder.show();
        }

        // The password dialog calls this. A non-OK result or a missing bundle deletes the file
        // and returns. An empty password shows an error and deletes the file.
        ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle bundle) {
                if (resultCode != Activity.RESULT_OK || bundle == null) {
                    deleteNewBackupFile(activity, resultData);
                    return;
                }
                final String password = bundle.getString("pwd");

                if (!TextUtils.isEmpty(password)) {
                    // A new handler bound to the same URI does the write; by now
                    // handleExportResult has returned, so everything needed comes from the
                    // captured final locals.
                    BackupExportFileHandler backupExportFileHandler = new BackupExportFileHandler(activity, uri);
                    // This receiver gets RESULT_OK and the bundle sent by BackupWriteTask; a null
                    // "exception" entry means the whole file was written.
                    backupExportFileHandler.writeBackupAsync(json, password, new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultBundle) {
                            if (resultCode == Activity.RESULT_OK && resultBundle != null) {
                                IOException exception = (IOException) resultBundle.getSerializable("exception");
                                if(exception == null) {
                                    SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_BACKUP, activity.getString(R.string.backup_log_successful));
                                    Toast.makeText(activity, R.string.backup_backup_toast_successful, Toast.LENGTH_LONG).show();
                                } else {
                                    SMSecLog.logEvent(SMSecLog.LogType.LOGTYPE_BACKUP,
                                            activity.getString(R.string.backup_log_backup_write_error));
                                    Toast.makeText(activity, R.string.backup_log_backup_write_error, Toast.LENGTH_LONG).show();
                                    // The document is deleted so a failed export leaves no file
                                    // behind.
                                    deleteNewBackupFile(activity, resultData);
                                }
                            }
                        }
                    });
                } else {
                    showGenericError(activity);
                    deleteNewBackupFile(activity, resultData);
                }
            }
        };
        // The first argument is 1 on this export path, while BackupImportFileHandler passes 0 to
        // the same factory.
        PasswordDialog passwordDialog = PasswordDialog.newInstance(1, uri, resultReceiver);
        passwordDialog.showPasswordDialog(activity.getSupportFragmentManager());
    }

    /**
     * Calls the callback when flags are decided.
     * @param appCompatActivity Current context.
     * @param listener Callback.
     */
    public static void selectFlagsForExport(AppCompatActivity appCompatActivity, final FlagSelectionCallback listener) {
        // The dialog reports through this receiver: RESULT_OK carries the chosen set under
        // "flags", and any other code is passed on as a cancel.
        BackupSelectDialog backupSelectDialog = BackupSelectDialog.newInstance(new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == Activity.RESULT_OK) {
                    EnumSet<BackupConstants.Flag> selectedFlags = (EnumSet<BackupConstants.Flag>) resultData
                            .getSerializable("flags");
                    TraceLog.logDebugWithTag(TAG, "onReceiveResult: ");
                    listener.onFlagsSelected(selectedFlags);
                } else {
                    listener.onCanceled();
                }
            }
        });
        backupSelectDialog.showBackupSelect(appCompatActivity.getSupportFragmentManager());
    }

    /**
     * Checks if the device had KeyguardManager and LockScreen is secured.
     *
     * @return true if the LockScreen is secured.
     */
    public static boolean isDeviceSecured(Activity activity) {
        // Both must hold: the KeyguardManager service must exist and JBKeyStore must report a
        // secure lock screen; the && skips the second check when the service is missing.
        return ((KeyguardManager)activity.getSystemService(Context.KEYGUARD_SERVICE)) != null &&
                JBKeyStore.isLockScreenSecure(activity);
    }

    /**
     * Uses outputStream if it is set, otherwise opens uri for writing; a resolver that returns
     * null becomes an IOException, so callers handle a single failure type.
     */
    private void writeContent(String content) throws IOException {
        OutputStream stream = outputStream;
        try {
            if(stream == null) {
                stream = context.getContentResolver().openOutputStream(uri);
            }

            if (stream == null) {
                throw new IOException("Outputstream == null");
            }

            // OutputStreamWriter uses the platform default charset here.
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(stream));
            bufferedWriter.write(content);
            // The flush is needed because only the underlying stream is closed below, and closing
            // it does not empty the BufferedWriter's buffer.
            bufferedWriter.flush();
        } finally {
            // closeQuietly ignores a null stream and any failure while closing, so a close error
            // never replaces the outcome of the write.
            IOUtils.closeQuietly(stream);
        }
    }

    /**
     * Produces the file text in this order: header, help text, start marker, encrypted payload,
     * then a newline and the end marker. BackupImportFileHandler reads the version from the first
     * line and decrypts only what lies between the two markers, so this layout must stay in step
     * with that parser.
     */
    public String buildBackupContent(String backupContent, String password) {
        StringBuilder sb = new StringBuilder();
        sb.append(BackupConstants.getBackupHeader()).append("\n");
        sb.append(BackupConstants.buildHelpText(context)).append("\n");
        sb.append(BackupConstants.getStartMarker()).append("\n");
        sb.append(BackupCryptoHelper.encryptPayload(backupContent, password));
        sb.append("\n").append(BackupConstants.getEndMarker());
        return sb.toString();
    }

    /**
     * Runs synchronously, doing encryption and blocking I/O; BackupWriteTask calls it off the main
     * thread.
     */
    public void writeBackup(String backupContent, String password) throws IOException {
        writeContent(buildBackupContent(backupContent, password));
    }

    /**
     * Returns at once; resultReceiver later gets RESULT_OK with the IOException, or null, stored
     * under "exception".
     */
    public void writeBackupAsync(String backupContent, String password, ResultReceiver resultReceiver) {
        new BackupWriteTask(backupContent, password, this, resultReceiver).execute();
    }

    /**
     * Receives the outcome of selectFlagsForExport: the chosen set on RESULT_OK, or onCanceled for
     * any other result code.
     */
    interface FlagSelectionCallback {
        void onFlagsSelected(EnumSet<BackupConstants.Flag> flags);
        void onCanceled();
    }

    /**
     * Moves writeBackup off the main thread. An IOException cannot be thrown out of
     * doInBackground, so it becomes the task result and is forwarded in onPostExecute.
     */
    static class BackupWriteTask extends AsyncTask<Void, Void, IOException> {

        private final ResultReceiver resultReceiver;
        private final String password;
        private final String content;
        private BackupExportFileHandler exportHandler;

        public BackupWriteTask(String content, String password, BackupExportFileHandler exportHandler, ResultReceiver resultReceiver) {
            this.content = content;
            this.password = password;
            this.exportHandler = exportHandler;
            this.resultReceiver = resultReceiver;
        }

        @Override
        protected IOException doInBackground(Void... voids) {
            try {
                exportHandler.writeBackup(content, password);
                return null;
            } catch (IOException e) {
                return e;
            }
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onPostExecute(IOException e) {
            super.onPostExecute(e);
            // Runs on the main thread after the write. The receiver always gets RESULT_OK, so
            // success and failure differ only in whether "exception" is null.
            if(resultReceiver != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("exception", e);
                resultReceiver.send(Activity.RESULT_OK, bundle);
            }
        }
    }

}
