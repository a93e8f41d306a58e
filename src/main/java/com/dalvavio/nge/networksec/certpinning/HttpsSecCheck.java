/*
 * Runs blocking network probes against a URL and reports each outcome as TRUE, FALSE or ERROR:
 * whether plain http redirects to https on the same host, whether an https request stays
 * encrypted, whether a page has non-https links, whether a page body matches an expected SHA-256
 * hash, and whether a server certificate matches a pin list. The URL-connection probes parse the
 * URL, open it on the given Android Network or the default route, connect, classify the outcome
 * and disconnect in a finally block. Pin checking shares state through the pinning trust manager
 * singleton: installTrustManager loads the pins before connect, and checkUrl reads its verdict
 * afterwards.
 */
package com.dalvavio.nge.networksec.certpinning;

import android.net.Network;

import com.dalvavio.analytics.LegacyAnalytics;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Connection;
import org.jsoup.Connection.Response;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import logging.TraceLog;

import encoding.HexEncoder;

import pinning.PinningHostnameVerifier;
import pinning.PinningTrustManager;

/**
 * Eagerly created singleton holding no per-call state; shared state lives only in the pinning
 * trust manager and hostname verifier singletons.
 */
public class HttpsSecCheck {

    /**
     * TRUE and FALSE answer the probe's question, while ERROR means it could not decide, such as
     * for a malformed URL or an I/O failure.
     */
    public enum ESimpleCheckResult {
        CHECK_RESULT_TRUE,
        CHECK_RESULT_FALSE,
        CHECK_RESULT_ERROR,
    }

    private static HttpsSecCheck instance = new HttpsSecCheck();

    private HttpsSecCheck() {

    }

    public static HttpsSecCheck getInstance() {
        return instance;
    }

    /**
     * Puts the connection on a TLS context whose only trust manager is the pinning singleton and
     * on the pinning hostname verifier, then loads the pins and resets the verifier, all before
     * connect so they are in place for the handshake. Any failure is only logged, leaving the
     * connection on its default TLS setup.
     */
    private void installTrustManager(HttpsURLConnection connection, List<String> pins) {

        try {
            final PinningTrustManager pins_tm = PinningTrustManager.getInstance();

            SSLContext sslc = SSLContext.getInstance("TLS");
            sslc.init(null, new TrustManager[] { pins_tm }, new SecureRandom());
            connection.setSSLSocketFactory(sslc.getSocketFactory());
            connection.setHostnameVerifier(PinningHostnameVerifier.getInstance());

            pins_tm.setPins(pins);
            PinningHostnameVerifier.getInstance().reset();

        } catch (Exception e1) {
            TraceLog.logDebugWithTagAndThrowable("NGEHSC", "TLS init failed", e1);
        }
    }

    /**
     * Checks if the passed http url redirects to https on the same authority.
     * Be sure to call this in a background thread. Can't run on the UI main.
     * will not follow redirects!
     *
     * @param url the URL to check. Needs to be a http: URL
     * @return the result.
     */
    public ESimpleCheckResult checkHttpUrlRedirectToHttps(String url, Network network)
    {
        // Stays FALSE for 200, for 404 (which is only logged) and for any status not listed in the
        // switch.
        ESimpleCheckResult iRes = ESimpleCheckResult.CHECK_RESULT_FALSE;

        URL parsedUrl;
        try
        {
            parsedUrl = new URL(url);
        }
        catch (MalformedURLException e)
        {
            return ESimpleCheckResult.CHECK_RESULT_ERROR;
        }

        HttpURLConnection urlConnection = null;
        try {
            // With a Network the request is bound to that network; null uses the process default
            // route.
            if (network != null) {
                urlConnection = (HttpURLConnection) network.openConnection(parsedUrl);
            } else {
                urlConnection = (HttpURLConnection) parsedUrl.openConnection();
            }
            urlConnection.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
            urlConnection.setUseCaches(false);
            urlConnection.setDefaultUseCaches(false);
            // Redirects must not be followed, otherwise the 3xx response and its Location header
            // would never be seen.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setAllowUserInteraction(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);

            urlConnection.connect();
            int statusCode = urlConnection.getResponseCode();

            switch (statusCode) {
                case HttpURLConnection.HTTP_NOT_FOUND:
                    TraceLog.logDebugWithTag("NGEHSC", "checkHttpUrlRedirectToHttps Https request failed StatusCode:" + statusCode + " for URL " + url);
                    break;

                case HttpURLConnection.HTTP_OK:
                    // seems possible that no redirect occurred!
                    break;

                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_SEE_OTHER:
                case 307:
                    // go the Location URL
                    String location = urlConnection.getHeaderField("Location");
                    // just check if domain is the same
                    URL target = null != location ? new URL(parsedUrl, location) : null;
                    if (null != target && "https".equals(target.getProtocol()) && parsedUrl.getHost().equalsIgnoreCase(target.getHost())) {
                        iRes = ESimpleCheckResult.CHECK_RESULT_TRUE;
                    }
            }
        }
        catch (SSLException e1)
        {
            // Here TLS and other failures both map to ERROR, unlike
            // checkIfConnectionReallyIsHttps, where a TLS failure means FALSE.
            TraceLog.logDebugWithTagAndThrowable("NGEHSC", "checkHttpUrlRedirectToHttps Https request failed", e1);
            iRes = ESimpleCheckResult.CHECK_RESULT_ERROR;
        }
        catch (Exception e2)
        {
            TraceLog.logDebugWithTag("NGEHSC", "checkHttpUrlRedirectToHttps Error reading data " + e2.toString());
            iRes = ESimpleCheckResult.CHECK_RESULT_ERROR;
        }
        finally
        {
            try
            {
                if (null != urlConnection)
                {
                    urlConnection.disconnect();
                }
            }
            catch (final Exception e3)
            {
                TraceLog.logDebugWithTagAndThrowable("NGEHSC", "Cannot close inputstream", e3);
            }
        }

        return iRes;
    }

