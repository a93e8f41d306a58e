package app.rest;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

import api.RestConfig;
import app.shared.utils.ConnectivityState;
import logging.TraceLog;

/**
 * Client used to retrieve and send JSON data over HTTPS using the REST API.
 */
public class RestClient {

    /**
     * The mutable fields below are unsynchronized. Each request overwrites result, so one instance
     * serves one request at a time.
     */
    private final String acceptType;
    private final Context context;

    private JSONObject result = null;
    private boolean sslFailed = false;
    private String userAgent;
    private String configToken;
    private String accessToken;
    private String timezone;

    /**
     * Instantiates a new Rest client.
     *
     * @param context context
     * @param config  config object
     */
    public RestClient(final Context context, final RestConfig config) {
        // Locale.US keeps the formatting independent of the device locale. A version of "2" ends
        // in "-2+json".
        acceptType = String.format(Locale.US, "application/vnd.dalvavio-%s+json",
                config.getSupportedProto());
        this.context = context;
        this.configToken = null;
        this.userAgent = config.getUserAgent();
    }

    /**
     * RestClient constructor with explicit 'accept-type' version request.
     *
     * @param context                  context
     * @param acceptTypeVersionRequest accept Type Version
     * @param config                   config object
     */
    public RestClient(final Context context, final String acceptTypeVersionRequest,
            final RestConfig config) {
        // configToken stays at its default null here too, so no configuration token header is sent
        // until it is set.
        acceptType = String.format(Locale.US, "application/vnd.dalvavio-%s+json",
                acceptTypeVersionRequest);
        this.context = context;
        this.userAgent = config.getUserAgent();
    }

    private boolean isMdmApp() {
        // True only when running inside the package named here. Only then does waitForNetwork
        // block.
        return context.getApplicationContext().getPackageName()
                .equals("com.dalvavio.mobilecontrol.client.android");
    }

