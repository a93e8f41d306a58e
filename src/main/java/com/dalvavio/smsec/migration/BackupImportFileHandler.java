/*
 * Reads a backup file chosen by the user and drives the restore. handleImportResult opens the
 * document and checks that its first line has the backup header and a positive version. It then
 * asks for a password, decrypts the text between the start and end markers, and lets the user pick
 * which stored features to restore before BackupDataImporter imports them asynchronously. The
 * inputStream and reader fields are shared by readBackupVersion, parseVersionHeader and
 * decryptBackup, so the version must be read before decrypting and the stream is read only once.
 * Failures end in toasts, and restore errors are also written to the app's event log.
 */
package com.dalvavio.smsec.migration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.jbase.JBException;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.datastore.log.SMSecLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.EnumSet;

import logging.TraceLog;
import org.apache.commons.io.IOUtils;

/**
 * Class for handling backups and restore externally.
 */
public class BackupImportFileHandler {

    private static final String TAG = "BackupExportFileHandle";

    private final Context context;

    private final Uri uri;

    /**
     * Opened lazily from uri by readBackupVersion or decryptBackup and shared between them;
     * closeInputStream and readFileContent close it.
     */
    private InputStream inputStream;

    /**
     * Created by parseVersionHeader on inputStream. Once the header line is read, readFileContent
     * continues from it, so the header is not read twice and data already buffered here is not
     * skipped.
     */
    private BufferedReader reader;

    public BackupImportFileHandler(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
        this.inputStream = null;
    }

    /**
     * Starts activity for document opening.
     * @param activity current activity.
     * @param requestCode id of the request.
     */
    public static void startOpenDocument(Activity activity, int requestCode) {
        // Any MIME type is offered, so the header check in readBackupVersion is what rejects a
        // wrong file.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Joins the first text part, one feature name per failed flag on its own line, and the second
     * text part; two failed flags give four lines.
     */
    private static String buildRestoreErrorMessage(EnumSet<BackupConstants.Flag> errors, AppCompatActivity activity) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(activity.getString(R.string.backup_log_restore_error_pt1));
        stringBuilder.append("\n");
        for (BackupConstants.Flag error : errors) {
            stringBuilder.append(activity.getString(error.getFeatureNameRes()));
            stringBuilder.append("\n");
        }
        stringBuilder.append(activity.getString(R.string.backup_log_restore_error_pt2));
        return stringBuilder.toString();
    }