    /**
     * Checks against the current TLS verification process if the domain corresponding to the passed url
     * really uses an encrypted channel.
     * Be sure to call this in a background thread. Can't run on the UI main.
     * DOES follow redirects!
     *
     * @param url the URL to check. Needs to be https:
     * @return the result.
     */
    public ESimpleCheckResult checkIfConnectionReallyIsHttps(String url, Network network)
    {
        // FALSE covers a 200 that ended on a non-https URL, a redirect without an https Location,
        // and a TLS failure.
        ESimpleCheckResult iRes = ESimpleCheckResult.CHECK_RESULT_FALSE;

        URL parsedUrl;
        try
        {
            parsedUrl = new URL(url);
        }
        catch (MalformedURLException e)
        {
            return ESimpleCheckResult.CHECK_RESULT_ERROR;
        }

        HttpsURLConnection urlConnection = null;
        try {
            // The cast needs an https URL; an http: URL yields a plain HttpURLConnection, so the
            // ClassCastException lands in the generic catch and gives ERROR.
            if (network != null) {
                urlConnection = (HttpsURLConnection) network.openConnection(parsedUrl);
            }
            else {
                urlConnection = (HttpsURLConnection) parsedUrl.openConnection();
            }
            urlConnection.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
            urlConnection.setUseCaches(false);
            urlConnection.setAllowUserInteraction(false);
            urlConnection.setRequestMethod("GET");
            // With redirects followed, the connection resolves the chain itself and the 200 branch
            // inspects the URL it ended on.
            urlConnection.setInstanceFollowRedirects(true);
            // Connect and read timeouts are both set.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);

            urlConnection.connect();
            int statusCode = urlConnection.getResponseCode();

            switch (statusCode) {
                case HttpURLConnection.HTTP_OK:
                    // getURL() reflects where followed redirects led, so TRUE here means the final
                    // response came over https.
                    if (urlConnection.getURL().getProtocol().equals("https")) {
                        iRes = ESimpleCheckResult.CHECK_RESULT_TRUE;
                    }
                    else if (urlConnection.getURL().getProtocol().equals("http")) {
                        // this indicates that the connection has been made in a non encrypted way.
                        // we were redirected to http:.
                    }
                    break;

                // Reached when the connection hands back a redirect instead of following it; the
                // raw Location text must begin with "https", so a relative Location such as
                // "/secure" gives FALSE.
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_SEE_OTHER:
                case 307:
                    // got a redirect, let's look for the location header
                    String location = urlConnection.getHeaderField("Location");
                    if (null != location && location.startsWith("https")) {
                        iRes = ESimpleCheckResult.CHECK_RESULT_TRUE;
                    }
                    break;

                default:
                    TraceLog.logWarnWithTag("NGEHSC", "checkIfConnectionReallyIsHttps got unexpected response code " + statusCode);
                    iRes = ESimpleCheckResult.CHECK_RESULT_ERROR;
            }

        }
        catch (SSLException e1)
        {
            // A failed TLS handshake is read as the site not really offering https, so it yields
            // FALSE rather than ERROR.
            TraceLog.logWarnWithTagAndThrowable("NGEHSC", "checkIfConnectionReallyIsHttps Https request failed", e1);
            iRes = ESimpleCheckResult.CHECK_RESULT_FALSE;
        }
        catch (Exception e2)
        {
            TraceLog.logWarnWithTag("NGEHSC", "checkIfConnectionReallyIsHttps Error reading data " + e2.toString());
            iRes = ESimpleCheckResult.CHECK_RESULT_ERROR;
        }
        finally
        {
            try
            {
                if (null != urlConnection)
                {
                    urlConnection.disconnect();
                }
            }
            catch (final Exception e3)
            {
                TraceLog.logDebugWithTagAndThrowable("NGEHSC", "Cannot close inputstream checkIfConnectionReallyIsHttps", e3);
            }
        }

        return iRes;
    }

