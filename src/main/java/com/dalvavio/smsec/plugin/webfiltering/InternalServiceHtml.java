/*
 * Keeps the back-navigation page in the app's private files directory. writeServiceHtml writes it
 * through openFileOutput, isServiceHtmlPresent checks only that it exists and is non-empty, and
 * getServiceHtmlUrl gives the file URL that the browser filter opens. The directory path is cached
 * on first use.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import logging.TraceLog;

public final class InternalServiceHtml {

    private static String cachedFilesDir;

    @SuppressLint("WorldReadableFiles")
    public static void writeServiceHtml(final Context ctx) {

        // @formatter:off
        final String serviceHTML = 
                "<html>" 
                + "<head><script type=\"text/javascript\">window.history.go(-2);</script></head>"
                + "<body></body>" 
                + "</html>\n"; // @formatter:on

        // Resources close in reverse order, so the BufferedWriter flushes into the FileWriter
        // before the stream owning the descriptor closes. MODE_PRIVATE replaces any earlier
        // content, and all failures are only logged.
        try (FileOutputStream fos = ctx.openFileOutput("smsec_service.html", Context.MODE_PRIVATE);
             FileWriter fwr = new FileWriter(fos.getFD());
             BufferedWriter bwr = new BufferedWriter(fwr)) {
            bwr.write(serviceHTML);
        } catch (FileNotFoundException e) {
            TraceLog.logErrorWithTagAndThrowable("WebFiltering", "File not found exeception", e);
        } catch (IOException e) {
            TraceLog.logErrorWithTagAndThrowable("WebFiltering", "IO exeception", e);
        } catch (Throwable t) {
            TraceLog.logErrorWithTagAndThrowable("WebFiltering", "Global exeception", t);
        }
    }

    public static boolean isServiceHtmlPresent(final Context ctx) {
        final File htmlFile = new File(getFilesDirPath(ctx), "smsec_service.html");
        // The content itself is not compared, unlike the external-storage variant.
        return htmlFile.exists() && htmlFile.length() > 0;
    }

    public static String getServiceHtmlUrl(final Context ctx) {
        return "file://" + getFilesDirPath(ctx) + File.separator + "smsec_service.html";
    }

    public synchronized static String getFilesDirPath(final Context context) {
        // A null context leaves the cache untouched and returns whatever was cached, possibly
        // null.
        if (cachedFilesDir == null && context != null) {
            cachedFilesDir = context.getFilesDir().getAbsolutePath();
        }
        return cachedFilesDir;
    }
}