    /**
     * parses the response body into a JSONObject.
     *
     * @param inputStream the input stream
     * @return the json object stored in the input stream
     */
    private JSONObject readJsonBody(final InputStream inputStream) {
        // A null stream returns null without logging.
        if (null == inputStream) {
            return null;
        }

        String inputLine;
        StringBuilder source = new StringBuilder();
        String result = null;
        BufferedReader reader = null;
        try {
            // read the input
            reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8),
                    1024);
            // readLine drops line endings and each line gets "\n" back. A body without a final
            // newline gains one, which JSON parsing ignores.
            while ((inputLine = reader.readLine()) != null) {
                source.append(inputLine).append("\n");
            }
            result = source.toString();
        } catch (Exception e) {
            TraceLog.logWarnWithTagAndThrowable("REST", "Error reading result ", e);

        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    TraceLog.logErrorWithTag("REST", "InputStream close failed");
                }
            }
            // The raw stream is closed even when the reader was never created.
            try {
                inputStream.close();
            } catch (IOException e) {
                TraceLog.logErrorWithTag("REST", "InputStream close failed");
            }
        }

        JSONObject data = null;
        // An empty body and an unparsable body both give null, so callers cannot tell them apart.
        if (result != null && result.length() > 0) {
            try {
                data = new JSONObject(result);
            } catch (JSONException json) {
                TraceLog.logErrorWithTagAndThrowable("REST",
                        "Error parsing body data, no JSON returned", json);
                // The complete body goes to the log when it is not JSON.
                TraceLog.logErrorWithTag("REST", "Response Body: " + result);
            }
        }

        return data;
    }

    /**
     * parses the response into a JSONObject.
     *
     * @param connection url connection
     * @return JSONObject
     */
    private JSONObject readResponse(final HttpURLConnection connection) {
        JSONObject data = null;
        if (connection != null) {
            InputStream inputStream;
            try {
                // HttpURLConnection throws here for 4xx and 5xx responses; their body, which
                // carries the reason of a refusal, is read from the error stream instead.
                inputStream = connection.getInputStream();
            } catch (IOException e) {
                TraceLog.logWarnWithTagAndThrowable("REST", "Https request failed", e);
                inputStream = connection.getErrorStream();
            }
            data = readJsonBody(inputStream);
        }
        return data;
    }

    /**
     * Sends JSON data via HTTP POST or PUT.
     *
     * @param urlString     url
     * @param signature     signature
     * @param jsonPayload   json payload
     * @param httpTimestamp http timestamp (optional), if null x-smc-timestamp header will be not
     *                      included in the request
     * @param httpMethod    http method
     * @return the returned HTTP status code
     */
    private int sendJson(final String urlString, final String signature,
            final JSONObject jsonPayload, final String httpTimestamp, final String httpMethod) {
        URL url;
        try {
            url = new URL(urlString);
        } catch (final MalformedURLException e) {
            // A malformed URL reports 503 without any network attempt, the same code as an
            // unreachable server.
            return HttpURLConnection.HTTP_UNAVAILABLE;
        }

        // This can block for up to 190 seconds, so it must run off the main thread.
        waitForNetwork();

        HttpsURLConnection connection = null;
        // Stays 503 when the request fails before a status line arrives.
        int responseCode = HttpURLConnection.HTTP_UNAVAILABLE;
        OutputStream os = null;
        BufferedWriter writer = null;

        try {
            connection = configureConnection(signature, httpTimestamp, url);

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod(httpMethod);
            // This is a static, process-wide default. It does not override the per-connection
            // setting made in configureConnection, so this connection still does not follow
            // redirects.
            HttpURLConnection.setFollowRedirects(true);
            connection.connect();

            os = connection.getOutputStream();

            writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(jsonPayload.toString());
            // Setting writer to null stops the finally block from closing it a second time.
            writer.close();
            writer = null;
            os.flush();
            os.close();
            os = null;

            // Blocks until the server answers, bounded by the 60-second read timeout.
            responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                TraceLog.logWarnWithTag("REST", "Https request failed StatusCode:"
                        + responseCode + " for URL " + urlString);
            }
            // Replaced on every call, and set to null when the body cannot be read or parsed.
            result = readResponse(connection);
        } catch (final SSLException e) {
            TraceLog.logWarnWithTagAndThrowable("REST", "Https request failed", e);
            sslFailed = true;
        } catch (final IOException e) {
            TraceLog.logWarnWithTagAndThrowable("REST", "Https request failed", e);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (os != null) {
                    os.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (final IOException e) {
                TraceLog.logErrorWithTagAndThrowable("REST",
                        "could not close input stream", e);
            }
        }

        return responseCode;
    }

    /**
     * In the MDM app only: checks up to 20 times, with a growing delay between the tries, whether
     * the device is online. Returns as soon as the device is online.
     */
    protected void waitForNetwork() {
        if (isMdmApp()) {
            ConnectivityState connectivity = ConnectivityState.getInstance(context);
            boolean retry = false;
            int counter = 20; // number of tries left
            // retry turns true once the device is online, which ends the loop early.
            while (!retry && counter > 0) {
                if (connectivity.isConnected()) {
                    retry = true;
                    TraceLog.logInfoWithTag("REST", "device is online");
                } else {
                    try {
                        // The waits grow 0, 1, 2, … 19 seconds, 190 seconds in total. After 20
                        // offline checks the method returns anyway and the request is attempted.
                        // Once the interrupt flag is restored, every later sleep throws
                        // immediately, so the remaining waits shrink to zero.
                        Thread.sleep(1000 * (20 - counter));
                    } catch (InterruptedException e) {
                        TraceLog.logErrorWithThrowable("REST", e);
                        Thread.currentThread().interrupt();
                    }
                    counter--;
                    // counter is already decremented, so the logged wait matches the next sleep.
                    // After the first failure it logs 1 second, and the next sleep is 1000 * (20 -
                    // 19) ms.
                    TraceLog.logInfoWithTag("REST", "device not online will wait for "
                            + (20 - counter) + "seconds. " + counter + " tries left");
                }
            }
        }
    }

    /**
     * Creates a connection and fetches JSON data.
     *
     * @param urlString     url
     * @param signature     signature
     * @param httpTimestamp http timestamp (optional), if null x-smc-timestamp header will be not
     *                      included in the request
     * @return the response JSON or null
     */
    public JSONObject fetchJson(final String urlString, final String signature,
            final String httpTimestamp) {
        URL url;
        try {
            url = new URL(urlString);
        } catch (final MalformedURLException e) {
            return null;
        }

        waitForNetwork();

        HttpsURLConnection connection = null;
        int responseCode;
        JSONObject response = null;
        try {
            connection = configureConnection(signature, httpTimestamp, url);
            // There is no setDoOutput call, so a GET sends no body.
            connection.setRequestMethod("GET");

            HttpURLConnection.setFollowRedirects(true);
            connection.connect();
            responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                TraceLog.logWarnWithTag("REST", "Https request failed StatusCode:"
                        + responseCode + " for URL " + urlString);
            }
            // For non-200 responses this is the error body, or null (see readResponse).
            response = readResponse(connection);

        } catch (final SSLException e) {
            TraceLog.logWarnWithTagAndThrowable("REST", "Https request failed", e);
            sslFailed = true;
        } catch (final IOException e) {
            TraceLog.logWarnWithTagAndThrowable("REST", "Https request failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    /**
     * returns the server reply from a former send or log upload operation.
     *
     * @return json object
     */
    public JSONObject getResult() {
        return result;
    }

    /**
     * Create a new HttpURLConnection object with the standard settings and headers configured.
     *
     * @param signature  the message signature
     * @param httpTimestamp timestamp for timing requests (optional)
     * @param url           the url of the request
     * @return a ready to use https connection
     * @throws IOException something went wrong
     */
    protected HttpsURLConnection configureConnection(final String signature,
            final String httpTimestamp, final URL url) throws IOException {
        HttpsURLConnection connection;
        // The URL must be https. An http URL makes this cast throw ClassCastException, which
        // callers do not catch.
        connection = (HttpsURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDefaultUseCaches(false);
        // The per-instance setting wins over the static setFollowRedirects calls made later.
        connection.setInstanceFollowRedirects(false);
        connection.setAllowUserInteraction(false);
        connection.setConnectTimeout(30 * 1000);       // 30 seconds connect timeout
        connection.setReadTimeout(60 * 1000);          // 60 seconds read timeout

        // A null value leaves the header out entirely, and the same holds for each optional header
        // below.
        if (signature != null) {
            connection.setRequestProperty("mdm-signature", signature);
        }

        if (configToken != null) {
            connection.setRequestProperty("X-Configuration-Token", configToken);
        }

        if (accessToken != null) {
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        }

        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", acceptType);
        // Only the language code is sent, for example "de", without the country.
        connection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
        connection.setRequestProperty("User-Agent", userAgent);

        if (httpTimestamp != null) {
            connection.setRequestProperty("x-smc-timestamp", httpTimestamp);
        }

        if (timezone != null) {
            connection.setRequestProperty("X-Accept-Timezone", timezone);
        }

        return connection;
    }

    /**
     * Uploads a log file, returns the HTTP response code.
     *
     * @param urlString url
     * @param signature signature
     * @param logFile   current log file
     * @return HTTP response code
     */
    public int uploadLogFile(final String urlString, final String signature, final File logFile) {
        URL url;
        try {
            url = new URL(urlString);
        } catch (final MalformedURLException e) {
            return HttpURLConnection.HTTP_UNAVAILABLE;
        }

        waitForNetwork();

        HttpURLConnection connection = null;
        int responseCode = HttpURLConnection.HTTP_UNAVAILABLE;
        try {
            // Headers are set here rather than through configureConnection. Only the signature,
            // tokens, multipart content type and Accept are sent.
            connection = (HttpsURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            if (signature != null) {
                connection.setRequestProperty("mdm-signature", signature);
            }

            if (configToken != null) {
                connection.setRequestProperty("X-Configuration-Token", configToken);
            }

            if (accessToken != null) {
                connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            }

            // The boundary must not occur inside the file content, or the server will split the
            // part early.
            final String boundary = "*****++++++************++++++++++++";
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="
                    + boundary);
            connection.setRequestProperty("Accept", acceptType);
            connection.setRequestMethod("POST");
            HttpURLConnection.setFollowRedirects(true);
            connection.connect();

            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

            // The filename is File.toString(), i.e. the path as given. The blank CRLF line ends
            // the part headers.
            String header1 = "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"logfile\";"
                    + "filename=\"" + logFile + "\"" + "\r\n" + "\r\n";


            // A closing delimiter is the boundary with a trailing "--".
            String footer = "\r\n" + "--" + boundary + "--" + "\r\n";

            // writeBytes keeps only the low byte of each char, so the header, including the path,
            // must be ASCII.
            dos.writeBytes(header1);

            FileInputStream fs = new FileInputStream(logFile);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = fs.read(buf)) != -1) {
                    dos.write(buf, 0, len);
                }
            } finally {
                fs.close();
            }

            dos.writeBytes(footer);

            dos.flush();
            dos.close();

            responseCode = connection.getResponseCode();

            if (responseCode != HttpURLConnection.HTTP_OK) {

                TraceLog.logWarnWithTag("REST", "Https request failed StatusCode:"
                        + responseCode + " for URL " + urlString);
                // result changes only for non-200 uploads. After a success it still holds the
                // reply of an earlier call.
                result = readResponse((HttpsURLConnection) connection);
            }
        } catch (final SSLException e) {
            TraceLog.logWarnWithTagAndThrowable("REST", "Https request failed", e);
            sslFailed = true;
        } catch (final IOException e) {
            TraceLog.logWarnWithTagAndThrowable("REST", "Https request failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return responseCode;
    }

    /**
     * Creates a new {@link HttpsURLConnection} and posts a JSON request to the the {@code urlString}
     * with the given {@code signature}.
     *
     * @param urlString   the request url
     * @param signature   the message signature
     * @param jsonPayload the output JSON request
     * @return the status code
     */
    public int postJson(final String urlString, final String signature, final JSONObject jsonPayload) {
        // A null timestamp omits the x-smc-timestamp header.
        return postJsonWithTimestamp(urlString, signature, jsonPayload, null);
    }

    /**
     * Creates a new {@link HttpsURLConnection} and posts a JSON request to the the {@code urlString}
     * with the given {@code signature}. The timestamp will be added with the
     * {@code x-smc-timestamp} header.
     *
     * @param urlString     the request url
     * @param signature     the message signature
     * @param httpTimestamp optional time stamp
     * @param jsonPayload   the output JSON request
     * @return the status code
     */
    public int postJsonWithTimestamp(final String urlString, final String signature,
                                     final JSONObject jsonPayload, final String httpTimestamp) {
        return sendJson(urlString, signature, jsonPayload, httpTimestamp,
                "POST");
    }

    public int putJson(final String urlString, final String signature, final JSONObject jsonPayload) {
        return putJsonWithTimestamp(urlString, signature, jsonPayload, null);
    }

    public int putJsonWithTimestamp(final String urlString, final String signature,
                                    final JSONObject jsonPayload, final String httpTimestamp) {
        return sendJson(urlString, signature, jsonPayload, httpTimestamp,
                "PUT");
    }

    /**
     * Sets the access token sent as bearer token in the 'Authorization' header.
     *
     * @param accessToken the access token to set
     */
    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Sets the user's timezone.
     *
     * @param timezone the timezone to set
     */
    public void setTimezone(final String timezone) {
        this.timezone = timezone;
    }

    /**
     * Configures the connection with a 'X-Configuration-Token: ' header with the given config
     * token.
     *
     * @param configToken the config token
     */
    public void setConfigToken(final String configToken) {
        this.configToken = configToken;
    }
}
