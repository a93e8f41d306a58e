/*
 * Collects an app's diagnostic logs into a collection directory, can announce each collected file
 * to another package by a permission-protected broadcast, and can pack the collection into a ZIP
 * shared through a chooser. sendLogFiles copies a fixed set of special files plus every file
 * matching logFileFilter into the target directory, renaming copies with toDalvavioLogName.
 * shareLogFiles calls it without an action, zips the directory, and then clearLogDirectory removes
 * the copies, while the filter keeps dalvavio_logs.zip in place for the share intent. The nested
 * receiver takes content URIs from incoming broadcasts, copies them into the external cache
 * through copyUriToCacheFile and records their paths in the static receivedFilePaths list under
 * that list's lock. setTraceFiles fills two static fields that sendLogFiles and clearLogDirectory
 * both read, so it has to run first for those extra files to be handled.
 */
package com.dalvavio.smsec.core.smsectrace;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;

import logging.CrashMessages;
import logging.TraceApplication;
import logging.TraceLog;
import logging.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

import androidx.core.content.FileProvider;

public final class SendTraceMail {

    private static final String TAG = "SendTraceMail";
    /**
     * Subdirectory name passed to TraceLog.getLogDirectory to locate the default collection
     * directory; shareLogFiles, clearDefaultLogDir and the sendLogFiles fallback all resolve the
     * same place from it.
     */
    private static final String COLLECT_DIR = "dalvavio_log_collect";
    /**
     * Suffix that toDalvavioLogName appends and that logFileFilter matches case-insensitively, so
     * renamed copies are caught later by the filtered delete pass.
     */
    private static final String TOMALA_LOG_FILE_ENDING = ".dalvavio.log";
    private static final String LOG_FILE_ENDING = ".log";
    private static final String UNKNOWN_FILE_NAME = "_unknown_file_";
    /**
     * Receivers of the broadcasts sent by sendLogFiles must hold this permission, because it is
     * passed to sendBroadcast.
     */
    private static final String SYNC_PERMISSION = "com.dalvavio.smsdkex.permission.SYNC";
    /**
     * The only action the nested receiver reacts to; broadcasts with any other action are ignored.
     */
    private static final String SYNC_SEND_LOG = "com.dalvavio.SYNC_SEND_LOG";