    private static void showGenericError(Context context) {
        Toast.makeText(context, R.string.backup_generic_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Starts asking password dialogs and imports from the document as identified by the ActivityResult Intent.
     * @param activity  Current context.
     * @param resultData Intent with the result of the activity.
     */
    public static void handleImportResult( final AppCompatActivity activity, final Intent resultData) {
        // No document was chosen, so nothing is opened and no message is shown.
        if (resultData == null || resultData.getData() == null) {
            return;
        }
        final Uri uri = resultData.getData();
        try {
            final BackupImportFileHandler handler = new BackupImportFileHandler(activity, uri);
            // The first line is read and checked before the password is asked, so a wrong file is
            // rejected early; this also leaves inputStream and reader positioned after the header
            // for decryptBackup.
            int version = handler.readBackupVersion();
            // parseVersionHeader gives -1 for a missing header, a wrong prefix or a non-numeric
            // version, and zero is rejected as well.
            if(version > 0) {
                // Called by the password dialog; any result other than RESULT_OK with a bundle
                // closes the stream and ends the import.
                ResultReceiver okResultReceiver = new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == Activity.RESULT_OK && resultData != null) {
                            String password = resultData.getString("pwd");

                            if (!TextUtils.isEmpty(password)) {
                                final BackupDataImporter importer = new BackupDataImporter(activity);
                                try {
                                    // decryptBackup returns null for empty content or missing
                                    // markers, and a wrong password surfaces as JBException. The
                                    // stream is closed once the payload is parsed; importAsync
                                    // later takes only the selected flags, so the parsed data
                                    // stays inside importer.
                                    EnumSet<BackupConstants.Flag> flags = importer.parseFlags(handler.decryptBackup(password));
                                    handler.closeInputStream();
                                    if (flags == null) {
                                        showGenericError(activity);
                                        return;
                                    }

                                    // The selection dialog offers only the features found in the
                                    // backup; cancelling it or choosing none ends the import
                                    // without a message.
                                    BackupSelectDialog backupSelectDialog = BackupSelectDialog.newInstanceWithFlags(flags, new ResultReceiver(new Handler()) {
                                        @Override
                                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                                            if (resultCode == Activity.RESULT_OK) {
                                                EnumSet<BackupConstants.Flag> selectedFlags = (EnumSet<BackupConstants.Flag>) resultData
                                                        .getSerializable("flags");
                                                if (selectedFlags != null
                                                        && !selectedFlags.isEmpty()) {
                                                    // importAsync answers with RESULT_OK and an "errors"
                                                    // set naming the features that could not be
                                                    // restored; a missing or empty set counts as
                                                    // success.
                                                    importer.importAsync(selectedFlags, new ResultReceiver(new Handler()) {
                                                        @Override
                                                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                                                            if(resultCode == Activity.RESULT_OK && resultData != null) {
                                                                EnumSet<BackupConstants.Flag> errors = (EnumSet) resultData.get("errors");
                                                                if(errors != null && !errors.isEmpty())  {
                                                                    String error = buildRestoreErrorMessage(errors, activity);
                                                                    TraceLog.logWarnWithTag(TAG, "onReceiveResult: " + error);
                                                                    SMSecLog.logEvent(
                                                                            SMSecLog.LogType.LOGTYPE_RESTORE,
                                                                            error);
                                                                    Toast.makeText(
                                                                            activity,
                                                                            R.string.backup_restore_toast_error,
                                                                            Toast.LENGTH_LONG)
                                                                            .show();
                                                                } else {
                                                                    SMSecLog.logEvent(
                                                                            SMSecLog.LogType.LOGTYPE_RESTORE,
                                                                            activity.getString(R.string.backup_log_successful));
                                                                    Toast.makeText(
                                                                            activity,
                                                                            R.string.backup_restore_toast_successful,
                                                                            Toast.LENGTH_LONG)
                                                                            .show();
                                                                }
                                                            }
                                                        }
                                                    });
                                                    TraceLog.logDebugWithTag(TAG,
                                                            "onReceiveResult: ");
                                                }
                                            }
                                        }
                                    });
                                    backupSelectDialog.showBackupSelect(activity.getSupportFragmentManager());
                                } catch (FileNotFoundException e) {
                                    TraceLog.logErrorWithTagAndThrowable(TAG, "onReceiveResult: ", e);
                                    showGenericError(activity);
                                } catch (JBException e) {
                                    TraceLog.logErrorWithTagAndThrowable(TAG, "onReceiveResult: ", e);
                                    showIncorrectPassword(activity, e);
                                }
                            } else {
                                showGenericError(activity);
                            }
                        } else {
                            handler.closeInputStream();
                        }
                    }
                };
                PasswordDialog passwordDialog = PasswordDialog.newInstance(0, uri, okResultReceiver);
                passwordDialog.showPasswordDialog(activity.getSupportFragmentManager());
            } else {
                handler.closeInputStream();
                showWrongFileError(activity);
            }
        } catch (IOException e) {
            TraceLog.logErrorWithTagAndThrowable(TAG, "handleImportBackupFileResult: ", e);
            showGenericError(activity);
        }
    }

    /**
     * Only a message naming BadPaddingException, the failure a block cipher gives when decrypting
     * with the wrong key, maps to the incorrect-password toast; any other message falls back to
     * the generic error.
     */
    private static void showIncorrectPassword(Context context, JBException e) {
        if (e.getMessage() != null && e.getMessage().contains("BadPaddingException")) {
            Toast.makeText(context, context.getString(R.string.backup_incorrect_password), Toast.LENGTH_SHORT).show();
        } else {
            showGenericError(context);
        }
    }

    private static void showWrongFileError(Context context) {
        Toast.makeText(context, R.string.backup_error_wrong_file, Toast.LENGTH_LONG).show();
    }

    /**
     * Reads all remaining lines, ending each with a newline, and closes stream on every path. An
     * IOException is logged and gives null, which decryptBackup treats like empty content.
     */
    private String readFileContent(InputStream stream) {
        String line;
        try {
            // reader is set by parseVersionHeader, so readBackupVersion must have run first. While
            // reader still reports buffered data it is reused; otherwise a new reader wraps
            // stream.
            BufferedReader bufferedReader = reader.ready() ? reader : new BufferedReader(new InputStreamReader(stream));
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            TraceLog.logErrorWithTagAndThrowable(TAG, "readFileToString", e);
            return null;
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    /**
     * closeQuietly ignores a null stream and close errors, so this can run on any path, even when
     * nothing was opened.
     */
    public void closeInputStream() {
        IOUtils.closeQuietly(inputStream);
    }

    /**
     * Opens the document only if readBackupVersion did not, reads what remains, and decrypts the
     * text between the markers with password.
     */
    public String decryptBackup(String password) throws FileNotFoundException {
        if(inputStream == null && uri != null) {
            inputStream = context.getContentResolver().openInputStream(uri);
        }
        String payload = readFileContent(inputStream);
        if(TextUtils.isEmpty(payload)) {
            return null;
        }
        // If the start marker sits at index 120 and is 10 characters long, start is 130; with the
        // end marker at 500, characters 130 to 499 are decrypted, and they include the newlines
        // the writer put after the start marker and before the end marker.
        int startIndex = payload.indexOf(BackupConstants.getStartMarker());
        int start = startIndex + BackupConstants.getStartMarker().length();
        int end = payload.indexOf(BackupConstants.getEndMarker());
        // A missing start marker gives startIndex -1. A missing end marker gives end -1, which is
        // below start. An end marker placed before the start marker fails the same check.
        if (startIndex < 0 || end < start) {
            return null;
        }
        payload = payload.substring(start, end);
        return BackupCryptoHelper.decryptPayload(payload, password);
    }

    /**
     * Returns -1 when the resolver gives no stream; errors while opening or reading the first line
     * are thrown to handleImportResult.
     */
    public int readBackupVersion() throws IOException {
        if(inputStream == null && uri != null) {
            inputStream = context.getContentResolver().openInputStream(uri);
        }
        InputStream stream = inputStream;
        if(stream == null) {
            return -1;
        }
        return parseVersionHeader(stream);
    }

    public int parseVersionHeader(InputStream stream) throws IOException {
        // The reader is kept in a field so the rest of the file can later be read from just after
        // the header.
        reader = new BufferedReader(new InputStreamReader(stream));
        String header = reader.readLine();
        if(header == null || !header.startsWith("###SOPH_BAK###")) {
            return -1;
        }
        // With limit -1 the split keeps empty strings, so "###SOPH_BAK###3###" gives "",
        // "SOPH_BAK", "3" and "", and the version is element 2.
        String[] splitted = header.split("###", -1);
        // A header of only "###SOPH_BAK###" splits into three parts whose element 2 is empty, so
        // parsing fails and -1 is returned.
        String versionPart = splitted[2];
        int version = -1;
        try {
            version = Integer.parseInt(versionPart);
        } catch (NumberFormatException e) {
            // not a number, the version stays -1
        }
        return version;
    }


}
