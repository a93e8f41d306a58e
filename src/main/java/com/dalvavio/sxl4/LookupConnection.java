package com.dalvavio.sxl4;

import com.dalvavio.sxl4.api.lookup.LookupProtos;

import logging.TraceLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import java.net.HttpURLConnection;

public final class LookupConnection {

	private static final String LOG_TAG = "Sxl4Connection";

	/**
	 * SXL4 request via http
	 *
	 * @param request the SXL4 request
	 * @return the SXL4 response
	 * @throws IOException if connection or request fails
	 */
	static LookupProtos.Response sendRequest(LookupProtos.Request request) throws IOException {
		// Every request goes to this single HTTPS endpoint; the setting sxl4.lookup.url points it elsewhere.
		final URL dalvavioXLUrl = new URL(System.getProperty("sxl4.lookup.url", "https://4.urllookup.example" + "/lookup"));

		final HttpURLConnection conn = (HttpURLConnection) dalvavioXLUrl.openConnection();
		try {
			// Connecting and reading each time out after 10000 ms, which is 10 s.
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			// Needed so the POST body can be written through getOutputStream().
			conn.setDoOutput(true);
			conn.connect();

			// Send request to the server
			try (OutputStream os = new BufferedOutputStream(conn.getOutputStream())) {
				request.writeTo(os);
			}

			// Read response.
			try (InputStream is = new BufferedInputStream(conn.getInputStream())) {
				// parseFrom reads the stream to its end. The body must be a single serialized
				// Response with no framing.
				return LookupProtos.Response.parseFrom(is);
			}
		} catch (IOException ex) {
			// The failure is logged with the request id and then rethrown, so callers still
			// receive the IOException.
			TraceLog.logErrorWithTagAndThrowable(LOG_TAG, "IOException while transmitting an SXL4 message" + " (id = " + request.getId() + ").", ex);
			throw ex;
		} finally {
			// Runs on success and on failure, so the connection is always released.
			conn.disconnect();
		}
	}

}
