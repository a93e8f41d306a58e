/*
 * Keeps a copy of the back-navigation page, whose script steps history back two entries, in the
 * app's external files directory. writeServiceHtml writes it, and isServiceHtmlPresent checks that
 * it exists with exactly the expected text. getServiceHtmlUrl builds its file URL. All three
 * locate the file through getFilesDirPath, which caches the directory on first success.
 */
package com.dalvavio.smsec.plugin.webfiltering;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import logging.TraceLog;

public final class ExternalServiceHtml {

    /**
     * Absolute external files directory, cached once known; null until an external directory has
     * been available.
     */
    private static String cachedFilesDir;

    /**
     * This method checks, if the content of the existing file is correct.
     * 
     * @param file
     *            the file
     * @return true, if the content is the same
     */

    private static boolean hasExpectedContent(final File file) {

        // Reads the file line by line and appends "\n" after each line, which normalizes line
        // endings. A file holding the page on one line matches the expected text with or without a
        // final newline. Any read error counts as a mismatch.
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(fis));

            String line = null;
            String response = "";
            while ((line = reader.readLine()) != null) {
                response += line + "\n";
            }

            // @formatter:off
            final String expectedContent = "<html>" 
                    + "<head><script type=\"text/javascript\">window.history.go(-2);</script></head>"
                    + "<body></body>" 
                    + "</html>\n"; // @formatter:on

            if (!response.equals(expectedContent)) {
                return false;
            }

        } catch (Exception e) {
            TraceLog.logErrorWithTagAndThrowable("WebFiltering", "Got exception", e);
            return false;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                TraceLog.logErrorWithTagAndThrowable("WebFiltering", "Got exception", e);
            }
        }

        return true;

    }

    public static void writeServiceHtml(final Context ctx) {

        // @formatter:off
        final String serviceHTML = 
                "<html>" 
                + "<head><script type=\"text/javascript\">window.history.go(-2);</script></head>"
                + "<body></body>" 
                + "</html>\n"; // @formatter:on

        // Creates or truncates the file and writes in the platform default charset. Every failure
        // is logged rather than thrown, so callers cannot tell whether the write succeeded.
        try (FileOutputStream fos = new FileOutputStream(new File(getFilesDirPath(ctx), "smsec_service.html"));
             OutputStreamWriter osw = new OutputStreamWriter(fos)) {
            osw.append(serviceHTML);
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
        // A missing or empty file is reported absent without being read.
        if (htmlFile.exists() && htmlFile.length() > 0) {
            return hasExpectedContent(htmlFile);
        } else {
            return false;
        }
    }

    public static String getServiceHtmlUrl(final Context ctx) {
        return "file://" + getFilesDirPath(ctx) + File.separator + "smsec_service.html";
    }

    public synchronized static String getFilesDirPath(final Context context) {
        if (cachedFilesDir == null) {
            // Only a non-null external directory is cached, so later calls retry when storage
            // becomes available; until then null is returned.
            if (context.getExternalFilesDir(null) != null) {
                cachedFilesDir = context.getExternalFilesDir(null).getAbsolutePath();
            }
        }
        return cachedFilesDir;
    }
}
