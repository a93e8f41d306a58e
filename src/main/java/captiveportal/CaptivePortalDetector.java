/*
 * Decides whether the current network sits behind a captive portal by OR-ing eight signals:
 * Android captive-portal capability flags, HTTP probes to known check pages, a DNS comparison of
 * configured hosts, and a Wi-Fi network lookup. isCaptivePortal repeats the full round of signals
 * up to five times while any of them fires, so its result and its labels come from the last round
 * run. The labels are appended after an SSID hash and, when a portal is found, logged and sent as
 * an analytics event. The HTTP probes share the same connection setup (no redirects, 5 s timeouts,
 * no cache) and release connections through disconnectQuietly in a finally block.
 */
package captiveportal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.install.NetworkConfig;

import com.dalvavio.analytics.LegacyAnalytics;
import com.dalvavio.nge.networksec.network.NetworkInformationManager;
import com.dalvavio.nge.networksec.network.NetworkInformationManagerProvider;

import app.shared.utils.ConnectivityState;

import logging.TraceLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class CaptivePortalDetector {
    /**
     * Returns the verdict of the last round run. Example: if only the Firefox probe fires in every
     * round, five rounds run and the record reads "<ssid hash>;isCaptivePortalFirefox". If the
     * first round is clean, the loop ends after one round and nothing is logged or tracked.
     */
    public static boolean isCaptivePortal(final Context context) {
        final NetworkInformationManager networkInformationManager = NetworkInformationManagerProvider.getNetworkInformationManager(context);
        // The record starts with the SSID hash, and each label below is appended with a leading
        // ";" as a separator.
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(networkInformationManager.getSsidHash());
        boolean anyNetworkPortal = false;
        boolean currentNetworkPortal = false;
        boolean gstaticPortal = false;
        boolean gstaticOverWifiPortal = false;
        boolean dnsRedirectPortal = false;
        boolean networkHandlePortal = false;
        boolean applePortal = false;
        boolean firefoxPortal = false;
        boolean portalDetected = false;

        // Repeat the checks up to five times while any of them still reports a captive portal
        for (int i = 0; i < 5; i++) {
            anyNetworkPortal = checkAnyNetworkCapability(context);
            currentNetworkPortal = checkCurrentNetworkCapability(context);
            gstaticPortal = checkGstaticProbe(context);
            gstaticOverWifiPortal = checkGstaticOverWifi(context);
            dnsRedirectPortal = checkDnsRedirect(context);
            networkHandlePortal = hasNetworkHandle(context);
            applePortal = checkAppleProbe(context);
            firefoxPortal = checkFirefoxProbe(context);
            // A single true signal is enough for the round to count as a portal.
            portalDetected = (anyNetworkPortal || currentNetworkPortal || gstaticPortal || gstaticOverWifiPortal || dnsRedirectPortal || networkHandlePortal || applePortal || firefoxPortal);
            if (portalDetected) {
                try {
                    TraceLog.logDebugWithTag("NGECPC", networkInformationManager.getSsid() + " is captive portal waiting for 2min and check again");
                    // The pause runs only between rounds; after the fifth round (i == 4) no
                    // further round follows, so there is nothing to wait for.
                    if (i < 4) {
                        Thread.sleep(120L);
                    }
                } catch (InterruptedException ex) {
                    // Interruption is logged, the interrupt flag is restored and no further round runs.
                    TraceLog.logDebugWithTag("NGECPC", "InterruptedException " + ex);
                    Thread.currentThread().interrupt();
                    break;
                }
            } else {
                TraceLog.logDebugWithTag("NGECPC", networkInformationManager.getSsid() + " not a captive portal breaking");
                break;
            }
        }
        // Each round overwrites the flags, so these labels describe only the final round and not
        // every signal seen earlier.
        if (anyNetworkPortal) {
            stringBuilder.append(";isCaptivePortalAndroidApiAnyNetwork");
        }
        if (currentNetworkPortal) {
            stringBuilder.append(";isCaptivePortalAndroidAPICurrentNetwork");
        }
        if (gstaticPortal) {
            stringBuilder.append(";isCaptivePortalGstatic");
        }
        if (gstaticOverWifiPortal) {
            stringBuilder.append(";isCaptivePortalGstaticOverWifi");
        }
        if (dnsRedirectPortal) {
            stringBuilder.append(";isCaptivePortalDnsRedirect");
        }
        if (networkHandlePortal) {
            stringBuilder.append(";isCaptivePortalNetworkCapabilities");
        }
        if (applePortal) {
            stringBuilder.append(";isCaptivePortalApple");
        }
        if (firefoxPortal) {
            stringBuilder.append(";isCaptivePortalFirefox");
        }
        // The analytics event carries the same record as the log line and is sent only on a
        // positive verdict.
        if (portalDetected) {
            TraceLog.logInfoWithTag("NGECPC", "found captive portals with: " + stringBuilder.toString());
            LegacyAnalytics.trackEvent("Captive_portal_detected", stringBuilder.toString());
        }
        return portalDetected;
    }

    /**
     * Accepts null for probes that failed before a connection was opened. Exceptions while closing
     * are swallowed so that cleanup in a finally block never replaces the probe's own return
     * value.
     */
    private static void disconnectQuietly(final HttpURLConnection httpURLConnection) {
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
            try {
                httpURLConnection.getInputStream().close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns false only when the status is 200 and the body, with its lines joined without
     * separators, equals expectedBody ignoring case. A redirect (for example 302), any other
     * status, a different body, or any Throwable leaves isPortal true. Example: a Firefox probe
     * answering "Success" gives false, while a login page served with 200 gives true.
     */
    private static boolean checkPortalPage(final Context context, final String url, final String expectedBody) {
        boolean isPortal = true;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                final InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                final StringBuffer body = new StringBuffer();
                while (true) {
                    final String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    body.append(line);
                }
                // Only the expected page content means there is no portal in between
                if (body.toString().equalsIgnoreCase(expectedBody)) {
                    isPortal = false;
                }
                inputStream.close();
                bufferedReader.close();
            }
            return isPortal;
        } catch (Throwable t) {
            TraceLog.logDebug("isCaptivePortal captive portal check for url: " + url + ": " + t);
            return isPortal;
        } finally {
            disconnectQuietly(connection);
        }
    }

    /**
     * Checks only the active default network. A missing ConnectivityManager or null capabilities
     * both give false.
     */
    static boolean checkCurrentNetworkCapability(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        boolean isPortal = false;
        if (connectivityManager != null) {
            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
                isPortal = true;
                TraceLog.logDebugWithTag("NGECPC", "check isCaptivePortalAndroidAPICurrentNetwork detected CP");
            }
        }
        return isPortal;
    }

    /**
     * Runs only while ConnectivityState reports Wi-Fi as connected. It scans every network and
     * stops at the first one with Wi-Fi transport and the captive-portal capability, so a portal
     * on a Wi-Fi network that is not the default network also counts.
     */
    static boolean checkAnyNetworkCapability(final Context context) {
        boolean isPortal = false;
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        if (connectivityManager != null && ConnectivityState.getInstance(context).isWifiConnected()) {
            for (Network network : connectivityManager.getAllNetworks()) {
                final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
                    isPortal = true;
                    TraceLog.logDebugWithTag("NGECPC", "check isCaptivePortalAndroidApiAnyNetwork detected CP");
                    break;
                }
            }
        }
        return isPortal;
    }

    /**
     * The expected body must match as a single string, because checkPortalPage joins the response
     * lines without line breaks.
     */
    static boolean checkAppleProbe(final Context context) {
        return checkPortalPage(context, "http://www.apple.com/library/test/success.html", "<HTML><HEAD><TITLE>Success</TITLE></HEAD><BODY>Success</BODY></HTML>");
    }

    /**
     * Needs at least two configured URLs; a null list or a single URL gives false. The first
     * host's address is compared with each other host's address, and it is a match only when both
     * are the same IP family and have identical bytes. Example: for [a, b, c], if a and c resolve
     * to the same IPv4 address, it returns true at i = 2. A null resolved address fails both
     * instanceof tests and never matches.
     */
    static boolean checkDnsRedirect(final Context context) {
        final List<String> captivePortalUrls = NetworkConfig.getCaptivePortalUrls(context);
        if (captivePortalUrls != null && captivePortalUrls.size() > 1) {
            final InetAddress firstAddress = NetworkConfig.resolveHostAddress(captivePortalUrls.get(0));
            int i = 1;
            while (i < captivePortalUrls.size()) {
                final InetAddress otherAddress = NetworkConfig.resolveHostAddress(captivePortalUrls.get(i));
                // Different hosts resolving to the same address point to a DNS redirect
                if (((firstAddress instanceof Inet4Address && otherAddress instanceof Inet4Address) || (firstAddress instanceof Inet6Address && otherAddress instanceof Inet6Address)) && Arrays.equals(firstAddress.getAddress(), otherAddress.getAddress())) {
                    TraceLog.logDebugWithTag("NGECPC", "Captive portal with DNS redirection detected");
                    return true;
                }
                ++i;
            }
        }
        return false;
    }

    /**
     * Expects exactly "success", ignoring case; any other reply or any failure counts as a portal.
     */
    static boolean checkFirefoxProbe(final Context context) {
        return checkPortalPage(context, "http://detectportal.firefox.com/success.txt", "success");
    }

    /**
     * Only status 204 means there is no portal. A 200 page, a redirect, or an exception (isPortal
     * is still true when the catch runs) all count as a portal.
     */
    static boolean checkGstaticProbe(final Context context) {
        boolean isPortal = true;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http://connectivitycheck.gstatic.com/generate_204").openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            connection.connect();
            isPortal = (connection.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT);
            return isPortal;
        } catch (Exception ex) {
            TraceLog.logDebug("Gstatic captive portal check: " + ex);
            return isPortal;
        } finally {
            disconnectQuietly(connection);
        }
    }

    /**
     * Binds the probe to the validated Wi-Fi network through Network.openConnection. With no such
     * network it returns false, and unlike the other probes, a failure also returns false.
     */
    static boolean checkGstaticOverWifi(final Context context) {
        final Network validatedWifiNetwork = NetworkInformationManagerProvider.getNetworkInformationManager(context).getValidatedWifiNetwork();
        if (validatedWifiNetwork == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) validatedWifiNetwork.openConnection(new URL("http://connectivitycheck.gstatic.com/generate_204"));
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            connection.connect();
            return connection.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT;
        } catch (Throwable t) {
            TraceLog.logDebug("Gstatic over wifi captive portal check: " + t);
            return false;
        } finally {
            disconnectQuietly(connection);
        }
    }

    /**
     * Returns true whenever the manager reports any Wi-Fi network, without inspecting that
     * network's capabilities.
     */
    static boolean hasNetworkHandle(final Context context) {
        return NetworkInformationManagerProvider.getNetworkInformationManager(context).getWifiNetwork() != null;
    }
}
