/*
 * Wraps a native cloud object set up from a customer ID and a machine ID, either passed in or
 * taken from the defaults below. Constructors check their arguments, may keep an Android Context,
 * then call the native initialize. The class's static block runs initIDs once, after JNIBase has
 * loaded the libraries. getDnsList uses the saved Context to collect DNS server addresses from
 * connected networks.
 */
package com.dalvavio.savi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class Cloud extends JNIBase
{
    @Deprecated
    public Cloud()
    {
        initialize(mCustomerID, mMachineID);
    }

    @Deprecated
    public Cloud(String cid, String mid)
    {
        // Both IDs are required; null for either throws before any native call is made.
        if (cid == null || mid == null)
        {
            throw new NullPointerException();
        }

        initialize(cid, mid);
    }

    public Cloud(final Context ctx)
    {
        if (ctx == null)
        {
            throw new NullPointerException();
        }

        // Kept only for getDnsList, which needs it to reach the connectivity service.
        savedCtx = ctx;

        // Initialize
        initialize(mCustomerID, mMachineID);
    }

    public Cloud(final Context ctx, String cid, String mid)
    {
        if (cid == null || mid == null)
        {
            throw new NullPointerException();
        }

        if (ctx == null)
        {
            throw new NullPointerException();
        }

        savedCtx = ctx;

        // Initialize
        initialize(cid, mid);
    }

    /**
     * Being synchronized, initialize and close never run at the same time on one instance.
     */
    private synchronized native void initialize(String customerId,
                                                String machineId);

    public synchronized native void close();

    private static native void initIDs();

    public ArrayList<String> getDnsList()
    {
        ArrayList<String> servers = new ArrayList<String>();

        try {


            ConnectivityManager connectivity_manager = (ConnectivityManager) savedCtx.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network[] networks = connectivity_manager.getAllNetworks();

            for (Network network : networks) {
                NetworkInfo networkInfo = connectivity_manager
                        .getNetworkInfo(network);

                // Networks with no info, or that are not connected, add nothing.
                if (networkInfo != null && networkInfo.isConnected()) {
                    LinkProperties linkProperties = connectivity_manager
                            .getLinkProperties(network);

                    if (linkProperties != null) {
                        List<InetAddress> dnsAddrs = linkProperties.getDnsServers();

                        if (dnsAddrs != null && (!dnsAddrs.isEmpty())) {
                            for (int j = 0; j < dnsAddrs.size(); j++) {
                                InetAddress dnsAddr = dnsAddrs.get(j);
                                String dns = dnsAddr.getHostAddress();
                                Log.d("SAVdns", "dns with new method= " + dns);
                                servers.add(dns);
                            }
                        }
                    }

                }
            }


        } catch (Exception e) {
            // Any failure, such as a null savedCtx left by the Context-less constructors, stops
            // the scan; addresses already collected are still returned.
            e.printStackTrace();
        }


        // Callers get null, not an empty list, when nothing was found.
        return (servers.size() > 0) ? servers : null;
    }

    private Context savedCtx = null;
    private long mCloud = 0;

    // Default IDs used when none are given
    private static final String mCustomerID = "YOUR_CUSTOMER_ID";
    private static final String mMachineID = "YOUR_MACHINE_ID";

    /**
     * Runs after JNIBase's static block, since a superclass is initialized first.
     */
    static
    {
        initIDs();
    }
}
