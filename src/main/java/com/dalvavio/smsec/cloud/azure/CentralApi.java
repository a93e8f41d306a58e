/*
 * Makes authenticated HTTPS calls to a service-locator endpoint and packs the outcome into a
 * serializable Response. fetchLocations starts a LocationsTask. Its doInBackground runs
 * getLocations and sendRequest on a worker thread, and its onPostExecute passes the result to a
 * ResultReceiver on the main thread. sendRequest sets the method and headers, writes an optional
 * JSON body, and records the status code and any error-stream text. It then uses readResponseJwt
 * to read the success body as a JWT. A setup or I/O failure yields a null Response, which the task
 * reports as RESULT_CANCELED.
 */
package com.dalvavio.smsec.cloud.azure;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.auth0.android.jwt.DecodeException;
import com.auth0.android.jwt.JWT;
import com.dalvavio.smsec.cloud.rest.CommonMobileClientApiConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import logging.TraceLog;

public class CentralApi {

    /**
     * Default endpoint, used only when the azure.locations.url system property is not set.
     */
    private static final String LOCATIONS_URL = "https://service-locator.example/api/azure-svc-locator/v1/locations";

    /**
     * Returns null on a malformed URL, an unknown method name or any IOException, so callers must
     * treat null as failure. Content-Type is set only when there is a body, while the bearer token
     * and user agent are sent on every call. The finally block closes the write streams even after
     * the early return inside the try.
     */
    private Response sendRequest(String jwtToken, String urlAddress, String requestMethod, String jsonPayload) {


        BufferedWriter writer = null;
        OutputStream os = null;
        URL url;
        try {
            url = new URL(urlAddress);
        } catch (MalformedURLException e) {
            TraceLog.logErrorWithTagAndThrowable("CentralApi", "callCentralApi: ", e);
            return null;
        }
        try {
            HttpsURLConnection c = (HttpsURLConnection) url.openConnection();


            try {
                c.setRequestMethod(requestMethod);
            } catch (ProtocolException e) {
                TraceLog.logErrorWithTagAndThrowable("CentralApi", "callCentralApi: ", e);
                return null;
            }
            if (jsonPayload != null) {
                c.setRequestProperty("Content-Type", "application/json");
            }
            c.setRequestProperty("Authorization", "Bearer " + jwtToken);
            CommonMobileClientApiConstants.HttpHeaders contentType = CommonMobileClientApiConstants.HttpHeaders.UserAgent;
            c.setRequestProperty(contentType.getKey(), contentType.getValue());



            c.connect();
            // The body must be written before getResponseCode is called, because asking for the
            // status sends the request and ends the output.
            if (jsonPayload != null) {
                os = c.getOutputStream();
                writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(jsonPayload);
                writer.flush();
            }

            Response response = new Response();
            response.setStatusCode(c.getResponseCode());

            // For 4xx and 5xx statuses the error stream is present and its text is stored as the
            // error.
            if (c.getErrorStream() != null) {
                response.setError(readInputStream(c.getErrorStream()));
            }

            // For error statuses getInputStream throws, so only the status code and error are
            // filled in and the JWT fields stay null.
            readResponseJwt(c, response);

            return response;
        } catch (IOException e) {
            TraceLog.logErrorWithTagAndThrowable("CentralApi", "callCentralApi: ", e);
            return null;
        } finally {
            closeStreams(writer, os);

        }
    }

    /**
     * Closes each non-null stream in order. A failed close is logged and the loop moves on, so the
     * remaining streams still get closed.
     */
    private static void closeStreams(Closeable... streams) {
        for (Closeable stream : streams) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    TraceLog.logWarnWithTagAndThrowable("CentralApi", "closeStreams: ", e);
                }
            }
        }
    }

    /**
     * Returns at once. The result arrives later on the main thread through receiver, or goes
     * nowhere if receiver is null.
     */
    static void fetchLocations(final String jwtToken, final ResultReceiver receiver) {
        new LocationsTask(jwtToken, receiver).execute();
    }

    Response getLocations(String jwtToken) {
        // The setting azure.locations.url points the request elsewhere.
        return sendRequest(jwtToken, System.getProperty("azure.locations.url", LOCATIONS_URL), "GET", null);
    }

    /**
     * Reads UTF-8 text line by line and adds a newline after each line, so a body of abc with no
     * line break comes back as "abc\n". An empty stream gives an empty string. On a read failure
     * it returns null, and in every case it closes both the reader and the given stream.
     */
    private static String readInputStream(final InputStream inputStream) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 1024);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            TraceLog.logWarnWithTagAndThrowable("CentralApi", "readInputStream: ", e);
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    TraceLog.logErrorWithTag("CentralApi", "InputStream close failed");
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    TraceLog.logErrorWithTag("CentralApi", "InputStream close failed");
                }
            }
        }

    }

    /**
     * Leaves response untouched if the connection is null or getInputStream throws. Otherwise the
     * trimmed body is parsed as a JWT. An empty body or a DecodeException leaves the JWT null, but
     * the raw string is still stored so callers can see what arrived.
     */
    private static void readResponseJwt(HttpURLConnection c, Response response) {
        if (c != null) {
            InputStream inputStream;
            try {
                inputStream = c.getInputStream();
            } catch (IOException e) {
                return;
            }

            String jsonString = readInputStream(inputStream);
            JWT jsonWebToken = null;
            if (jsonString != null && jsonString.length() > 0) {
                // Without the line end readInputStream adds: the token is sent in a header.
                jsonString = jsonString.trim();
                try {
                    jsonWebToken = new JWT(jsonString);
                } catch (DecodeException e) {
                    TraceLog.logWarnWithTagAndThrowable("CentralApi", "readResponseJwt: ", e);
                }
            }
            response.setResponseJWT(jsonWebToken);
            response.setResponseJWTString(jsonString);
        }
    }

    /**
     * Holds the token and receiver from fetchLocations and a fresh CentralApi. As an AsyncTask it
     * runs once: doInBackground on a worker thread, onPostExecute on the main thread.
     */
    private static class LocationsTask extends AsyncTask<Void, Void, Response> {

        private String token;
        private ResultReceiver receiver;
        private final CentralApi client;

        private LocationsTask(String token, ResultReceiver receiver) {
            this.token = token;
            this.receiver = receiver;
            client = new CentralApi();
        }

        @Override
        protected Response doInBackground(Void... voids) {
            return client.getLocations(token);
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);

            if (receiver != null) {
                int resultCode;
                Bundle bundle = new Bundle();
                // A null Response means the request failed before any status was read, so an empty
                // bundle goes out with RESULT_CANCELED. Otherwise the Response goes under key
                // response with RESULT_OK, whatever its HTTP status.
                if (response == null) {
                    resultCode = Activity.RESULT_CANCELED;
                } else {
                    resultCode = Activity.RESULT_OK;
                    bundle.putSerializable("response", response);
                }

                receiver.send(resultCode, bundle);
            }
        }
    }
}
