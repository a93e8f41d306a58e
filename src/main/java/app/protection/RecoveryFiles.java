/*
 * Manages two recovery files, an HTML page and a PNG image, kept in an app_recovery folder under
 * the app's internal files directory. The write methods replace any earlier non-empty file and
 * return the written File, or null when opening or writing fails. htmlFile and pngFile build the
 * fixed paths and create the folder. scheduleDelayedDelete posts a task on the main looper that
 * runs deleteRecoveryFiles after deleteDelayMillis, removing whichever files are present and
 * non-empty.
 */
package app.protection;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import logging.TraceLog;

public final class RecoveryFiles {

    /**
     * Delay before the scheduled delete: 10 * 60 * 1000 = 600000 ms, so ten minutes.
     */
    private static long deleteDelayMillis = 10 * 60 * 1000L;

    /**
     * Task posted by scheduleDelayedDelete; it keeps the given context until it runs and logs only
     * when deleteRecoveryFiles reports success.
     */
    private static final class RecoveryFileDeleter implements Runnable {
        private final Context context;

        public RecoveryFileDeleter(final Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            if (deleteRecoveryFiles(this.context)) {
                TraceLog.logInfoWithTag("JalbeRex", "Recovery file deleted.");
            }
        }
    }

    public static File writeHtmlFile(final Context context, final String htmlContentBody) {
        File tempHtmlFile = null;
        try {
            tempHtmlFile = htmlFile(context);
            // An old non-empty file is removed first; a failed delete is only logged, and the
            // write still goes ahead.
            if (tempHtmlFile.exists()
                    && tempHtmlFile.length() > 0
                    && !tempHtmlFile.delete()) {
                TraceLog.logErrorWithTag("JalbeRex", "cannot delete file:'dalvavio_mobile_security_app_protection_recovery.html'. ");
            }
            // Append mode follows exists(). After a successful delete it is false and the file is
            // written fresh, but a file that could not be deleted, or an empty one, is appended
            // to.
            final FileOutputStream out = new FileOutputStream(tempHtmlFile, tempHtmlFile.exists());
            try {
                // The writers share the stream's descriptor; closing the buffered writer flushes
                // the text before the stream itself is closed in finally.
                final FileWriter writer = new FileWriter(out.getFD());
                final BufferedWriter bufferedWriter = new BufferedWriter(writer);
                bufferedWriter.write(htmlContentBody);
                bufferedWriter.close();
                writer.close();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException imEx) {
            TraceLog.logErrorWithTagAndThrowable("JalbeRex", "Error creating trace file 'dalvavio_mobile_security_app_protection_recovery.html'. ", imEx);
            tempHtmlFile = null;
        } catch (IOException imException) {
            TraceLog.logErrorWithTagAndThrowable("JalbeRex", "Error creating trace file.'dalvavio_mobile_security_app_protection_recovery.html'. ", imException);
            tempHtmlFile = null;
        }
        return tempHtmlFile;
    }

    public static File writePngFile(final Context context, final byte[] pngData) {
        File tempPngFile = null;
        try {
            tempPngFile = pngFile(context);
            if (tempPngFile.exists()
                    && tempPngFile.length() > 0
                    && !tempPngFile.delete()) {
                TraceLog.logErrorWithTag("JalbeRex", "cannot delete file:'dalvavio_mobile_security_app_protection_recovery.html'. ");
            }
            final FileOutputStream out = new FileOutputStream(tempPngFile, tempPngFile.exists());
            try {
                // The bytes are written as given, and the stream is closed in finally even if
                // writing fails.
                out.write(pngData);
                out.flush();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException imEx) {
            TraceLog.logErrorWithTagAndThrowable("JalbeRex", "Error creating trace file 'dalvavio_mobile_security_app_protection_recovery.html'. ", imEx);
            tempPngFile = null;
        } catch (IOException imException) {
            TraceLog.logErrorWithTagAndThrowable("JalbeRex", "Error creating trace file.'dalvavio_mobile_security_app_protection_recovery.html'. ", imException);
            tempPngFile = null;
        }
        return tempPngFile;
    }

    /**
     * Deletes the files for recovering App Protection.
     *
     * @param context Context.
     * @return <code>true</code>, if the password file and the image file could be deleted.
     */
    public static boolean deleteRecoveryFiles(final Context context) {
        // The HTML file is handled first; if it cannot be deleted, the method returns false
        // without trying the PNG file.
        final File fileHtml = RecoveryFiles.htmlFile(context);
        if (fileHtml.exists()
                && fileHtml.length() > 0) {
            if (!fileHtml.delete()) {
                TraceLog.logErrorWithTag("JalbeRex", "cannot delete file:'dalvavio_mobile_security_app_protection_recovery.html'. ");
                return false;
            }
        }

        // Missing or zero-length files count as nothing to delete, so the result is true when
        // neither exists.
        final File filePng = RecoveryFiles.pngFile(context);
        if (filePng.exists()
                && filePng.length() > 0) {
            if (!filePng.delete()) {
                TraceLog.logErrorWithTag("JalbeRex", "cannot delete file:'dalvavio_mobile_security_app_protection_recovery.png'. ");
                return false;
            }
        }
        return true;
    }

    /**
     * checks, whether the recovery file has been generated.
     *
     * @param context application context.
     * @return true, if there is a recovery file.
     */
    public static boolean recoveryFilesExist(final Context context) {
        final File recoveryFileHtml = RecoveryFiles.htmlFile(context);
        final boolean htmlRecoveryExists = recoveryFileHtml.exists() && recoveryFileHtml.length() > 0;
        final File recoveryFilePng = RecoveryFiles.pngFile(context);
        final boolean pngRecoveryExists = recoveryFilePng.exists() && recoveryFilePng.length() > 0;
        // True if either file is present with content; a zero-length file counts as absent.
        return htmlRecoveryExists || pngRecoveryExists;
    }

    public static File htmlFile(final Context context) {
        File result = null;
        if (context != null) {
            // Fixed path inside the app's internal files directory. mkdirs creates the
            // app_recovery folder on each call, and a null context yields null.
            result = new File(context.getFilesDir().getAbsolutePath() + File.separator + "app_recovery", "dalvavio_mobile_security_app_protection_recovery.html");
            result.getParentFile().mkdirs();
        }
        return result;
    }

    public static File pngFile(final Context context) {
        File result = null;
        if (context != null) {
            result = new File(context.getFilesDir().getAbsolutePath() + File.separator + "app_recovery", "dalvavio_mobile_security_app_protection_recovery.png");
            result.getParentFile().mkdirs();
        }
        return result;
    }

    public static void scheduleDelayedDelete(final Context context) {
        // Nothing is posted when no recovery file exists at call time; otherwise the delete runs
        // on the main thread after deleteDelayMillis.
        if (recoveryFilesExist(context)) {
            TraceLog.logInfoWithTag("JalbeRex", "Start delay for deleting recovery file.");
            final Handler handlerMain = new Handler(context.getMainLooper());
            final RecoveryFileDeleter recoveryFileDeleter = new RecoveryFileDeleter(context);
            handlerMain.postDelayed(recoveryFileDeleter, deleteDelayMillis);
        }
    }
}
