package app.device;

import android.os.Build;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.SdkVersionChecker;
import logging.TraceLog;

/**
 * This class is a utility class containing methods to get network mac and to check if the mac is
 * in a valid format
 */
@Deprecated(forRemoval = true, since = "Android 11")
public final class MacAddressReader {

    private static final String TAG = "c";


    /**
     * This method will be called by other classes from the project to get the mac address of the
     * wireless network interface.
     * <p>
     * Note: Starting from Android 11 this will return null.
     *
     * @return a string containing the mac address or null
     */
    @Nullable
    @Deprecated(forRemoval = true, since = "Android 11")
    public static String getMacAddress() {
        // From Android 11 on, null is returned before the shell command is run.
        if (SdkVersionChecker.isSdkAtLeast(Build.VERSION_CODES.R)) {
            // Since Android 11, apps cannot query the MAC, return null
            return null;
        }

        String result = null;

        final String readWifiMac = parseWifiMacAddress();

        if (isValidMacAddress(readWifiMac)) {
            result = readWifiMac;
        }

        return result;
    }

    /**
     * This method checks if the mac address has a valid format
     *
     * @param macAddr a string that should contain a mac address
     * @return true if the string is a valid mac address, false otherwise
     */
    public static boolean isValidMacAddress(String macAddr) {

        if (null == macAddr) {
            return false;
        }

        // Six pairs of hex digits separated by ':' or '-', for example "aa:bb:cc:dd:ee:ff", which
        // is 17 characters. Separators may be mixed. The anchors make find() require the whole
        // string to match.
        final String ipv6 = "([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})";
        Pattern patternV6 = Pattern.compile("^" + ipv6 + "$");
        Matcher str = patternV6.matcher(macAddr);

        return str.find();
    }

    @Nullable
    private static String readIpAddrOutput() {
        try {
            final String command = "ip addr";
            // The output is read to its end before waitFor, so the process cannot block on a full
            // output pipe while this thread waits.
            final Process process = Runtime.getRuntime().exec(command);
            final BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            final StringBuilder log = new StringBuilder();

            final int bufferSize = 1024;
            final char[] buffer = new char[bufferSize];
            while (true) {
                final int count = reader.read(buffer);
                if (count <= 0) {
                    break;
                }
                log.append(buffer, 0, count);
            }

            reader.close();

            process.waitFor();

            final String result = log.toString();
            // Empty output and any exception both yield null.
            if (!result.isEmpty()) {
                return result;
            }

        } catch (Exception e) {
            TraceLog.logErrorWithTag(TAG,
                    "Could not read the shell command result: " + e.getMessage());
        }
        return null;
    }


    /**
     * This method parses the output of 'ip addr' command and tries to return the WIFI mac address.
     * If the output contains no 'wlan' interface (which represents the wireless interface), we
     * try to get the mac of an 'eth' interface instead.
     * <p>
     * The 17 characters following the first 'link/ether' after the interface name are taken as
     * the mac address.
     *
     * @return the string containing the wifi mac address after it was parsed from the command
     * result.
     */
    @Nullable
    private static String parseWifiMacAddress() {

        final String ipAddrResult = readIpAddrOutput();
        if (ipAddrResult != null) {
            if (ipAddrResult.contains("wlan")) {
                try {
                    // The +1 skips the space after "link/ether". If "link/ether" is absent,
                    // indexOf gives -1 and the cut starts at offset 10 of the tail;
                    // isValidMacAddress in getMacAddress rejects such text. Fewer than 17
                    // remaining characters throws and ends in the catch.
                    String mac = ipAddrResult.substring(ipAddrResult.indexOf("wlan"));
                    mac = mac.substring(mac.indexOf("link/ether") + "link/ether".length() + 1);
                    mac = mac.substring(0, 17);
                    return mac;
                } catch (Exception e) {
                    TraceLog.logErrorWithTag(TAG, "could not read WIFI MAC through ip addr");
                }
            } else if (ipAddrResult.contains(": eth")) {
                try {
                    String mac = ipAddrResult.substring(ipAddrResult.indexOf(": eth"));
                    mac = mac.substring(mac.indexOf("link/ether") + "link/ether".length() + 1);
                    mac = mac.substring(0, 17);
                    return mac;
                } catch (Exception e) {
                    TraceLog.logErrorWithTag(TAG, "could not read WIFI MAC through ip addr");
                }
            }
        }

        return null;
    }
}