    /**
     * Queries the page and counts the links on it that do not start with https.
     * Be sure to call this in a background thread. Can't run on the UI main.
     * DOES follow redirects, but it doesn't check if we have an https connection.
     *
     * @param url the URL to check.
     * @return TRUE if any such link was found.
     */
    public ESimpleCheckResult checkHttpLinks(String url)
    {

        try
        {
            // Uses jsoup's own client on the default route with its default redirect following;
            // there is no Network parameter here.
            Connection conn = Jsoup.connect(url);
            conn.timeout(5000);

            Document doc = conn.get();

            Elements elements = doc.select("a[href]");
            int httpcount = 0;
            for (Element e : elements) {
                String href = e.attr("href");
                if (!href.startsWith("https")) {
                    httpcount++;
                }
            }

            TraceLog.logDebugWithTag("NGEHSC", "found " + httpcount + " http links in URL: " + url);
            if (httpcount > 0) {
                return ESimpleCheckResult.CHECK_RESULT_TRUE;
            }
        }
        catch (Exception e)
        {
            TraceLog.logDebugWithTag("NGEHSC", "jsoup error: " + e);
            return ESimpleCheckResult.CHECK_RESULT_ERROR;
        }

        return ESimpleCheckResult.CHECK_RESULT_FALSE;
    }

    /**
     * checks if the SHA-256 hash of the current content of the default page meets the expected hash.
     */
    public ESimpleCheckResult checkPageHash(String url, String expectedHash, boolean forcedTestCall)
    {

        // The expected hash is a hex string compared ignoring case; a null expectedHash throws and
        // is reported as ERROR. forcedTestCall only suppresses analytics events, not logging or
        // the result.
        try
        {
            // jsoup's execute() throws for error statuses by default, which the catch turns into
            // ERROR.
            Response response = Jsoup.connect(url).execute();

            BufferedInputStream is = response.bodyStream();
            MessageDigest digester = MessageDigest.getInstance("SHA-256");
            // Reading to end-of-stream through the DigestInputStream feeds every body byte into
            // the SHA-256 digester; try-with-resources closes the stream before digest() is taken.
            try (DigestInputStream dis = new DigestInputStream(is, digester)) {
                // process the input
                byte[] buffer = new byte[1024];
                while (dis.read(buffer, 0, 1024) != -1);
            }

            // calculate hash
            String sTab = HexEncoder.encode(digester.digest());

            // On mismatch the result is always FALSE; the steps below only log and report where
            // the content differs.
            if (!expectedHash.equalsIgnoreCase(sTab)) {

                // load the page again to analyze its content
                Connection conn = Jsoup.connect(url);
                // A second fetch supplies the body as text because the first body stream was
                // consumed by hashing; this copy may differ from what was hashed.
                response = conn.execute();
                // Newlines and tabs are removed so formatting does not count as a difference
                // against the single-line reference markup; spaces and carriage returns are kept.
                String body = response.body().replaceAll("\\n|\\t", "");

                // Containment is tested, so extra content around the reference markup still
                // passes, while any change inside it triggers the analytics event.
                if (!body.contains("<!DOCTYPE html><html><head><title></title></head><body><a href=\"https://www.facebook.com\">Facebook</a><a href=\"https://www.twitter.com\">Twitter</a><a href=\"https://www.google.com\">Google</a><a href=\"https://mail.google.com\">Gmail</a><a href=\"https://www.linkedin.com\">Linkedin</a><a href=\"https://www.xing.com\">XING</a></body></html>")) {
                    if (!forcedTestCall) { LegacyAnalytics.trackEvent("content_manipulation", "did_not_contain_our_code"); }
                    TraceLog.logWarnWithTag("NGEHSC", "response did not contain our default response");
                }

                // calculate the difference
                int index = StringUtils.indexOfDifference("<!DOCTYPE html><html><head><title></title></head><body><a href=\"https://www.facebook.com\">Facebook</a><a href=\"https://www.twitter.com\">Twitter</a><a href=\"https://www.google.com\">Google</a><a href=\"https://mail.google.com\">Gmail</a><a href=\"https://www.linkedin.com\">Linkedin</a><a href=\"https://www.xing.com\">XING</a></body></html>", body);
                // indexOfDifference gives -1 for equal strings and otherwise the first differing
                // position, which equals body.length() when the body is a leading part of the
                // reference; the bound check skips both. Example: a first difference at 40 in a
                // 500-character body reports characters 40 to 139.
                if (index >= 0 && index < body.length())
                {
                    TraceLog.logWarnWithTag("NGEHSC", "response was different at position: " + index);
                    // issue analytics event with the differing part
                    if (!forcedTestCall) { LegacyAnalytics.trackEvent("content_manipulation_100", index + ":" + body.substring(index, Math.min(index + 100, body.length() - 1))); }
                }

                TraceLog.logDebugWithTag("NGEHSC", "current hash: " + sTab + "\nhash mismatch for " + url);
                return ESimpleCheckResult.CHECK_RESULT_FALSE;

             }
        }
        catch (Exception e)
        {
            TraceLog.logDebugWithTag("NGEHSC", "jsoup error: " + e);
            return ESimpleCheckResult.CHECK_RESULT_ERROR;
        }

        return ESimpleCheckResult.CHECK_RESULT_TRUE;
    }

