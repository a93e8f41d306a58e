package com.dalvavio.smsec.plugin.webfiltering;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import logging.TraceLog;

/**
 * Matches IPv4 addresses against an address/prefix range; IPv6 addresses never match.
 */
public class Ipv4Range implements AddressMatcher {

    private final InetAddress address;
    private final int network;
    private final int mask;

    /**
     * ip goes through InetAddress.getByName, so a host name is resolved. Mask example: maskBits 24
     * gives shift 8; 0xffffffff >> 8 stays all ones by sign extension, and << 8 gives 0xffffff00.
     * network keeps the unmasked address.
     */
    public Ipv4Range(String ip, int maskBits) throws UnknownHostException {
        this.address = InetAddress.getByName(ip);
        int shift = 32 - maskBits;
        this.mask = maskBits == 0 ? 0 : (0xffffffff >> shift) << shift;
        this.network = toInt(this.address);
    }

    /**
     * Parses an IPv4 range as defined in RFC 2317.
     * <p>
     * from a string range.
     *
     * @param ipv4range an IPv4 range descricption in RFC 2317 notation
     * @return the Ipv4Range or null, if the IPv4 range is not valid RFC 2317 notation
     */
    public static Ipv4Range parseIpv4Range(String ipv4range) {
        // One part is a single host (/32). Two parts parse the prefix, and a non-numeric prefix
        // throws NumberFormatException from parseInt. More parts return null.
        String[] range = ipv4range.split("/");
        if (range.length == 1) {
            try {
                return new Ipv4Range(range[0], 32);
            } catch (UnknownHostException e) {
                return null;
            }
        } else if (range.length == 2) {
            int mask = Integer.parseInt(range[1]);
            try {
                return new Ipv4Range(range[0], mask);
            } catch (UnknownHostException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static int toInt(InetAddress address) {
        byte[] octetsArray = address.getAddress();
        int num = 0;
        for (byte b : octetsArray) {
            final int octet = b & 0xff;
            num = num << 8 | octet;
        }
        return num;
    }

    /**
     * Null host, null or empty ranges, and unresolvable hosts all give false. Otherwise true if
     * any resolved address lies in any range.
     */
    public static boolean isHostInList(List<AddressMatcher> ranges, String host) {
        if (host == null) {
            return false;
        }

        if (ranges == null || ranges.isEmpty()) {
            return false;
        }

        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);

            for (InetAddress address : addresses) {
                TraceLog.logDebugWithTag("WebFiltering", "IP List: Look for " + address.toString());

                if (isAddressInList(ranges, address)) {
                    return true;
                }
            }
        } catch (UnknownHostException e) {
        }
        return false;
    }

    /**
     * ranges must not be null; the first match returns true.
     */
    public static boolean isAddressInList(List<AddressMatcher> ranges, InetAddress address) {
        for (AddressMatcher addressMatcher : ranges) {
            if (addressMatcher.matches(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Syntax check only; nothing is resolved.
     */
    public static boolean isValidIpAddress(String ipAddress) {
        return isValidIpv4Range(ipAddress) || Ipv6Range.isValidIpv6Range(ipAddress);
    }

    /**
     * <ipv4adr> = one, two, or three digits between 0 and 255, the three digits separated by decimal points [dd]
     * <p>
     * examples: 1.2.3.4 1.2.3.4/24 valid invalid --> ipv4adr is a byte 8.8.8.8/256 invalid --> ipv4mask less or equal 32 8.8.8 invalid --> ipv4adr with 4 dotted digits 8.8.8.8/ invalid --> ipv4adr 1.2 invalid --> ipv4adr with 4 dotted digits 1 invalid --> nothing
     *
     * @param ipv4range String containing a ipv4 address or ipv4 address and mask in nnn.nnn.nnn.nnn/nn format.
     * @return <code>true</code> if ip range is rfc2317 conform
     */
    public static boolean isValidIpv4Range(String ipv4range) {
        if (ipv4range == null || ipv4range.isEmpty()) {
            return false;
        }
        String[] range = ipv4range.split("/");
        if (range.length > 2) {
            return false;
        }

        String[] ipv4Groups = range[0].split("\\.");
        if (ipv4Groups.length != 4) {
            return false;
        }

        try {
            for (String group : ipv4Groups) {
                int num = Integer.parseInt(group);
                if (num < 0 || num > 255) {
                    return false;
                }
            }
            if (range.length == 2) {
                final int mask = Integer.parseInt(range[1]);
                if (mask < 0 || mask > 32) {
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean matches(InetAddress value) {
        if (value instanceof Inet4Address) {
            int ipint = toInt(value);
            int network = getNetwork();
            if ((network & getMask()) == (ipint & getMask())) {
                return true;
            }
        }
        return false;
    }

    public int getNetwork() {
        return network;
    }

    public int getMask() {
        return mask;
    }
}
