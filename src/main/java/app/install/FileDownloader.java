/*
 * Downloads an HTTPS URL into a file and reports the outcome as a status code instead of throwing.
 * download opens the file, then copyFromUrl streams the response body into it in 4 KB chunks. It
 * returns 0 when at least one byte was copied, 1 for HTTP 404 and 503 for a malformed URL. Every
 * other failure gives 2.
 */
package app.install;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import logging.TraceLog;

public class FileDownloader {

    public static int download(String url, File file) {
        // The file is created or truncated before any request is made, so on failure it is left
        // empty or partly written. An error opening the file also yields 2.
        try (OutputStream out = new FileOutputStream(file)) {
            return new FileDownloader().copyFromUrl(url, out);
        } catch (Exception e) {
            TraceLog.logWarnWithTag("nge_sta", "Error download file: " + e);
            return 2;
        }
    }

    private int copyFromUrl(String url, OutputStream outputStream) {
        int bytesCopied = 0;

        HttpsURLConnection con = null;
        InputStream is = null;
        try {
            URL validUrl = new URL(url);

            // Because of this cast, only https URLs get past this point; any other connection type
            // throws and ends in the generic result 2.
            con = (HttpsURLConnection) validUrl.openConnection();
            con.setUseCaches(false);
            con.setDefaultUseCaches(false);
            con.setInstanceFollowRedirects(false);
            con.setAllowUserInteraction(false);
            // Connecting may take at most one second before a timeout exception, which is handled
            // as 2.
            con.setConnectTimeout(1000);
            con.setRequestMethod("GET");
            HttpsURLConnection.setFollowRedirects(true);

            con.connect();

            int statusCode = con.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                TraceLog.logInfoWithTag("nge_sta", "Https request failed "
                        + "StatusCode:"
                        + statusCode
                        + " for URL "
                        + url);
                return 1;
            } else if (statusCode != HttpURLConnection.HTTP_OK) {
                // another statusCode as 200(OK) or 404(Not Found)
                TraceLog.logWarnWithTag("nge_sta", "Https request failed "
                        + "StatusCode:"
                        + statusCode
                        + " for URL "
                        + url);
                return 2;
            }
            is = con.getInputStream();

            byte[] buffer = new byte[4096];

            int i = is.read(buffer);
            while (i != -1) {
                outputStream.write(buffer, 0, i);
                bytesCopied += i;
                i = is.read(buffer);
            }
        } catch (MalformedURLException ignored) {
            return 503;
        } catch (Exception ex) {
            TraceLog.logWarnWithTag("nge_sta", "Error reading data " + ex.toString());
            return 2;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (con != null) {
                    con.disconnect();
                }
            } catch (IOException e) {
                TraceLog.logErrorWithTagAndThrowable("nge_sta", "Cannot close inputstream", e);
            }
        }

        // A 200 response with an empty body still counts as a failure.
        if (bytesCopied == 0) {
            return 2;
        } else {
            return 0;
        }
    }
}
