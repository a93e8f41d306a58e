/*
 * Watches the kernel ARP table for a change of the Wi-Fi gateway's MAC address and tells
 * NgeDynamicEngineService whether such a change was seen. Each call to check re-reads
 * /proc/net/arp and compares every row with the IP-to-MAC pairs kept from earlier calls on the
 * same instance. It sets spoofDetected only when the gateway's IP now maps to a different MAC.
 * Because that map lives in the instance, a detection needs at least two calls on one detector:
 * the first records the gateway MAC, and a later one sees it differ.
 */
package app.arp2;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.dalvavio.nge.networksec.NgeDynamicEngineService;
import com.dalvavio.nge.networksec.network.NetworkInformationManagerProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ArpSpoofDetector {

    private static final File arpFile = new File("/proc/net/arp");

    private final WifiManager wifiMgr;

    private boolean spoofDetected;
    /**
     * Holds the first usable MAC seen for each IP; a later different MAC is compared against it
     * but never replaces it, so the first value stays the reference.
     */
    private HashMap<String, String> ipToMac = new HashMap<>();

    /**
     * Accumulates one formatted "IP: ...   MAC: ..." line per distinct IP/MAC pair across all
     * calls; nothing here removes entries.
     */
    private final ArrayList<String> entries = new ArrayList<>();
    private final Context context;

    public ArpSpoofDetector(final Context ctx) {
        super();

        wifiMgr = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        ipToMac.clear();
        entries.clear();
        this.context = ctx;
    }

    public void check () throws IOException {
        this.spoofDetected = false;

        String ipAddr = Formatter.formatIpAddress(wifiMgr.getDhcpInfo().gateway);
        BufferedReader reader = new BufferedReader(new FileReader(arpFile));

        String line;
        while ((line = reader.readLine()) != null) {
            // Skips the header row, whose first column title begins with "IP".
            if (line.startsWith("IP")) {
                continue;
            }

            // Rows hold IP address, HW type, Flags, HW address, Mask and Device separated by runs
            // of spaces, so index 3 is the MAC; a row with fewer than four fields would throw
            // here.
            String[] parts = line.split("[ ]+");

            String ip = parts[0];
            String mac = parts[3];

            if (!ipToMac.containsKey(ip) ||
                    mac.equalsIgnoreCase("00:00:00:00:00:00") ||
                    mac.equalsIgnoreCase("FF:FF:FF:FF:FF:FF")) {

                if (!mac.equalsIgnoreCase("00:00:00:00:00:00") && !mac.equalsIgnoreCase("FF:FF:FF:FF:FF:FF")) {
                    ipToMac.put(ip, mac);
                }
            }
            else {
                if(!mac.equalsIgnoreCase(ipToMac.get(ip)) &&
                        !mac.equalsIgnoreCase("00:00:00:00:00:00") &&
                        !mac.equalsIgnoreCase("FF:FF:FF:FF:FF:FF")) {

                    // the gateway's MAC address changed
                    if(ip.equalsIgnoreCase(ipAddr)) {
                        this.spoofDetected = true;
                    }
                }
            }

            String thisLine = "IP: " + ip + "   MAC: " + mac;

            if (entries.indexOf(thisLine) < 0) {
                entries.add(thisLine);
            }
        }

        reader.close();

        // Both alert intents depend on Wi-Fi being connected. While it is not,
        // nothing is sent.
        boolean isActive =  NetworkInformationManagerProvider.getNetworkInformationManager(context).isWifiConnected();

        // spoofDetected was reset at the start of the call, so while Wi-Fi is connected exactly
        // one of the two intents is sent on each call.
        if ( spoofDetected && isActive ) {
            Intent alertIntent = new Intent(context, NgeDynamicEngineService.class);
            alertIntent.setAction("com.dalvavio.nge.action.UPDATE");
            alertIntent.addCategory("com.dalvavio.nge.category.ARP_SPOOFED");
            context.startService(alertIntent);
        }
        // Trigger also the de-activation of the alert
        else if (!spoofDetected && isActive ) {
            Intent alertIntent = new Intent(context, NgeDynamicEngineService.class);
            alertIntent.setAction("com.dalvavio.nge.action.UPDATE");
            alertIntent.addCategory("com.dalvavio.nge.category.ARP_SPOOFED.STOPPED");
            context.startService(alertIntent);
        }
    }
}