    /**
     * filter for log files (.dalvavio.log, .gz and .zip files except the collected dalvavio_logs.zip).
     */
    public static final FilenameFilter logFileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            // Matching ignores case: "trace.GZ" and "old.zip" are accepted, "dalvavio_logs.zip"
            // and "notes.txt" are rejected. Excluding the collected archive keeps
            // clearLogDirectory from deleting the ZIP that shareLogFiles is about to share.
            return (filename.toLowerCase().endsWith(TOMALA_LOG_FILE_ENDING.toLowerCase()) ||
                    filename.toLowerCase().endsWith(".gz")
                    || (filename.toLowerCase().endsWith(".zip") && !filename.toLowerCase().endsWith("dalvavio_logs.zip")));
        }
    };

    /**
     * Extra trace files set through setTraceFiles; a null value makes sendLogFiles and
     * clearLogDirectory skip that slot.
     */
    private static File secondaryTraceFile = null;
    private static File primaryTraceFile = null;

    // The list of received trace files.
    private static final ArrayList<String> receivedFilePaths = new ArrayList<>(3);

    /**
     * returns received file list.
     *
     * @return ArrayList
     *         full paths of received files from other applications
     */
    static ArrayList getReceivedFilePaths() {
        // Returns the live list rather than a copy, so callers share state with the receiver,
        // which synchronizes on this same object before changing it.
        return receivedFilePaths;
    }

    /**
     * copy file.
     *
     * @param src  source
     * @param dest destination
     * @return bytes copied; 0 on error
     */
    private static int copyFile(final File src, final File dest) {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(src);
            // If the destination cannot be opened, the source stream is already open; the finally
            // block closes it in that case.
            out = new FileOutputStream(dest);
            // copyStream closes both streams itself, so the closes in finally only matter when
            // opening a stream threw.
            return copyStream(in, out);
        } catch (final FileNotFoundException e) {
            TraceLog.logWarnWithTagAndThrowable(TAG, "can't open file stream.", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    TraceLog.logDebugWithTag(TAG, "closing output stream failed.");
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    TraceLog.logDebugWithTag(TAG, "closing input stream failed.");
                }
            }
        }
        // Reached only after a FileNotFoundException; callers treat this 0 the same as an empty
        // source, as a failed copy.
        return 0;
    }

    /**
     * read the input stream and write the content to output stream.
     *
     * @param in  input stream
     * @param out output stream
     * @return bytes copied; return 0 if error while streaming
     */
    private static int copyStream(final InputStream in, final OutputStream out) {
        byte[] buf;
        int total;
        int len;
        try {
            buf = new byte[1024];
            total = 0;
            // Reads 1 KB at a time until read returns -1; a 2500-byte file is read as 1024, 1024
            // and 452, giving a total of 2500.
            while ((len = in.read(buf)) > 0) {
                total += len;
                out.write(buf, 0, len);
            }
            return total;
        } catch (IOException e) {
            // An IOException in the middle of the copy returns 0 even if part of the data was
            // written, so sendLogFiles falls back to the original file.
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    TraceLog.logDebugWithTagAndThrowable(TAG, "closing input stream failed.", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    TraceLog.logDebugWithTagAndThrowable(TAG, "closing output stream failed.", e);
                }
            }
        }
    }

    /**
     * Clear the logs in the default log directory.
     *
     * @param context context
     */
    public static void clearDefaultLogDir(final Context context) {
        // The default collection directory comes from the same COLLECT_DIR lookup that
        // shareLogFiles and sendLogFiles use.
        clearLogDirectory(context, new File(TraceLog.getLogDirectory(context, COLLECT_DIR)));
    }

    /**
     * Clear the logs in the given directory.
     *
     * @param context   context
     * @param directory the directory
     */
    public static void clearLogDirectory(final Context context, final File directory) {

        // A null directory is redirected to the default collection directory.
        if (directory == null) {
            clearDefaultLogDir(context);
            return;
        }

        // crash log
        File file = new File(directory, FilenameUtils.getName(TraceLog.getCrashLogFileName()));
        if (file.exists()) {
            if (!file.delete()) {
                TraceLog.logDebugWithTag(TAG, "delete failed.");
            }
        }
        // trace log
        file = new File(directory, FilenameUtils.getName(TraceLog.getTraceFileName()));
        if (file.exists()) {
            if (!file.delete()) {
                TraceLog.logDebugWithTag(TAG, "delete failed.");
            }
        }
        // sdk log
        file = new File(directory, FilenameUtils.getName(TraceLog.getSdkLogFileName()));
        if (file.exists()) {
            if (!file.delete()) {
                TraceLog.logDebugWithTag(TAG, "delete failed.");
            }
        }
        // delete traces of other apps, too
        if (primaryTraceFile != null) {
            file = new File(directory, primaryTraceFile.getName());
            if (file.exists()) {
                if (!file.delete()) {
                    TraceLog.logDebugWithTag(TAG, "delete failed.");
                }
            }
        }
        if (secondaryTraceFile != null) {
            file = new File(directory, secondaryTraceFile.getName());
            if (file.exists()) {
                if (!file.delete()) {
                    TraceLog.logDebugWithTag(TAG, "delete failed.");
                }
            }
        }
        // sendLogFiles names its copies with toDalvavioLogName. This filtered pass therefore removes
        // them even when the explicit deletes above look for the original names.
        File[] files = directory.listFiles(logFileFilter);
        if (files != null) {
            for (File f : files) {
                if (f != null && f.exists()) {
                    if (!f.delete()) {
                        TraceLog.logDebugWithTag(TAG, "delete failed.");
                    }
                }
            }
        }
    }

    @Nullable
    public static File getFileFromUri(@NonNull final Context context, @NonNull final Uri uri, @Nullable final String mimeType) {
        // Uses the external cache; a failed metadata lookup or copy still produces whatever
        // copyUriToCacheFile returns.
        return copyUriToCacheFile(context, uri, mimeType, false);
    }

    /**
     * Copy URI to internal or external cache.
     * @param context Context
     * @param uri Uri
     * @param mimeType the mime type
     * @param internal if true use internal cache
     * @return created file
     */
    @Nullable
    public static File copyUriToCacheFile(@NonNull final Context context,
                                          @NonNull final Uri uri,
                                          @Nullable final String mimeType,
                                          final boolean internal) {
        InputStream inputStream = null;

        // retrieve the real file name from uri
        String name = UNKNOWN_FILE_NAME;
        String title = null;
        File result = null;
        try {
            Cursor cursor = null;
            try {
                // A null projection returns all columns; DISPLAY_NAME is preferred for the file
                // name and TITLE is kept only as a fallback base name.
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    // The moveToFirst result is ignored; on an empty cursor getString throws, and
                    // the catch below resets both name and title.
                    cursor.moveToFirst();
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0) {
                        final String displayName = cursor.getString(nameIndex);
                        if (displayName != null) {
                            name = displayName;
                        }
                    }
                    nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
                    if (nameIndex >= 0) {
                        title = cursor.getString(nameIndex);
                    }
                }
            } catch (Exception e) {
                name = UNKNOWN_FILE_NAME;
                title = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // If name could not be found in content resolver, derive it from the URI
            if (name.equals(UNKNOWN_FILE_NAME)) {
                // The last path segment is used only if it contains a dot: ".../files/trace.log"
                // yields "trace.log", while ".../document/42" stays unknown.
                name = uri.getLastPathSegment();
                if (name == null || name.isEmpty() || !name.contains(".")) {
                    name = UNKNOWN_FILE_NAME;
                }
            }

            // Name and extension unknown? Add extension from mimetype if any
            if (name.equals(UNKNOWN_FILE_NAME)) {
                // Example: "application/pdf" with no title gives "_unknown_file_.pdf"; "image/png"
                // with title "Shot" gives "Shot.png"; an unlisted type adds no extension.
                String extension = "";
                if (mimeType != null) {
                    if (mimeType.contains("pdf")) {
                        extension = ".pdf";
                    } else if (mimeType.contains("image")) {
                        if (mimeType.contains("jpeg") || mimeType.contains("jpg")) {
                            extension = ".jpg";
                        } else if (mimeType.contains("png")) {
                            extension = ".png";
                        } else if (mimeType.contains("bmp")) {
                            extension = ".bmp";
                        } else if (mimeType.contains("gif")) {
                            extension = ".gif";
                        }
                    } else if (mimeType.contains("text")) {
                        if (mimeType.contains("log")) {
                            extension = ".log";
                        } else if (mimeType.contains("text") || mimeType.contains("txt")) {
                            extension = ".txt";
                        }
                    }
                }
                if (title != null) {
                    name = title + extension;
                } else {
                    name = name + extension;
                }
            }

            // Slashes are replaced so that the name cannot add directory levels; getName below
            // strips any path part as well.
            name = name.replace('/', '_');

            // 16 KB copy buffer.
            final byte[] buf = new byte[16384];
            FileOutputStream fos = null;
            try {
                File cacheDir;
                if (internal) {
                    cacheDir = context.getCacheDir();
                } else {
                    cacheDir = context.getExternalCacheDir();
                }
                // An existing cache file with the same name is overwritten, so two URIs with the
                // same display name share one file.
                result = new File(cacheDir, FilenameUtils.getName(name));
                fos = new FileOutputStream(result);
                // The stream is opened after the output file is created. If opening fails, the
                // IOException is logged and result still points at the empty file.
                inputStream = context.getContentResolver().openInputStream(uri);
                // copy the data from the uri to the generated file
                if (inputStream != null) {
                    int bytesRead;
                    // Loops until read returns -1; zero-byte reads write nothing and continue.
                    do {
                        bytesRead = inputStream.read(buf, 0, buf.length);
                        if (bytesRead > 0) {
                            fos.write(buf, 0, bytesRead);
                        }
                    } while (bytesRead > -1);
                }
            } catch (final IOException e) {
                TraceLog.logErrorWithTag(TAG, "Error writing file.");
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (final IOException e) {
                    TraceLog.logErrorWithTagAndThrowable(TAG, "", e);
                }
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (final IOException e) {
                    TraceLog.logErrorWithTagAndThrowable(TAG, "", e);
                }
            }
        } catch (SecurityException e) {
            TraceLog.logErrorWithTag(TAG, "Access to passed file denied.");
        }
        return result;
    }

    /**
     * Create a .dalvavio.log name for a log file; '/' is replaced by '_'.
     * Names ending with .zip, .gz or .dalvavio.log are kept.
     *
     * @param name The filename.
     * @return The corresponding .dalvavio.log filename
     */
    private static String toDalvavioLogName(final String name) {
        // Example traces: "app.log.log" loses both ".log" endings and becomes "app.dalvavio.log";
        // "crash.txt" becomes "crash.txt.dalvavio.log"; "a/b.zip" becomes "a_b.zip".
        if (name == null) {
            return null;
        }

        String result = name.replace('/', '_');

        // The check runs on the original name and is case-sensitive, so "X.ZIP" is not kept as is
        // and gets the suffix appended.
        if (name.endsWith(".zip") || name.endsWith(".gz") || name.endsWith(TOMALA_LOG_FILE_ENDING)) {
            return result;
        }

        // Rid file name of .log endings if present
        while (result.endsWith(LOG_FILE_ENDING)) {
            // Since endsWith held, lastIndexOf finds the trailing ".log", and this cuts exactly
            // four characters.
            result = result.substring(0, result.lastIndexOf(LOG_FILE_ENDING));
        }

        result = result + TOMALA_LOG_FILE_ENDING;

        return result;
    }

    /**
     * copy all log files to destination directory.
     *
     * @param context   context
     * @param directory destination directory;
     *                  will be overridden with standard path if given argument is not valid
     * @param action the action name; could be null
     */
    public static void sendLogFiles(final Context context, final File directory, final String action) {
        String targetPath;
        // get log directory for the current app.
        final String logDir = TraceLog.resolveLogDirectory(context);

        // A missing or non-directory argument falls back to the default collection directory.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            targetPath = directory.getAbsolutePath();
        } else {
            targetPath = TraceLog.getLogDirectory(context, COLLECT_DIR);
        }

        // log directory of the app for special files
        File crashLogFile = new File(logDir, FilenameUtils.getName(TraceLog.getCrashLogFileName()));
        File traceLogFile = new File(logDir, TraceLog.getTraceFileName());
        File sdkLogFile = new File(logDir, TraceLog.getSdkLogFileName());
        File ssefile = new File(context.getFilesDir(), "sse.log");

        // create the destination directory
        File logsFile = new File(targetPath);
        // The mkdirs result is ignored; if the directory cannot be created, copyFile fails and the
        // original files are used instead.
        logsFile.mkdirs();

        // copy special files
        File[] filesToSend = new File[6];
        filesToSend[0] = crashLogFile;
        filesToSend[1] = traceLogFile;
        filesToSend[2] = sdkLogFile;
        filesToSend[3] = ssefile;
        filesToSend[4] = primaryTraceFile;
        filesToSend[5] = secondaryTraceFile;

        for (File originFile : filesToSend) {
            // Empty files are skipped, so a zero-length log is neither copied nor announced.
            if (originFile != null && originFile.exists() && originFile.length() > 0) {
                // create a copy of the file in the destination directory; the original is used if copying fails
                File file = null;
                // A file whose path already starts with the target path is used in place instead
                // of being copied onto itself.
                if (!originFile.getPath().startsWith(targetPath)) {
                    file = new File(targetPath, toDalvavioLogName(originFile.getName()));
                    // A result of 0 or less means an error or an empty copy; the original is then
                    // announced instead of the copy.
                    if (copyFile(originFile, file) <= 0) {
                        file = originFile;
                        TraceLog.logError("copy file '" + originFile.getName() + "' failed.");
                    }
                } else {
                    file = originFile;
                }
                // With a null action, files are only copied and no broadcast is sent.
                if (action != null) {
                    try {
                        // getUriForFile throws IllegalArgumentException for a file outside the
                        // paths configured for the authority; catching RuntimeException lets the
                        // loop go on with the next file.
                        final Uri uri = FileProvider.getUriForFile(context, LogFileProvider.getAuthority(), file);
                        final Intent intent = new Intent(action);
                        // The receiver reads the data URI first and falls back to the EXTRA_URI
                        // string, so both forms are handled.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // from Android 13 on the uri is passed as a string extra
                            intent.putExtra("EXTRA_URI", uri.toString());
                        } else {
                            intent.setData(uri);
                        }
                        // An explicit component limits delivery to this nested receiver class
                        // inside the named package.
                        intent.setClassName("com.dalvavio.mobilecontrol.client.android", "com.dalvavio.smsec.core.smsectrace.SendTraceMail$SendLogFilesBroadCastReceiver");
                        // Read access is granted both directly to the package and through the
                        // intent flag.
                        context.grantUriPermission("com.dalvavio.mobilecontrol.client.android",
                                uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // Only receivers holding SYNC_PERMISSION get the broadcast.
                        context.sendBroadcast(intent, SYNC_PERMISSION);
                    } catch (RuntimeException e) {
                        TraceLog.logErrorWithThrowable(TAG, e);
                    }
                }
            }
        }

        // copy all normal log files
        File path = new File(TraceLog.resolveLogDirectory(context));
        File[] files = path.listFiles(logFileFilter);
        if (files != null) {
            for (File originFile : files) {
                if (originFile != null && originFile.exists() && originFile.length() > 0) {
                    // create a copy of the file in the destination directory; the original is used if copying fails
                    File file = null;
                    if (!originFile.getPath().startsWith(targetPath)) {
                        file = new File(targetPath, toDalvavioLogName(originFile.getName()));
                        if (copyFile(originFile, file) <= 0) {
                            file = originFile;
                            TraceLog.logError("copy file '" + originFile.getName() + "' failed.");
                        }
                    } else {
                        file = originFile;
                    }
                    if (action != null) {
                        try {
                            final Uri uri = FileProvider.getUriForFile(context, LogFileProvider.getAuthority(), file);
                            final Intent intent = new Intent(action);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // from Android 13 on the uri is passed as a string extra
                                intent.putExtra("EXTRA_URI", uri.toString());
                            } else {
                                intent.setData(uri);
                            }
                            intent.setClassName("com.dalvavio.mobilecontrol.client.android", "com.dalvavio.smsec.core.smsectrace.SendTraceMail$SendLogFilesBroadCastReceiver");

                            context.grantUriPermission("com.dalvavio.mobilecontrol.client.android",
                                    uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            context.sendBroadcast(intent, SYNC_PERMISSION);
                        } catch (RuntimeException e) {
                            TraceLog.logErrorWithThrowable(TAG, e);
                        }
                    }
                }
            }
        }

    }

    /**
     * BroadcastReceiver that can handle calls from SyncService to handle the data received from it.
     */
    public static class SendLogFilesBroadCastReceiver extends BroadcastReceiver {

        /**
         * Receivers declared in a manifest need this public no-argument constructor; it only logs.
         */
        public SendLogFilesBroadCastReceiver() {
            TraceLog.logDebugWithTag(TAG, "SendLogFilesBroadCastReceiver: ");
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            //Update Diagnostic Files
            if (SYNC_SEND_LOG.equals(intent.getAction()) && LogCollectReceiver.isTrustedSender(context)) {
                TraceLog.logDebugWithTag(TAG, "SyncActivityBroadCastReceiver.onReceive: ");

                // Data URI first, then the EXTRA_URI string; a blank extra ends handling without
                // change.
                Uri uri = intent.getData();
                if (uri == null) {
                    String uriExtra = intent.getStringExtra("EXTRA_URI");
                    if (StringUtils.isBlank(uriExtra)) {
                        TraceLog.logDebugWithTag(TAG, "Uri extra was empty");
                        return;
                    }
                    uri = Uri.parse(uriExtra);
                }

                // Only content URIs are copied; file and other schemes are ignored.
                if (uri != null && "content".equals(uri.getScheme())) {
                    // The copy lands in the external cache under the provider's display name.
                    File target = getFileFromUri(context, uri, null);

                    // add to list
                    synchronized (getReceivedFilePaths()) {
                        // Zero-length copies and paths already listed are not added; receiving the
                        // same display name twice overwrites one cache file and lists it once.
                        if (target.length() != 0L && !getReceivedFilePaths().contains(target.getAbsolutePath())) {
                            getReceivedFilePaths().add(target.getAbsolutePath());
                            TraceLog.logDebugWithTag(TAG, "Received: " + target.getAbsolutePath() + " for a total of " + getReceivedFilePaths().size());
                        } else {
                            TraceLog.logDebugWithTag(TAG, "Received but not added: " + target.getAbsolutePath() + " for a total of " + getReceivedFilePaths().size());
                        }
                    }
                }
            }
        }
    }

    /**
     * share log files.
     *
     * @param activity   activity
     * @param appVersion the app version
     */
    public static void shareLogFiles(final Activity activity, @NonNull final String appVersion) {

        // The first matching branch wins: an app that matches both the first and the second check
        // gets the first body. A non-empty version selects the formatted variant.
        String shareString = null;
        final String appName = TraceApplication.getAppName(activity);
        if (StringUtils.contains(appName, "Intercept")
                || activity.getPackageName().contains("dalvavio.smsec")) {
            if (StringUtils.isNotEmpty(appVersion)) {
                shareString = String.format(activity.getString(CrashMessages.interceptShareBodyWithArg), appVersion);
            } else {
                shareString = activity.getString(CrashMessages.interceptShareBody);
            }
        } else if (StringUtils.contains(appName, "Workspace")
                || activity.getPackageName().contains("dalvavio.smenc")) {
            if (StringUtils.isNotEmpty(appVersion)) {
                shareString = String.format(activity.getString(CrashMessages.workspaceShareBodyWithArg), appVersion);
            } else {
                shareString = activity.getString(CrashMessages.workspaceShareBody);
            }
        } else {
            shareString = activity.getString(CrashMessages.defaultShareBody);
        }

        // delete existing dir and content
        File logsFile = new File(TraceLog.getLogDirectory(activity, COLLECT_DIR));
        // A plain file occupying the directory's name is removed so that mkdirs can create the
        // directory.
        if (logsFile.exists() && !logsFile.isDirectory()) {
            if (!logsFile.delete()) {
                TraceLog.logDebugWithTag(TAG, "delete failed.");
            }
        }
        if (!logsFile.exists() && !logsFile.mkdirs()) {
            TraceLog.logDebugWithTag(TAG, "mkdir failed.");
        }

        // do the copy
        sendLogFiles(activity, null, null);

        File zipFile = new File(logsFile, "dalvavio_logs.zip");
        String zipFileString = zipFile.getAbsolutePath();

        // A leftover archive is removed first so that the new ZIP replaces it.
        if (zipFile.exists() && !zipFile.delete()) {
            TraceLog.logErrorWithTag(TAG, "failed to delete ZIP file.");
        }

        // if we have diagnostic files, create the ZIP file
        if (logsFile.listFiles() != null && logsFile.listFiles().length > 0) {
            // Zipping happens only when the directory has at least one entry.
            ZipUtil.zipPath(logsFile.getAbsolutePath(), zipFileString);
        }

        // Deletes the copied logs; logFileFilter skips dalvavio_logs.zip, so the archive survives
        // for the share intent below.
        clearLogDirectory(activity, logsFile);

        // The ZIP is exposed through the FileProvider authority as the stream, with the chosen
        // body text and subject.
        ShareCompat.IntentBuilder.from(activity)
                .setType("text/plain")
                .setText(shareString)
                .setSubject(activity.getString(CrashMessages.shareSubject))
                .setStream(FileProvider.getUriForFile(activity.getApplicationContext(), LogFileProvider.getAuthority(), zipFile))
                .setChooserTitle(activity.getString(CrashMessages.chooserTitle))
                .startChooser();
    }

    /**
     * The arguments come in the order secondary, then primary; null clears a slot.
     */
    public static synchronized void setTraceFiles(final File secondary, final File primary) {
        SendTraceMail.secondaryTraceFile = secondary;
        SendTraceMail.primaryTraceFile = primary;
    }
}