	/**
	 * Checks a url against the provided set of pinning certificates
	 * Be sure to call this in a background thread. Can't run on the UI main.
	 *
	 * @param url the url to check. needs to be https://
	 * @return Returns the correctness of the pin
	 */
	public ESimpleCheckResult checkUrl(String url, List<String> pins, Network network)
	{
		// FALSE covers a plain http URL, where no certificate can be checked, and a pin mismatch
		// reported by the trust manager.
		ESimpleCheckResult resRetVal = ESimpleCheckResult.CHECK_RESULT_FALSE;
        URL parsedUrl;
        try
        {
            parsedUrl = new URL(url);
        }
        catch (MalformedURLException e)
        {
            return ESimpleCheckResult.CHECK_RESULT_ERROR;
        }

		HttpURLConnection urlConnection = null;
		try
		{
            if (network != null) {
                urlConnection = (HttpURLConnection) network.openConnection(parsedUrl);
            }
            else {
                urlConnection = (HttpURLConnection) parsedUrl.openConnection();
            }

			if (urlConnection instanceof HttpsURLConnection)
			{
				installTrustManager((HttpsURLConnection) urlConnection, pins);
			}

			urlConnection.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
			urlConnection.setUseCaches(false);
			urlConnection.setDefaultUseCaches(false);
			urlConnection.setInstanceFollowRedirects(false);

			urlConnection.setAllowUserInteraction(false);
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);

			// connect() performs the TLS handshake, where the pinning trust manager judges the
			// server chain; the response is never read because only the handshake outcome is
			// needed.
			urlConnection.connect();

			// The instanceof test short-circuits first, so http connections never consult the
			// trust manager; for https, isValid() is read right after the handshake that used the
			// pins loaded in installTrustManager.
			if (!(urlConnection instanceof HttpsURLConnection) || !PinningTrustManager.getInstance().isValid())
			{
				TraceLog.logDebugWithTag("NGEHSC", "Networksec TrustManager reported cert mismatch for url " + url);
				resRetVal = ESimpleCheckResult.CHECK_RESULT_FALSE;
			}
			else
			{
				resRetVal = ESimpleCheckResult.CHECK_RESULT_TRUE;
			}
		}
		catch (SSLException e1)
		{
			// A handshake that fails with an SSLException gives ERROR here rather than FALSE.
			TraceLog.logDebugWithTagAndThrowable("NGEHSC", "Https request failed", e1);
            resRetVal = ESimpleCheckResult.CHECK_RESULT_ERROR;
		}
		catch (Exception e2)
		{
			TraceLog.logDebugWithTag("NGEHSC", "checkURL Error reading data " + e2.toString());
            resRetVal = ESimpleCheckResult.CHECK_RESULT_ERROR;
		}
		finally
		{
			try
			{
				if (null != urlConnection)
				{
					urlConnection.disconnect();
				}
			}
			catch (final Exception e3)
			{
				TraceLog.logDebugWithTagAndThrowable("NGEHSC", "Cannot close inputstream", e3);
			}
		}

		return resRetVal;
	}
}
